/*
 * Runs the task's execute on an RxJava io thread from the moment the constructor runs, and keeps
 * the resulting subscription so the task object itself can be cancelled like any Subscription.
 */
package com.mm.android.mobilecommon.async;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Work that starts on a background thread as soon as it is made; a BusinessException goes to the
 * handler as what 2 with its code (see HandlerSubscriber). Unsubscribing stops it. A task does its
 * work in execute, or in doBusiness, which execute calls.
 */
public abstract class BusinessTask implements Subscription {

    private final Subscription subscription;

    public BusinessTask(Handler handler) {
        // The anonymous subscriber calls back into the outer execute, so whichever of execute or
        // doBusiness a subclass overrides is what runs.
        HandlerSubscriber work = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                BusinessTask.this.execute();
            }
        };
        subscription = Observable.create(work).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Overriding execute replaces doBusiness entirely unless the override calls it.
     */
    public void execute() throws BusinessException {
        doBusiness();
    }

    public void doBusiness() throws BusinessException {
    }

    @Override
    public void unsubscribe() {
        // Cancelling and its status both come from the one subscription made in the constructor.
        subscription.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }
}
