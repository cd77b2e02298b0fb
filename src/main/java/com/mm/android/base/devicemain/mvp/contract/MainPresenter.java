/*
 * Declares the main screen's presenter calls: loading menu items, reading a launch Intent, and
 * finding a FunctionMode's menu index.
 */
package com.mm.android.base.devicemain.mvp.contract;

import android.content.Intent;

import com.mm.android.base.devicemain.MainNativationHelper;

/**
 * The main screen's presenter: the side menu and the launch intents.
 */
public interface MainPresenter {
    void loadMenuItems();

    void dispatchIntentData(Intent intent);

    int getMenuIndex(MainNativationHelper.FunctionMode functionMode);
}
