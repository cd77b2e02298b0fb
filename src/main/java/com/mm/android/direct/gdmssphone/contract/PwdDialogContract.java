/*
 * Declares the input dialog's presenter calls: filtering and validating a name, checking whether a
 * group or device name is free, renaming and saving, and closing with or without a result. View2's
 * defaults send FavoriteNewNameContract.View's onActionDone and onActionAborted calls to
 * onConfirm, onResult and onCancel. FavoriteNewNameContract.Presenter extends this presenter and
 * supplies most of it through defaults.
 */
package com.mm.android.direct.gdmssphone.contract;

import android.content.Intent;

/**
 * The input dialog's contract (password, device, e-map, preset and group names).
 */
public interface PwdDialogContract {

    interface Presenter {
        String filterName(String input);

        boolean isValidName(String name);

        boolean isNameAvailable(String name);

        boolean isGroupNameAvailable(String name);

        boolean isDeviceNameAvailable(int deviceId, String name);

        /** Puts the channel into a new group of that name. */
        void renameDevice(String name, int channelId);

        void renameGroup(String oldName, String newName);

        void saveDevice(String name, int deviceId, int channelId);

        void finishWithResult(Intent intent);

        void save();

        void cancel();
    }

    interface View2 extends FavoriteNewNameContract.View {
        void onCancel();

        void onConfirm();

        void onResult(Intent intent);

        @Override
        default void onActionDone() {
            onConfirm();
        }

        @Override
        default void onActionAborted() {
            onCancel();
        }

        @Override
        default void onActionDone(Intent intent) {
            onResult(intent);
        }
    }
}
