/*
 * Requests the list linked to one serial number and passes the result to the view. The serial
 * number is read from the launching intent or the saved bundle under "devSN", so one of those
 * dispatch methods has to run before requestConfig. requestConfig shows a waiting dialog and
 * passes a fixed type 6 with the serial number to the model. resultHandler later hides the dialog
 * and shows either the list or a failure message.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ConfigRequestContract.ConfigRequestPresenterContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ConfigRequestContract.ConfigRequestViewContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceConfigDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.LinkedThingsModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;

public class ConfigRequestPresenter<T extends ConfigRequestViewContract, F extends DeviceConfigDataSource>
        extends BasePresenter<T> implements ConfigRequestPresenterContract {

    /**
     * Created with no looper argument, so it runs on the looper of the thread that built the
     * presenter. A what of 20000 carries an ArrayList of strings in obj, which is cached in
     * resultList; any other what is handled as a failure.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgress();
            if (msg.what == 20000) {
                resultList = (ArrayList<String>)msg.obj;
                viewRef.get().showResultList(resultList);
            } else {
                viewRef.get().showMessage(DeviceModuleStrings.common_msg_get_cfg_failed, 0);
            }
        }
    };

    private ArrayList<String> resultList;
    private String serialNumber;
    private F model;

    public ConfigRequestPresenter(T view) {
        super(view);
        model = (F) new LinkedThingsModel();
    }

    @Override
    public void dispatchIntentData(Intent data) {
        super.dispatchIntentData(data);
        if (data != null) {
            serialNumber = data.getStringExtra("devSN");
        }
    }

    @Override
    public void dispatchBundleData(Bundle savedState) {
        super.dispatchBundleData(savedState);
        if (savedState != null) {
            serialNumber = savedState.getString("devSN");
        }
    }

    @Override
    public void requestConfig() {
        viewRef.get().showProgress(DeviceModuleStrings.common_msg_wait, false);
        model.queryLinkedThings(6, serialNumber, resultHandler);
    }
}
