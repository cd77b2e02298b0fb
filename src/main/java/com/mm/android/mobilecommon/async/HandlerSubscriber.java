/*
 * Runs a unit of work as an RxJava OnSubscribe and reports any exception from it through a weakly
 * held Handler. Subclasses override execute or runTask, and call ignores the subscriber argument.
 */
package com.mm.android.mobilecommon.async;

import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.lang.ref.WeakReference;

import rx.Observable;

public abstract class HandlerSubscriber implements Observable.OnSubscribe {

    /**
     * Held weakly so a pending task does not keep the handler alive; once it has been collected,
     * errors are dropped without a message.
     */
    private WeakReference<Handler> handlerRef;

    public HandlerSubscriber(Handler handler) {
        handlerRef = new WeakReference<>(handler);
    }

    public Handler getHandler() {
        return handlerRef.get();
    }

    @Override
    public void call(Object o) {
        try {
            execute();
        } catch (BusinessException e) {
            Handler handler = getHandler();
            if (handler != null) {
                // A BusinessException keeps its own codes: errorCode becomes arg1, expandCode
                // becomes arg2, and the exception itself is obj. Any other exception is logged and
                // replaced by a new BusinessException with arg1 and arg2 both 1.
                handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Handler handler = getHandler();
            if (handler != null) {
                handler.obtainMessage(2, 1, 1, new BusinessException()).sendToTarget();
            }
        }
    }

    public void execute() throws BusinessException {
        runTask();
    }

    /** The work under the name some presenters give it. */
    public void runTask() throws BusinessException {
    }
}
