/*
 * The main screen: a horizontal RecyclerView of menu tabs above or below a content area that holds
 * a single fragment at a time. The presenter loads the menu entries into the adapter, and a tap or
 * selectTab goes through switchToMenu, which maps the entry's tab to a function mode or to a
 * settings fragment. showFragment swaps the content and lets an optional exit listener know when
 * its fragment is being replaced or the screen is destroyed. The static instance and
 * currentActivity fields let other code reach the screen while it lives.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.mm.android.account.ProviderLocator;
import com.mm.android.base.devicemain.BaseCCTVMainActivity;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.base.devicemain.presenter.MainNativationPresenter;
import com.mm.android.direct.cloud.account.CloudAccountHelper;
import com.mm.android.direct.commonmodule.utility.PrivacyAgreementUtils;
import com.mm.android.direct.gdmssphone.adapter.MenuListSwipeRecyclerAdapter;
import com.mm.android.direct.gdmssphone.model.MenuItem;

import java.util.List;

/**
 * The main screen (route /MainModule/activity/CCTVMainActivityPath): the menu's entries as tabs
 * along the bottom, the chosen function's fragment above them.
 */
public class CCTVMainActivity extends BaseCCTVMainActivity<MainNativationPresenter<CCTVMainActivity>>
        implements MenuListSwipeRecyclerAdapter.OnMenuClickListener {

    /** The running main screen, or null. */
    public static CCTVMainActivity instance;
    /**
     * Set and cleared together with instance.
     */
    public static CCTVMainActivity currentActivity;

    /** A content fragment that handles Back itself: false means the key was consumed. */
    public interface BackKeyHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /** A fragment told when the main screen closes it. */
    public interface OnExitListener {
        void onExit();
    }

    /**
     * The bottom tab strip; its adapter is menuAdapter.
     */
    private RecyclerView tabs;
    /**
     * The fragment that registered through setFlagment; it is notified at most once and then
     * dropped.
     */
    private OnExitListener exitListener;

    @Override
    protected void initLayout() {
        setContentView(R.layout.start_cctv_main);
    }

    @Override
    protected void initView() {
        // The statics point at the newest screen; onDestroy clears them only if they still point
        // at this one.
        instance = this;
        currentActivity = this;
        tabs = (RecyclerView) findViewById(R.id.start_main_tabs);
        tabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menuAdapter = new MenuListSwipeRecyclerAdapter(this);
        tabs.setAdapter(menuAdapter);
    }

    @Override
    protected void initPresenter() {
        presenter = new MainNativationPresenter<CCTVMainActivity>(this) {
        };
    }

    @Override
    protected void initData() {
        // Menu items come first: getTabIndex only finds entries once setMenuItemList has filled
        // the adapter.
        presenter.loadMenuItems();
        presenter.dispatchIntentData(getIntent());
        // until the privacy statement is agreed to, it covers the main screen
        if (!PrivacyAgreementUtils.isPrivacyAgreed(this)) {
            startActivity(new Intent(this, PrivacyActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is told before the base class tears the screen down.
        if (exitListener != null) {
            exitListener.onExit();
            exitListener = null;
        }
        // the content fragments are destroyed with the screen, and still reach it through instance
        super.onDestroy();
        // If a newer main screen has already taken instance, the older screen's destroy leaves it
        // alone.
        if (instance == this) {
            instance = null;
            currentActivity = null;
        }
    }

    @Override
    public void setMenuItemList(List<MenuItem> menuItems) {
        menuAdapter.setItems(menuItems);
    }

    @Override
    public void onMenuClick(MenuItem item, int position) {
        switchToMenu(item.getId(), true);
    }

    /** Opens the function of the menu entry with this id. */
    public void switchToMenu(int menuId, boolean fromTab) {
        // An id that is not in the current menu does nothing at all.
        int tab = getTabIndex(menuId);
        if (tab < 0) {
            return;
        }
        // A tab that matches a function mode's menu index opens that mode and returns at once,
        // without the selectItem call below.
        for (MainNativationHelper.FunctionMode mode : MainNativationHelper.FunctionMode.values()) {
            if (presenter.getMenuIndex(mode) == tab) {
                openFunction(mode, null);
                return;
            }
        }
        // the menu's other entries: 4 local files, 5 the settings page, 6 favourites, 8 the More
        // page (which the settings and user functions show)
        if (menuId == 5) {
            // Menu id 5 shows the settings fragment directly; for example, id 6 on tab 2 with no
            // mode at index 2 opens favorite and then selects tab 2.
            showFragment(ProviderLocator.getDmssCompatibleProvider().getUniSettingFragment());
        } else {
            openFunction(menuId == 4 ? MainNativationHelper.FunctionMode.localfile : menuId == 6
                    ? MainNativationHelper.FunctionMode.favorite : MainNativationHelper.FunctionMode.settings, null);
        }
        selectItem(tab);
    }

    /** The tab of the menu entry with this id, or -1. */
    public int getTabIndex(int menuId) {
        List<MenuItem> items = menuAdapter.getItems();
        // Linear search; the first entry with the id wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == menuId) {
                return i;
            }
        }
        return -1;
    }

    public void selectTab(int index) {
        // Indexes outside the menu are ignored.
        if (index >= 0 && index < menuAdapter.getItems().size()) {
            switchToMenu(menuAdapter.getItems().get(index).getId(), true);
        }
    }

    /** A popup over the content: the tabs wait until it is gone. */
    public void onPopupShown() {
        tabs.setEnabled(false);
        tabs.setAlpha(0.5f);
    }

    public void onPopupDismissed() {
        tabs.setEnabled(true);
        tabs.setAlpha(1f);
    }

    /** A content fragment's back button: home, the preview. */
    public void onChildFragmentNotify() {
        openFunction(MainNativationHelper.FunctionMode.preivew, null);
    }

    public void setFlagment(OnExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Showing the fragment that is already shown, or null, is a no-op, so the exit listener is
        // not triggered.
        if (fragment == null || fragment == contentFragment) {
            return;
        }
        // The registered fragment is told it is leaving only when some other fragment replaces it.
        if (exitListener != null && exitListener != fragment) {
            exitListener.onExit();
            exitListener = null;
        }
        contentFragment = fragment;
        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the cost that it may not survive a state restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.start_main_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void logout() {
        // After the cloud logout the screen goes back to the preview.
        CloudAccountHelper.logout(this);
        openFunction(MainNativationHelper.FunctionMode.preivew, null);
    }
}
