/*
 * Adds another account to the share list of one device. The serial number and the current shared
 * accounts come from the intent or the saved bundle. addShare checks the account locally and then
 * asks for confirmation in a dialog. Only on confirm does it start a ShareConfigTask on a new
 * cached thread pool, with this presenter as the listener. The task's result arrives in
 * onShareConfigResult, which hides the progress dialog and chooses a message by result code.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.task.ShareConfigTask;
import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AddShareContract;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

public class DeviceSharePresenter<T extends AddShareContract.View> extends BasePresenter<T> implements ShareConfigTask.OnShareConfigResultListener, AddShareContract.Presenter {

    private String serialNumber;
    /**
     * May be null when no list was passed; checkShareTarget then skips the count and duplicate
     * checks.
     */
    private List<SharedAccountEntity> shareUsers;

    public DeviceSharePresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent data) {
        super.dispatchIntentData(data);
        if (data != null) {
            serialNumber = data.getStringExtra("deviceSN");
            shareUsers = (List<SharedAccountEntity>) data.getSerializableExtra("shareUsers");
        }
    }

    @Override
    public void dispatchBundleData(Bundle savedState) {
        super.dispatchBundleData(savedState);
        if (savedState != null) {
            serialNumber = savedState.getString("deviceSN");
            shareUsers = (List<SharedAccountEntity>) savedState.getSerializable("shareUsers");
        }
    }

    @Override
    public void addShare(final String account, Context context) {
        if (checkShareTarget(account, context)) {
            new CommonAlertDialog.Builder(context).setMessage(DeviceModuleStrings.device_function_add_share_tips).setCancelable(false).setConfirmButton(DeviceModuleStrings.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    // The progress shown here is hidden in onShareConfigResult once the task
                    // reports back.
                    viewRef.get().showProgress(DeviceModuleStrings.common_msg_wait, false);
                    LogHelper.d("blue", "start share", null);
                    // The task gets the shareUsers list read at dispatch time; new Integer[0]
                    // supplies an empty parameter array.
                    new ShareConfigTask(true, serialNumber, account, DeviceSharePresenter.this, shareUsers).executeOnExecutor(Executors.newCachedThreadPool(), new Integer[0]);
                }
            }).setCancelButton(DeviceModuleStrings.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Returns true only when the account is non-empty, differs from the signed-in username
     * ignoring case, and, if shareUsers is present, the list holds fewer than 6 entries with none
     * matching the account ignoring case. For example, with 5 shared users and no match it returns
     * true; with 6 it shows the maximum message and returns false.
     */
    private boolean checkShareTarget(String account, Context context) {
        boolean result = false;
        // An empty account is rejected without any message.
        if (account.length() == 0) {
            result = false;
        } else if (account.toLowerCase().equals(ProviderLocator.getAccountProvider().getUsername().toLowerCase())) {
            String inputText = context.getString(DeviceModuleStrings.device_function_add_share_not_to_self);
            viewRef.get().showMessage(inputText, 0);
            result = false;
        } else if (shareUsers != null) {
            if (shareUsers.size() >= 6) {
                String msg = context.getString(DeviceModuleStrings.device_function_add_share_max);
                viewRef.get().showMessage(msg, 0);
                result = false;
            } else {
                result = true;
                // The loop stops at the first entry whose target account matches.
                Iterator<SharedAccountEntity> it = shareUsers.iterator();
                while (it.hasNext()) {
                    SharedAccountEntity userItem = it.next();
                    if (userItem.getToAccount().toLowerCase().equals(account.toLowerCase())) {
                        viewRef.get().showMessage(context.getString(DeviceModuleStrings.device_function_add_shared_account), 0);
                        result = false;
                        break;
                    }
                }
            }
        } else {
            result =  true;
        }
        return result;
    }

    @Override
    public void onShareConfigResult(int result) {
        LogHelper.d("blue", "over share", null);
        viewRef.get().hideProgress();
        // 20000 shows the success text and closes the page. 40207 and 40206 each get their own
        // message, and any other code gets the generic error text and is logged.
        if (result == 20000) {
            viewRef.get().showMessage(DeviceModuleStrings.device_function_share_success, 20000);
            viewRef.get().closePage();
        } else if (result == 40207) {
            viewRef.get().showMessage(DeviceModuleStrings.device_function_share_user_not_exist, 0);
        } else if (result == 40206) {
            viewRef.get().showMessage(DeviceModuleStrings.device_function_share_max, 0);
        } else {
            viewRef.get().showMessage(DeviceModuleStrings.device_function_share_error, 0);
            LogHelper.d("blue", "share error reuslt " + result, null);
        }
    }
}
