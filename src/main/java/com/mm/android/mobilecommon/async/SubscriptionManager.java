/*
 * Starts OnSubscribe tasks on background schedulers, observes them on the Android main thread, and
 * keeps every Subscription it creates in one CompositeSubscription so unsubscribeAll can cancel
 * them together. subscribeOnThread, subscribe and subscribeWithAction run on a private pool of
 * five threads, while subscribeOnIo uses the shared io scheduler. For a HandlerSubscriber whose
 * handler is a WeakBusinessHandler, the subscribe methods other than subscribeWithAction call
 * onPrepare.
 */
package com.mm.android.mobilecommon.async;

import android.os.Handler;

import com.mm.android.mobilecommon.base.handler.WeakBusinessHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubscriptionManager {
    Executor executor = Executors.newFixedThreadPool(5);
    CompositeSubscription subscriptions = new CompositeSubscription();

    public Subscription subscribeOnThread(Observable.OnSubscribe onSubscribe) {
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(executor))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        // onPrepare runs only after subscribe has returned. Because the work runs on another
        // thread, the task may already be running or even finished by then.
        if (onSubscribe != null && onSubscribe instanceof HandlerSubscriber) {
            if (((HandlerSubscriber) onSubscribe).getHandler() != null &&
                    ((HandlerSubscriber) onSubscribe).getHandler() instanceof WeakBusinessHandler) {
                ((WeakBusinessHandler) ((HandlerSubscriber) onSubscribe).getHandler()).onPrepare();
            }
        }
        subscriptions.add(subscription);
        return subscription;
    }

    public Subscription subscribe(Observable.OnSubscribe onSubscribe) {
        return subscribeOnThread(onSubscribe);
    }

    public Subscription subscribeOnIo(Observable.OnSubscribe onSubscribe) {
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        if (onSubscribe != null && onSubscribe instanceof HandlerSubscriber) {
            Handler handler = ((HandlerSubscriber) onSubscribe).getHandler();
            if (handler != null && handler instanceof WeakBusinessHandler) {
                ((WeakBusinessHandler) handler).onPrepare();
            }
        }
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Unlike the other methods, the action receives each item the OnSubscribe emits, and onPrepare
     * is never called.
     */
    public Subscription subscribeWithAction(Action1 action1, Observable.OnSubscribe onSubscribe) {
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(Schedulers.from(executor))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1);
        subscriptions.add(subscription);
        return subscription;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * A CompositeSubscription that has been unsubscribed unsubscribes anything added later at
     * once, so subscriptions made after this call are cancelled immediately. The pool is also shut
     * down, and after that the executor rejects new tasks.
     */
    public void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

}
