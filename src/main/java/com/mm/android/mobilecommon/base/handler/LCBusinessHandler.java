/*
 * Business handler that, after the base failure handling, passes the message's arg1 to
 * ErrorCodeUtils together with its context. With the no-argument constructor the context is null
 * and that step is skipped.
 */
package com.mm.android.mobilecommon.base.handler;

import android.content.Context;
import android.os.Message;

import com.mm.android.mobilecommon.base.BusinessHandler;
import com.mm.android.mobilecommon.utils.ErrorCodeUtils;

public abstract class LCBusinessHandler extends BusinessHandler {
    Context context;

    public LCBusinessHandler() {

    }

    public LCBusinessHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleFailure(Message msg) {
        super.handleFailure(msg);
        if (null != context) {
            ErrorCodeUtils.handleErrorCode(context, msg.arg1);
        }
    }
}
