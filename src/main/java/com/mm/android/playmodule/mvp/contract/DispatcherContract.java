package com.mm.android.playmodule.mvp.contract;

/** Contract of the views that a dispatcher of their own serves (talk). */
public interface DispatcherContract {
    interface DispatcherView extends PlayContract2.PlayView {
    }
}
