/*
 * Reads and writes one device's ring volume for the alarm configuration screen. The device serial
 * comes from an Intent or Bundle extra named devSN, and it must be dispatched before
 * loadAlarmConfig or saveChannelAlarmConfig, because both pass it to the model. Each of those
 * calls shows a wait dialog and hands the request to a RingVolumeManagerImpl. The answer comes
 * back through one of two Handlers, which hide the dialog and pass a value or a toast to the view.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.contract.alarmconfig.AlarmConfigPresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.alarmconfig.AlarmConfigView;
import com.mm.android.direct.cctv.devicemanager.model.AlarmConfigModelBase;
import com.mm.android.direct.cctv.devicemanager.model.RingVolumeManagerImpl;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/**
 * 报警配置界面的presenter，负责查询与保存通道报警配置
 */
public class AlarmConfigPresenter<T extends AlarmConfigView, F extends AlarmConfigModelBase> extends BasePresenter<T> implements AlarmConfigPresenterApi {

    private String deviceSN;
    private F model;

    public AlarmConfigPresenter(T t) {
        super(t);
        // The model is a RingVolumeManagerImpl whatever type F names.
        model = (F) new RingVolumeManagerImpl();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (null != intent) {
            deviceSN = intent.getStringExtra("devSN");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (null != bundle) {
            deviceSN = bundle.getString("devSN");
        }
    }

    @Override
    public void loadAlarmConfig() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        model.getRingVolume(deviceSN, queryHandler);
    }

    @Override
    public void saveChannelAlarmConfig(int channel) {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        model.setRingVolume(deviceSN, channel, saveHandler);
    }


    /**
     * The no-argument Handler constructor means messages are handled on the Looper of the thread
     * that built the presenter. Only msg.what of 20000 leads to the success toast, and then the
     * view is asked to reload so the screen reads the stored value again.
     */
    Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            if (msg.what == 20000) {
                viewRef.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                viewRef.get().reloadAlarmConfig();
            } else {
                viewRef.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        }
    };

    Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            // msg.what carries the value read by getRingVolume rather than a status, and -1 is
            // kept for failure. For example, what = 3 leads to showAlarmConfig(3).
            if (msg.what == -1) {
                viewRef.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            } else {
                viewRef.get().showAlarmConfig(msg.what);
            }
        }
    };

}
