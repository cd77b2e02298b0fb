/*
 * The view of the share list. Besides progress and toast calls, it gives the presenter a Context
 * and receives the accounts to display.
 */
package com.mm.android.direct.cctv.devicemanager.contract.deviceshare;

import android.content.Context;

import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/**
 * The screen listing the accounts a cloud device is shared with.
 */
public interface DeviceShareView extends MvpView {
    Context getViewContext();

    void showProgressDialog(int stringId, boolean cancelable);

    void hideProgressDialog();

    void showToastInfo(int stringId, int code);

    /**
     * Takes ready-made text instead of a string resource, for messages that arrive as strings.
     */
    void showToastMessage(String message, int code);

    void showSharedAccounts(List<SharedAccountEntity> accounts);
}
