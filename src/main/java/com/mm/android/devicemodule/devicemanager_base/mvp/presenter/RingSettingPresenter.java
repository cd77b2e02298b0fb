/*
 * Configures the linked items and chime mode of one device. The serial number and the already
 * linked serial numbers come from the intent or the bundle. getDeviceList reads every stored
 * device for the current user and keeps those of type 6 that are not in that excluded list.
 * saveAboutRing links the chosen ones, and saveHandler closes the page on what 20000. selectChime
 * asks the model to check the device with the new mode and records the mode locally only once the
 * reply reports it online.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AddRingContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceLinkModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.RingSettingDataSource;
import com.mm.android.mobilecommon.error.ErrorCodeMapper;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RingSettingPresenter<T extends AddRingContract.View, F extends RingSettingDataSource> extends BasePresenter<T> implements AddRingContract.Presenter {

    Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgress();
            // Only what 20000 closes the page; any other reply keeps it open with a failure
            // message.
            if (msg.what == 20000) {
                viewRef.get().showMessage(DeviceModuleStrings.common_msg_save_cfg_success, 20000);
                viewRef.get().closePage();
            } else {
                viewRef.get().showMessage(DeviceModuleStrings.common_msg_save_cfg_failed, 0);
            }
        }
    };

    private String serialNumber;
    private List<String> excludedList;
    private F model;
    /**
     * Starts at 0, so selecting mode 0 before any other change sends no request;
     * getSelectedChimeIndex returns this value.
     */
    protected int mode;

    public RingSettingPresenter(T view) {
        super(view);
        model = (F) new DeviceLinkModel();
    }

    @Override
    public void dispatchIntentData(Intent data) {
        super.dispatchIntentData(data);
        if (data != null) {
            serialNumber = data.getStringExtra("devSN");
            excludedList = (List<String>) data.getSerializableExtra("aboutedRingList");
        }
    }

    @Override
    public void dispatchBundleData(Bundle savedState) {
        super.dispatchBundleData(savedState);
        if (savedState != null) {
            serialNumber = savedState.getString("devSN");
            excludedList = (List<String>) savedState.getSerializable("aboutedRingList");
        }
    }

    @Override
    public List<DeviceEntity> getDeviceList() {
        List<DeviceEntity> appList = DeviceDao.getInstance(ProviderLocator.getAppProvider().getContext(), ProviderLocator.getUserInfoProvider().getUsername(3)).getALLDeviceList();

        // devices of type 6 that are not already in the excluded list
        List<DeviceEntity> correctList = new ArrayList();
        // For example, with excluded serial numbers A and B and stored type-6 devices A and C,
        // only C is returned; devices of other types are never returned. excludedList has to be
        // set by a dispatch method before this is called.
        for (DeviceEntity device : appList) {
            if (device.getDeviceType() == 6) {
                boolean Selected = false;
                if (excludedList.size() == 0) {
                    correctList.add(device);
                } else {
                    // The loop scans the whole list even after a match; any match excludes the
                    // device.
                    for (String key : excludedList) {
                        if (key.equals(device.getSN())) {
                            Selected = true;
                        }
                    }
                    if (!Selected) {
                        correctList.add(device);
                    }
                }
            }
        }
        return correctList;
    }

    @Override
    public void saveAboutRing(List<String> selectedRings) {
        model.linkThings(serialNumber, selectedRings, saveHandler);
    }

    @Override
    public void selectChime(int mode) {
        if (this.mode != mode) {
            viewRef.get().showProgress(DeviceModuleStrings.common_msg_wait, false);
            // Copied into a final local so the handler can store it once the reply arrives.
            final int newMode = mode;
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    viewRef.get().hideProgress();
                    // If the view is no longer active, the reply is dropped after hiding progress,
                    // and mode stays unchanged.
                    if (viewRef.get().isActive()) {
                        if (msg.what == 1) {
                            // On what 1 obj holds a Boolean; false leaves mode unchanged and shows
                            // nothing.
                            boolean isOnline = ((Boolean)(msg.obj)).booleanValue();
                            if (isOnline) {
                                RingSettingPresenter.this.mode = newMode;
                                viewRef.get().showToast(DeviceModuleStrings.emap_save_success);
                            }
                        } else {
                            // Other replies have arg1 mapped to a text id for the toast.
                            viewRef.get().showToast(ErrorCodeMapper.getErrorStringId(msg.arg1));
                        }
                    }
                }
            };
            model.checkDeviceOnline(serialNumber, newMode, handler);
        }
    }

    @Override
    public int getSelectedChimeIndex() {
        return mode;
    }
}
