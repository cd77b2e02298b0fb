/*
 * Reads and changes which stream, main or sub, one device uses for live preview and for playback.
 * The device comes from the intent in dispatchIntentData, which must run first because every
 * method except the three getters reads it. Each device takes one of two storage paths, chosen by
 * its id. Cloud devices go through the per-user DeviceDao and ChannelDao, keyed by the value from
 * getIp(). Other devices go through DeviceDbManager and ChannelDbManager, keyed by id. Each setter
 * stores the new code, updates the view and posts DEVICE_PREVIEW_STREAM_MODIFY with a bundle that
 * describes both streams.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.StreamSettingContract;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;

public class StreamSettingPresenter<T extends StreamSettingContract.View> extends BasePresenter<T>
        implements StreamSettingContract.Presenter {
    private Device device;
    /**
     * Index 0 holds the main-stream label and index 1 the extra-stream label, the same 0 = main, 1
     * = sub values the two type fields hold.
     */
    private ArrayList<String> streamNames = new ArrayList<>();
    /**
     * Holds 0 for main or 1 for sub, not the stored code, which differs by path and by preview or
     * playback.
     */
    private int previewStreamType;
    private int playbackStreamType;

    public StreamSettingPresenter(T view, Context context) {
        super(view);
        streamNames.add(context.getString(R.string.dev_stream_main));
        streamNames.add(context.getString(R.string.dev_stream_extra));
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            // If the intent or the extra is missing, device stays null, and loadPreviewSettings
            // and both setters then fail on their first read of it.
            device = (Device) intent.getSerializableExtra("device");
        }
    }

    @Override
    public void loadPreviewSettings() {
        // ids from 1000000 upward belong to cloud devices
        if (device.getId() >= 1000000) {
            // Defaults to 3, which the mapping below reads as sub, for when a single-channel
            // device has no record for channel 0.
            int nPreview = 3;
            // A single-channel device takes its preview code from channel 0's record, which
            // setPreviewStreamType also writes. Multi-channel devices use the device-level preview
            // type.
            if (device.getCloudDevice().getChannelCount() == 1) {
                ChannelEntity channelInfo = ChannelDao.getInstance(ProviderLocator.getAppProvider().getAppContext(),
                        ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(device.getCloudDevice().getSN(),0);
                if (null != channelInfo) {
                    nPreview = channelInfo.getPreviewStream();
                }
            } else {
                nPreview = device.getCloudDevice().getPreviewType();
            }

            // Cloud preview code 2 maps to "main" and 0; any other code maps to "sub" and 1. For
            // example, 3 gives "sub" and 1.
            viewRef.get().updatePreviewStream(nPreview == 2 ? "main" : "sub");
            previewStreamType = (nPreview == 2) ? 0 : 1;

            // In both branches a playback code of 1 means main and any other code means sub.
            int nPlayback = device.getPlaybackType();
            viewRef.get().updatePlaybackStream(nPlayback == 1 ? "main" : "sub");
            playbackStreamType = (nPlayback == 1) ? 0 : 1;
        } else {
            // Defaults to 1, which the local mapping reads as sub, because local preview code 0
            // means main.
            int nPreview = 1;
            if (device.getChannelCount() == 1) {
                ChannelInfo chnlInfo = ChannelDbManager.getInstance().getChannel(device.getId(),0);
                if(null != chnlInfo){
                    nPreview = chnlInfo.getStreamType();
                }
            } else {
                nPreview = device.getPreviewType();
            }
            // Unlike the cloud branch, local preview code 0 means main here. For example, 1 gives
            // "sub" and 1.
            viewRef.get().updatePreviewStream(nPreview == 0 ? "main" : "sub");
            previewStreamType = (nPreview == 0) ? 0 : 1;

            int nPlayback = device.getPlaybackType();
            viewRef.get().updatePlaybackStream(nPlayback == 1 ? "main" : "sub");
            playbackStreamType = (nPlayback == 1) ? 0 : 1;
        }
    }

    @Override
    public ArrayList<String> getStreamNames() {
        return streamNames;
    }

    @Override
    public int getPreviewStreamType() {
        return previewStreamType;
    }

    @Override
    public int getPlaybackStreamType() {
        return playbackStreamType;
    }

    @Override
    public void setPreviewStreamType(int streamType) {
        // Any value other than 0 is handled as sub, both in the view text and in the stored codes.
        previewStreamType = streamType;
        viewRef.get().updatePreviewStream(streamType == 0 ? "main" : "sub");
        Bundle bundle = new Bundle();
        if (device.getId() >= 1000000) {
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(),
                    ProviderLocator.getAccountCustomProvider().getUsername(3));
            // The cloud record is looked up by the device's getIp() value passed as SN. The same
            // key is used for the channel update below.
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(device.getIp());
            // Stores the cloud codes: 0 becomes 2 and 1 becomes 3, the codes loadPreviewSettings
            // reads back.
            deviceEntity.setPreviewType(streamType == 0 ? 2 : 3);
            deviceDao.updateDevice(deviceEntity);
            bundle.putInt("devPreviewType", deviceEntity.getPreviewType());
            bundle.putInt("devPlaybackType", deviceEntity.getPlaybackType());
            // Copies the stored playback code into the in-memory device so the final bundle entry
            // below carries it.
            device.setPlaybackType(deviceEntity.getPlaybackType());

            // Writes the same code to every channel of the device, so a later single-channel read
            // of channel 0 agrees with the device record.
            ChannelDao.getInstance(ProviderLocator.getAppProvider().getAppContext(), ProviderLocator.getAccountCustomProvider().getUsername(3))
                    .updateChannelsStreamType(device.getIp(), streamType == 0 ? 2 : 3);
        } else {
            // Local devices store the 0/1 value unchanged, and loadPreviewSettings reads 0 back as
            // main.
            device.setPreviewType(streamType == 0 ? 0 : 1);
            DeviceDbManager.getInstance().updateDevice(device);
            // Adding 2 turns the local 0/1 into the 2/3 codes the cloud branch sends, so receivers
            // get one scheme. For example, sub gives 1 + 2 = 3.
            bundle.putInt("devPreviewType", device.getPreviewType() + 2);
            bundle.putInt("devPlaybackType", device.getPlaybackType());

            // Updates every channel of this device id, matching the channel-0 read in
            // loadPreviewSettings.
            ChannelDbManager.getInstance().updateStreamType(device.getId(),streamType == 0 ? 0 : 1);
        }
        // Puts the playback value again from the in-memory device, which for cloud devices has
        // just been synced from the database above.
        bundle.putInt("devPlaybackType", device.getPlaybackType());
        // Listeners receive the device id as a string, not an int.
        bundle.putString("deviceId",String.valueOf(device.getId()));
        SystemInfoUtils.postEvent(AppActionEvent.DEVICE_PREVIEW_STREAM_MODIFY, bundle);
    }

    @Override
    public void setPlaybackStreamType(int streamType) {
        // Sets only the in-memory choice and the view text before storing. The stored playback
        // code is 0 → 1 and 1 → 2 on both paths.
        playbackStreamType = streamType;
        viewRef.get().updatePlaybackStream(streamType == 0 ? "main" : "sub");
        Bundle bundle = new Bundle();

        if (device.getId() >= 1000000) {
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(),
                    ProviderLocator.getAccountCustomProvider().getUsername(3));
            // The same getIp()-as-SN lookup as in setPreviewStreamType.
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(device.getIp());
            deviceEntity.setPlaybackType(streamType == 0 ? 1 : 2);
            deviceDao.updateDevice(deviceEntity);
            bundle.putInt("devPreviewType", deviceEntity.getPreviewType());
            bundle.putInt("devPlaybackType", deviceEntity.getPlaybackType());
        } else {
            device.setPlaybackType(streamType == 0 ? 1 : 2);
            DeviceDbManager.getInstance().updateDevice(device);
            // Uses the same +2 conversion of the local preview code as the preview setter, so the
            // event carries 2 or 3 for preview.
            bundle.putInt("devPreviewType", device.getPreviewType() + 2);
            bundle.putInt("devPlaybackType", device.getPlaybackType());
        }
        bundle.putString("deviceId",String.valueOf(device.getId()));
        SystemInfoUtils.postEvent(AppActionEvent.DEVICE_PREVIEW_STREAM_MODIFY, bundle);
    }
}
