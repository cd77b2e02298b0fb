/*
 * Loads the accounts a device is shared with. startLoading runs the API request on the shared
 * TaskExecutor and parses the response into SharedAccountEntity objects. It then posts either the
 * list or a localized error text to the callback through mainHandler. The callback is read only
 * when the posted runnable runs, so setCallback must come before delivery, and clearCallback drops
 * any result still pending.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.content.Context;
import android.os.Handler;

import com.cloud.db.entity.SharedAccountEntity;
import com.cloud.utils.JsonUtil;
import com.mm.android.direct.commonmodule.task.TaskExecutor;
import com.mm.android.direct.gdmssphone.R;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.LinkedList;
import java.util.List;

public class SharedAccountLoader implements ResultLoader<List<SharedAccountEntity>> {

    String deviceSn;
    Context context;
    TaskExecutor loader = TaskExecutor.getInstance();
    /**
     * A Handler built without a Looper binds to the Looper of the constructing thread, so the
     * loader must be created on a thread that has one, such as the main thread.
     */
    Handler mainHandler = new Handler();
    ResultCallback<List<SharedAccountEntity>> callback;

    public SharedAccountLoader(String deviceSn, Context context) {
        this.deviceSn = deviceSn;
        this.context = context;
    }

    @Override
    public void cancelLoading() {
        loader.cancel();
    }

    @Override
    public void startLoading() {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                String response = Easy4IpComponentApi.instance().GetDeviceShare(deviceSn);

                handleShareResponse(response);
            }
        });
    }

    private void handleShareResponse(String response) {

        final List<SharedAccountEntity> list = new LinkedList<SharedAccountEntity>();

        // parseSharedAccounts fills the list in place and returns a code; only 20000 leads to the
        // list being delivered.
        int ret = JsonUtil.parseSharedAccounts(response, deviceSn, list);

        if (ret != 20000) {
            postLoadFailure();
        } else {
            postSharedAccounts(list);
        }
    }

    private void postSharedAccounts(final List<SharedAccountEntity> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSharedAccountsLoaded(list);
                }
            }
        });
    }

    @Override
    public void setCallback(ResultCallback<List<SharedAccountEntity>> callback) {
        this.callback = callback;
    }

    @Override
    public void clearCallback() {
        this.callback = null;
    }

    private void postLoadFailure() {

        // The message string is resolved on the worker thread before the runnable is posted.
        final String msg = context.getString(R.string.device_function_share_list_fail);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onErrorMessage(msg);
                }
            }
        });
    }
}
