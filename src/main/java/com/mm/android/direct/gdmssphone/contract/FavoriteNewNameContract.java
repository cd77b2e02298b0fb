/*
 * Maps the presenter's own call names (addEntry, renameEntry, hasMapping, saveMapping,
 * finishAction, abortAction) onto PwdDialogContract.Presenter through default methods, so a
 * presenter implements only the names declared here. View2 does the same for the view side,
 * turning onActionDone and onActionAborted into onSaved and onCancel.
 */
package com.mm.android.direct.gdmssphone.contract;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.mvp.MvpView;

/**
 * The naming dialogs' contract as DialogPresenter implements it. The screens that use it name
 * the calls their own way (PwdDialogContract, View2 below); the defaults join them.
 */
public interface FavoriteNewNameContract {

    /**
     * The calls a presenter makes on the dialog: done with no data, done with a result intent, or
     * aborted.
     */
    interface View extends MvpView {
        Context getContext();

        void onActionDone();

        void onActionAborted();

        void onActionDone(Intent intent);
    }

    /** The favourite naming screen's side. */
    interface View2 extends View {
        void onCancel();

        void onSaved();

        void onSaved(Intent intent);

        @Override
        default void onActionDone() {
            onSaved();
        }

        @Override
        default void onActionAborted() {
            onCancel();
        }

        @Override
        default void onActionDone(Intent intent) {
            onSaved(intent);
        }
    }

    interface Presenter extends PwdDialogContract.Presenter {
        String removeSpecialChars(String input);

        boolean isNameValid(String name);

        boolean isNameTaken(String name);

        /**
         * Declared by PwdDialogContract as well and given no default here, so every implementer
         * supplies it directly.
         */
        boolean isNameAvailable(String name);

        void addEntry(String name, int index);

        void renameEntry(String oldName, String newName);

        boolean hasMapping(int index, String name);

        void saveMapping(String name, int index, int channelId);

        void finishAction();

        void abortAction();

        void finishAction(Intent intent);

        /**
         * Ends in the same addEntry call as renameDevice, so the index here and the channel id
         * there fill the same parameter.
         */
        default void saveChannels(String name, int index) {
            addEntry(name, index);
        }

        default void notifyGroupSaved(Intent intent) {
            finishAction(intent);
        }

        @Override
        default String filterName(String input) {
            return removeSpecialChars(input);
        }

        @Override
        default boolean isValidName(String name) {
            return isNameValid(name);
        }

        @Override
        default boolean isGroupNameAvailable(String name) {
            // The negation of isNameTaken: a name that is already taken returns false.
            return !isNameTaken(name);
        }

        @Override
        default boolean isDeviceNameAvailable(int deviceId, String name) {
            // deviceId is passed as hasMapping's index, and a pair that already has a mapping is
            // reported as unavailable.
            return !hasMapping(deviceId, name);
        }

        @Override
        default void renameDevice(String name, int channelId) {
            // The channel id goes in as addEntry's index argument.
            addEntry(name, channelId);
        }

        @Override
        default void renameGroup(String oldName, String newName) {
            renameEntry(oldName, newName);
        }

        @Override
        default void saveDevice(String name, int deviceId, int channelId) {
            saveMapping(name, deviceId, channelId);
        }

        @Override
        default void finishWithResult(Intent intent) {
            finishAction(intent);
        }

        @Override
        default void save() {
            // save and cancel close the action without a result intent; finishWithResult is the
            // path that carries one.
            finishAction();
        }

        @Override
        default void cancel() {
            abortAction();
        }
    }
}
