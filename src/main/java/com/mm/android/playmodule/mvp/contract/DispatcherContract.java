/*
 * DispatcherView adds two default methods to the play view, so a view that extends it gains them
 * without new code.
 */
package com.mm.android.playmodule.mvp.contract;

/** Contract of the views that a dispatcher of their own serves (talk). */
public interface DispatcherContract {
    interface DispatcherView extends PlayContract2.PlayView {
        /** A talk started or ended; screens without a talk button have nothing to show. */
        default void updateTalkState(boolean talking) {
        }

        /**
         * Routes to hideProgressDialog, so either name closes the same dialog.
         */
        default void dismissProgressDialog() {
            hideProgressDialog();
        }
    }
}
