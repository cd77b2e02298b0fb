/*
 * Builds the record page in code on top of an existing layout: a list whose last row always opens
 * the cloud package, a hidden play window inserted above the list, and a CloudPlaybackControl
 * bound to that window. Pages arrive through PagedListHandler callbacks. Each page's ids are
 * inserted just before the package row while the records list mirrors them, so list positions and
 * record indexes match. Playback results come back through PlaybackCallback, and the typed cloud
 * password arrives as an EventBus event, so the fragment stays registered with EventBus while its
 * view exists.
 */
package com.mm.android.direct.cloud.storage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.Api.Time;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.playback.CloudPlaybackControl;
import com.mm.android.direct.cloud.playback.PagedListHandler;
import com.mm.android.direct.cloud.playback.PlaybackCallback;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.uc.PlayWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cloud records of one channel ("DEVICE_SNCODE", "CHANNEL_INDEX"), loaded page by page from the
 * record provider, and last its cloud package, which opens from here. A record tapped plays in the
 * page's window through CloudPlaybackControl; a record the device's video encryption keeps from
 * playing asks for the cloud password (CloudPwdDialogFragment) and plays again with it. Back
 * leaves the page the way its host goes back.
 */
public class CloudRecordQueryFragment extends Fragment implements PlaybackCallback {
    private static final int PAGE_SIZE = 20;
    /**
     * Runs parallel to the adapter's rows except the final package row: records index i is list
     * row i.
     */
    private final List<RecordInfo> records = new ArrayList<>();
    private PagedListHandler<RecordInfo> loader;
    private CloudPlaybackControl player;
    private PlayWindow window;
    /**
     * The record last asked to play, kept so that replay and the password event can start it
     * again.
     */
    private RecordInfo playing;
    /** The cloud password typed for the device (encrypted with its serial), the records' key ("" until typed). */
    private String key = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wired_alarm_areas, container, false);
        // Missing arguments read as an empty bundle, so the serial is then null and the channel is
        // "0".
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String deviceSn = args.getString("DEVICE_SNCODE");
        final String channelIndex = args.getString("CHANNEL_INDEX", "0");
        ((TextView) view.findViewById(R.id.title_center)).setText(getString(R.string.b_cloud_channel_records, deviceSn, channelIndex));
        view.findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        view.findViewById(R.id.title_left_image).setOnClickListener(v -> getActivity().onBackPressed());
        ListView list = (ListView) view.findViewById(R.id.list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<>(Collections.singletonList(getString(R.string.cloud_storage_order_details))));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            // The package row is always at index records.size(), after every record, because pages
            // are inserted before it.
            if (position == records.size()) {
                ProviderLocator.getDmssMainProvider().goBuyCloudStorage(getActivity(), deviceSn, Integer.parseInt(channelIndex));
            } else {
                play(records.get(position));
            }
        });
        // The window starts GONE and takes no space until a record plays.
        window = new PlayWindow(getActivity(), null);
        window.setVisibility(View.GONE);
        ViewGroup page = (ViewGroup) list.getParent();
        // Inserted at the list's index, so the window sits above the list, 200 dp tall: at density
        // 2.0 that is 400 px.
        page.addView(window, page.indexOfChild(list), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * getResources().getDisplayMetrics().density)));
        player = new CloudPlaybackControl(getActivity(), this, deviceSn);
        player.setPlayWindow(window);
        // The control is both attached to the window and made its event listener, so the window's
        // events reach the same control that plays.
        player.bindWindow(window);
        window.setPlayerEventListener(player);
        // Registered here and unregistered in onDestroyView, so each view instance holds exactly
        // one subscription.
        EventBus.getDefault().register(this);
        // records outlives the view while the adapter is new, so it is emptied to keep rows and
        // indexes in step when the view is rebuilt.
        records.clear();
        loader = new PagedListHandler<RecordInfo>() {
            @Override
            public int getPageSize() {
                return PAGE_SIZE;
            }

            @Override
            public void onDataPreview(List<RecordInfo> page) {
                for (RecordInfo record : page) {
                    // Inserting at records.size() before adding keeps each new row ahead of the
                    // package row. With 20 records listed, the next one goes to row 20 and the
                    // package row moves to 21.
                    adapter.insert(record.getId(), records.size());
                    records.add(record);
                }
            }

            @Override
            public void onDataLoaded(List<RecordInfo> page) {
                // Asks for the page after those already listed, passing this handler again, so
                // loading goes on page by page from offset records.size().
                ProviderLocator.getRecordProvider().loadRecordsByChannel(deviceSn, channelIndex, records.size(), PAGE_SIZE, this);
            }

            @Override
            public void onLoadResult(int code) {
            }
        };
        // The first page is at offset 0; later pages follow from onDataLoaded.
        ProviderLocator.getRecordProvider().loadRecordsByChannel(deviceSn, channelIndex, 0, PAGE_SIZE, loader);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The loader is cancelled first, then the EventBus subscription and the player are
        // released, ending all three links the view started.
        loader.cancel();
        EventBus.getDefault().unregister(this);
        player.release2();
        super.onDestroyView();
    }

    private void play(RecordInfo record) {
        playing = record;
        // The window is shown on the first play and stays visible afterwards.
        window.setVisibility(View.VISIBLE);
        player.playRecord(record, key);
    }

    /** The cloud password typed in the dialog: the record plays again with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudPassword(PlayConstants event) {
        // Ignored unless a record has been asked to play and the event carries a bundle; a missing
        // "Pwd" reads as "".
        if (PlayConstants.ACTION_CLOUD_PWD_SUBMIT.equals(event.getCode()) && playing != null && event.getBundle() != null) {
            // Kept as the app hands video encryption passwords to the cloud: encrypted with the serial.
            key = SecurityUtils.encryptAesWithKey(event.getBundle().getString("Pwd", ""), getArguments().getString("DEVICE_SNCODE"));
            play(playing);
        }
    }

    @Override
    public void onPlayerResult(int winIndex, int code, int type) {
        if (code == INetSDK.NET_LOGIN_ERROR_PASSWORD) {
            // The flag is true once a key has been typed on this page, and false while the key is
            // still "".
            player.showPwdDialog(getFragmentManager(), !key.isEmpty());
        }
    }

    @Override
    public void replay() {
        if (playing != null) {
            play(playing);
        }
    }

    @Override
    public void onBack() {
        // Back from playback goes the same way as the title's back button.
        getActivity().onBackPressed();
    }

    @Override
    public String getScene() {
        // The scene name this page reports to the control.
        return "cloud";
    }

    /**
     * This page shows no tips, recording state, play progress or snapshots, so these callbacks do
     * nothing.
     */
    @Override
    public void onStartPlayRecord() {
    }

    @Override
    public void showTip(int resId, int duration) {
    }

    @Override
    public void setRecordIdle(boolean idle) {
    }

    @Override
    public void setRecording(boolean recording) {
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onAudioStateChanged(boolean enabled) {
    }

    @Override
    public void onWindowSelected() {
    }

    @Override
    public void onSnapshotSuccess() {
    }

    @Override
    public void onStreamPlayed(int winIndex) {
    }

    @Override
    public void onPlayerTime(int winIndex, Time time) {
    }

    @Override
    public void onPlayFinished(int winIndex) {
    }
}
