/*
 * Lists the accounts a device is shared with and cancels single shares. dispatchIntentData or
 * dispatchBundleData must run first: they take the device from the shareDevice extra and build a
 * SharedAccountLoader from device.getIp(), with this presenter as callback. Loaded accounts are
 * copied into a list that stays the same object, which getSharedAccounts returns and
 * ShareConfigTask receives. A successful cancel removes the cancelled account from that list
 * locally instead of reloading.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.task.ShareConfigTask;
import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.contract.deviceshare.DeviceSharePresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.deviceshare.DeviceShareView;
import com.mm.android.direct.cctv.devicemanager.model.ResultCallback;
import com.mm.android.direct.cctv.devicemanager.model.ResultLoader;
import com.mm.android.direct.cctv.devicemanager.model.SharedAccountLoader;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceSharePresenter<T extends DeviceShareView, F extends ResultLoader> extends BasePresenter<T> implements ShareConfigTask.OnShareConfigResultListener, DeviceSharePresenterApi, ResultCallback<List<SharedAccountEntity>> {

    private F model;
    private Device             device;
    private ArrayList<SharedAccountEntity> sharedAccounts;

    /**
     * Set by cancelShare so onShareConfigResult knows which account to drop. A second cancel
     * overwrites it.
     */
    private SharedAccountEntity canceledAccount;

    private void createModel() {
        // Needs both the device and an attached view, so it is called only from the dispatch
        // methods after device is set.
        model = (F) new SharedAccountLoader(device.getIp(), viewRef.get().getViewContext());
    }

    public DeviceSharePresenter(T t) {
        super(t);
        this.sharedAccounts = new ArrayList();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (null != intent) {
            device = (Device) intent.getSerializableExtra("shareDevice");
            createModel();
            model.setCallback(this);
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (null != bundle) {
            device = (Device) bundle.getSerializable("shareDevice");
            createModel();
            model.setCallback(this);
        }
    }

    @Override
    public Device getDevice() {
        return this.device;
    }

    @Override
    public ArrayList<SharedAccountEntity> getSharedAccounts() {
        return this.sharedAccounts;
    }
    @Override
    public void loadSharedAccounts() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        // model stays null until a dispatch method has run.
        model.startLoading();
    }

    @Override
    public void refreshAccounts() {
        model.cancelLoading();
        model.startLoading();
    }

    @Override
    public void cancelShare(SharedAccountEntity sharedAccountEntity) {
        this.canceledAccount = sharedAccountEntity;
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        new ShareConfigTask(false, sharedAccountEntity.getDeviceSN(), sharedAccountEntity.getToAccount(), this, sharedAccounts).execute(new Integer[0]);
    }

    @Override
    public void onSharedAccountsLoaded(List<SharedAccountEntity> sharedAccounts) {
        viewRef.get().hideProgressDialog();
        viewRef.get().showSharedAccounts(sharedAccounts);
        // Cleared and refilled in place rather than reassigned, so callers holding the reference
        // from getSharedAccounts see the new contents.
        this.sharedAccounts.clear();
        this.sharedAccounts.addAll(sharedAccounts);
    }

    @Override
    public void onErrorMessage(String message) {
        viewRef.get().hideProgressDialog();
        viewRef.get().showToastMessage(message, 0);
        // On error the local copy is emptied, so a later cancel result has nothing to filter.
        sharedAccounts.clear();
    }

    @Override
    public void onShareConfigResult(int result) {
        viewRef.get().hideProgressDialog();
        // Only 20000 leads to the success path. Every entry whose target account equals the
        // cancelled one is dropped: for [a, b, c] with b cancelled the list becomes [a, c], and
        // two entries for b would both be removed.
        if (result == 20000) {
            viewRef.get().showToastInfo(R.string.device_function_share_cancel_success, 20000);
            ArrayList arrayList = new ArrayList();
            for (SharedAccountEntity sharedAccountEntity : this.sharedAccounts) {
                if (!sharedAccountEntity.getToAccount().equals(this.canceledAccount.getToAccount())) {
                    arrayList.add(sharedAccountEntity);
                }
            }
            this.sharedAccounts.clear();
            this.sharedAccounts.addAll(arrayList);
            viewRef.get().showSharedAccounts(this.sharedAccounts);
            return;
        }

            viewRef.get().showToastInfo(R.string.device_function_share_cancel_error, 0);
            LogHelper.d("blue", "cancel share error result" + result, null);


    }
}
