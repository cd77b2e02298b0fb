/*
 * Loads and edits the set of linked items for one device taken from the intent or the saved bundle
 * under "deviceEntity". loadAboutRingList queries by the device's type and serial number, and
 * loadHandler caches the returned list in selectedList, which getAboutRingList returns.
 * cancelAboutRing unlinks the chosen serial numbers. When saveHandler sees what 20000 it reloads
 * the list so the view shows the change; both handlers show the same failure message otherwise.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AboutRingContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceConfigDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.LinkedThingsModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigPresenter<T extends AboutRingContract.View, F extends DeviceConfigDataSource> extends BasePresenter<T> implements AboutRingContract.Presenter {

    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgress();
            if (msg.what == 20000) {
                // selectedList stays null until the first successful load, so getAboutRingList
                // returns null before then.
                selectedList = (ArrayList<String>)msg.obj;
                viewRef.get().showSelectedList(selectedList);
            } else {
                viewRef.get().showMessage(DeviceModuleStrings.common_msg_get_cfg_failed, 0);
            }
        }
    };
    Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgress();
            if (msg.what == 20000) {
                // The dialog was just hidden; loadAboutRingList shows it again for the follow-up
                // query.
                loadAboutRingList();
            } else {
                viewRef.get().showMessage(DeviceModuleStrings.common_msg_get_cfg_failed, 0);
            }
        }
    };

    private ArrayList<String> selectedList;
    private DeviceEntity device;
    private F model;

    public DeviceConfigPresenter(T view) {
        super(view);
        model = (F) new LinkedThingsModel();
    }

    @Override
    public void dispatchIntentData(Intent data) {
        super.dispatchIntentData(data);
        if (data != null) {
            device = (DeviceEntity) data.getSerializableExtra("deviceEntity");
        }
    }

    @Override
    public void dispatchBundleData(Bundle savedState) {
        super.dispatchBundleData(savedState);
        if (savedState != null) {
            device = (DeviceEntity) savedState.getSerializable("deviceEntity");
        }
    }

    @Override
    public DeviceEntity getDevice() {
        return device;
    }

    @Override
    public ArrayList<String> getAboutRingList() {
        return selectedList;
    }

    @Override
    public void loadAboutRingList() {
        viewRef.get().showProgress(DeviceModuleStrings.common_msg_wait, false);
        // device has to be set by a dispatch method first, because its type and serial number are
        // read here.
        model.queryLinkedThings(device.getDeviceType(), device.getSN(), loadHandler);
    }

    @Override
    public void cancelAboutRing(List<String> selectedSNs) {
        viewRef.get().showProgress(DeviceModuleStrings.common_msg_wait, false);
        // The result goes to saveHandler, which reloads the list through loadAboutRingList rather
        // than editing selectedList directly.
        model.unlinkThings(device.getSN(), selectedSNs, saveHandler);
    }
}
