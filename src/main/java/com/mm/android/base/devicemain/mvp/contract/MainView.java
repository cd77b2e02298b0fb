/*
 * Declares what the main screen's presenter can ask of its view beyond MvpView: a Context, the
 * menu item list, opening a FunctionMode with a Bundle, and a toast shown for a given duration.
 */
package com.mm.android.base.devicemain.mvp.contract;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.direct.gdmssphone.model.MenuItem;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/**
 * The main screen as its presenter drives it.
 */
public interface MainView extends MvpView {
    Context getViewContext();

    void setMenuItemList(List<MenuItem> menuItems);

    void openFunction(MainNativationHelper.FunctionMode functionMode, Bundle bundle);

    void showToastResWithDuration(int resId, int duration);
}
