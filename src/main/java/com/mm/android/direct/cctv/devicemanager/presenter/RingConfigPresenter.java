/*
 * Reads, sets and test-plays a device's bell music for the ring configuration screen. The serial
 * (devSN) and a ring list (aboutedRingList) come from the Intent or Bundle, and they must be
 * dispatched before any model call because every call passes the serial. Each request shows a wait
 * dialog, goes to a BellMusicManagerImpl, and is answered through one of three Handlers. Each of
 * these Handlers hides the dialog before reporting.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.contract.ringconfig.RingConfigPresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.ringconfig.RingConfigView;
import com.mm.android.direct.cctv.devicemanager.model.BellMusicManager;
import com.mm.android.direct.cctv.devicemanager.model.BellMusicManagerImpl;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声配置界面的presenter，负责查询与保存铃声配置
 */
public class RingConfigPresenter<T extends RingConfigView, F extends BellMusicManager> extends BasePresenter<T> implements RingConfigPresenterApi {

    private String deviceSN;
    /**
     * Passed only to testBellRing, and null if the extra was absent.
     */
    private ArrayList<String> ringList;
    private F model;

    public RingConfigPresenter(T t) {
        super(t);
        model = (F)new BellMusicManagerImpl();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (null != intent) {
            deviceSN = intent.getStringExtra("devSN");
            ringList = intent.getStringArrayListExtra("aboutedRingList");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (null != bundle) {
            deviceSN = bundle.getString("devSN");
            ringList = bundle.getStringArrayList("aboutedRingList");
        }
    }

    @Override
    public void loadBellMusic() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        model.getBellMusicList(deviceSN,queryHandler);
    }

    @Override
    public void setBellMusicChannel(int channel) {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        model.setBellMusic(deviceSN, channel, saveHandler);
    }

    @Override
    public void saveBellMusic(int channel) {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        // Answered by saveErrorHandler, which stays silent on success: there is no success toast
        // and no list reload, unlike setBellMusicChannel.
        model.testBellRing(deviceSN, channel, ringList, saveErrorHandler);
    }

    /**
     * On 20000, msg.obj is cast to a List and shown as the ring list. Any other code shows the
     * read-failure toast.
     */
    Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            if (msg.what == 20000) {
                List rings = (List) msg.obj;
                viewRef.get().showRingList(rings);
            } else {
                viewRef.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        };
    };

    /**
     * Handlers built with the no-argument constructor run handleMessage on the Looper of the
     * thread that created the presenter.
     */
    Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            if (msg.what == 20000) {
                viewRef.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                viewRef.get().reloadRingList();//保存配置成功，刷新列表
            } else {
                viewRef.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        }

    };

    Handler saveErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            // Only a code other than 20000 produces a message; success just closes the dialog.
            if (msg.what != 20000) {
                viewRef.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        }

    };
}
