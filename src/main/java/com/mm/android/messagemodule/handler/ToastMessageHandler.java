/*
 * A base handler that toasts business errors and can be switched off. After release, pending
 * messages are removed and isBusy reports true, so subclasses drop answers that arrive later.
 */
package com.mm.android.messagemodule.handler;

import android.os.Message;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.ToastUtils;

public abstract class ToastMessageHandler extends BaseHandler {

    @Override
    public void handleBusinessError(Message msg) {
        super.handleBusinessError(msg);
        // arg1 is passed straight to ToastUtils as the toast content.
        ToastUtils.showToast(ProviderLocator.getAppProvider().getContext(), msg.arg1);
    }

    /**
     * It is volatile, so a release made on one thread is seen by isBusy on another.
     */
    private volatile boolean released;

    /** The screen is gone: answers still on their way are dropped. */
    public void release() {
        released = true;
        removeCallbacksAndMessages(null);
    }

    public boolean isBusy() {
        return released;
    }
}
