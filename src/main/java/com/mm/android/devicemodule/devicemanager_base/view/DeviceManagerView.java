/*
 * Callbacks a device-management screen offers its logic: messages, errors, warnings, loading
 * state, input validation, clearing, refreshing and closing.
 */
package com.mm.android.devicemodule.devicemanager_base.view;

public interface DeviceManagerView {

    void showMessageRes(int resId);

    void showMessage(String message);

    void showMessageWithCode(String code,int msgRes);

    void setLoading(boolean isLoading);

    boolean isInputValid();

    void clearAll();

    void showError(String messageStr);

    void showWarning(String messageStr);

    void refreshView();

    void dismissView();
}
