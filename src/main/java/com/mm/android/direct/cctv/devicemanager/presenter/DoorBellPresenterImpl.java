/*
 * Loads the names of the door stations a bell is linked to. initIntentData stores the bell's
 * serial, and loadBellList shows a progress dialog and sends a type 6 query. The answer comes to
 * queryHandler, which hides the dialog and shows either the names or a failure toast.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.contract.DoorBellContract;
import com.mm.android.direct.cctv.devicemanager.model.LinkedDeviceQuery;
import com.mm.android.direct.cctv.devicemanager.model.LinkedDeviceQueryImpl;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the cloud which door stations a bell is linked to (query type 6) and shows their names.
 */
public class DoorBellPresenterImpl<T extends DoorBellContract.DoorBellView> extends BasePresenter<T>
        implements DoorBellContract.DoorBellPresenter {

    /** A bell asks for its door stations. */
    private static final int QUERY_DOORS_OF_BELL = 6;

    private final LinkedDeviceQuery model = new LinkedDeviceQueryImpl();
    private String deviceSN;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the presenter, so
     * replies are handled there. A view that is gone or inactive is skipped without hiding the
     * dialog.
     */
    private final Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            T view = viewRef.get();
            if (view == null || !view.isActive()) {
                return;
            }
            view.hideProgressDialog();
            // Only what 20000 leads to the list; its obj is copied into a new ArrayList for
            // showBellList. Any other code shows the toast.
            if (msg.what == 20000) {
                view.showBellList(new ArrayList<String>((List<String>) msg.obj));
            } else {
                view.showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        }
    };

    public DoorBellPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void initIntentData(Intent intent) {
        // dispatchIntentData runs even for a null intent; deviceSN then stays unset.
        dispatchIntentData(intent);
        if (intent != null) {
            deviceSN = intent.getStringExtra("devSN");
        }
    }

    @Override
    public void loadBellList() {
        // The dialog cannot be cancelled; only queryHandler hides it.
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        model.queryLinkedDevices(QUERY_DOORS_OF_BELL, deviceSN, queryHandler);
    }
}
