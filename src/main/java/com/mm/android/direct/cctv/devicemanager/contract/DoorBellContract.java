/*
 * Pairs a view and a presenter for a bell's linked door stations. The presenter stores the bell's
 * serial from the intent, then loadBellList queries the cloud while the view shows a progress
 * dialog. The view then gets either the station names or a toast.
 */
package com.mm.android.direct.cctv.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.android.mobilecommon.mvp.Presenter;

import java.util.ArrayList;

/**
 * The door stations that a bell (indoor monitor) is linked to in the cloud.
 */
public interface DoorBellContract {

    interface DoorBellView extends MvpView {
        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();

        void showToastInfo(int stringId, int code);

        /** Shows the names of the linked door stations. */
        void showBellList(ArrayList<String> bellBeans);
    }

    /**
     * initIntentData must run before loadBellList, because the query uses the serial it stores.
     */
    interface DoorBellPresenter extends Presenter {
        /** Takes the bell's serial from the "devSN" extra. */
        void initIntentData(Intent intent);

        void loadBellList();
    }
}
