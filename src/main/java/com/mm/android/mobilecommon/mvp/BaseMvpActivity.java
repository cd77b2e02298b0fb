/*
 * Base activity for MVP screens. Subclasses fill the presenter field of type T, and the class
 * carries out the MvpView calls by routing progress dialogs and toasts through one MvpViewHelper.
 * onCreate calls six empty hooks in a fixed order, so a subclass overrides only those it needs,
 * and anything made in initPresenter exists when initView and the later hooks run. A flag set in
 * onDestroy, together with isFinishing, decides isActive, and a progress dialog is shown only
 * while isActive holds.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * An MVP screen. onCreate runs its steps in order: the layout, the presenter, the views, the
 * listeners, the data, and the state that rests on them.
 */
public abstract class BaseMvpActivity<T extends Presenter> extends BaseActivity implements MvpView {

    /**
     * Never assigned here. Whatever a subclass assigns in initPresenter is available to initView
     * and the hooks after it.
     */
    protected T presenter;
    /**
     * One helper per screen, so isProgressShowing and hideProgress act on the dialog this screen
     * opened.
     */
    private final MvpViewHelper viewHelper = new MvpViewHelper();

    public Context getContext2() {
        return this;
    }

    public Context getViewContext() {
        return this;
    }

    public void showProgressRes(int stringId, boolean cancelable) {
        showProgressWithMessage(this.getString(stringId), cancelable);
    }

    public void showProgressWithMessage(String message, boolean cancelable) {
        // Skips the dialog once isActive is false, that is, when the activity is finishing or
        // onDestroy has run.
        if (isActive()) {
            viewHelper.showProgress(this, message, cancelable);
        }
    }

    public void showProgressDialog(int stringId, boolean cancelable) {
        showProgressRes(stringId, cancelable);
    }

    public boolean isProgressShowing() {
        return viewHelper.isProgressShowing();
    }

    public void hideProgress() {
        viewHelper.hideProgress();
    }

    public void hideProgressDialog() {
        viewHelper.hideProgress();
    }

    public void cancelProgressDialog() {
        viewHelper.hideProgress();
    }

    public void showToastWithDuration(String text, int duration) {
        MvpViewHelper.toast(this, text, duration);
    }

    public void showToastResWithDuration(int stringId, int duration) {
        if (this != null) {
            showToastWithDuration(this.getString(stringId), duration);
        }
    }

    public void showToastRes(int stringId) {
        showToastResWithDuration(stringId, Toast.LENGTH_SHORT);
    }

    public void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void showToast(int stringId, int duration) {
        showToastResWithDuration(stringId, duration);
    }

    public void showProgress(int stringId, boolean cancelable) {
        showProgressRes(stringId, cancelable);
    }

    public void showToast(int stringId) {
        showToastRes(stringId);
    }

    /** A presenter's message; code is its result code (20000 for success). */
    public void showMessage(int stringId, int code) {
        // The code argument is not used; only the text is shown, as a short toast.
        showToastRes(stringId);
    }

    public void showMessage(String message, int code) {
        showToast(message);
    }

    public void showToastInfo(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void showToastInfo(String text, int duration) {
        showToastWithDuration(text, duration);
    }

    public void showToastInfo(int stringId) {
        showToastResWithDuration(stringId, Toast.LENGTH_SHORT);
    }

    public void showToastInfo(int stringId, int duration) {
        showToastResWithDuration(stringId, duration);
    }

    public void hideKeyboard() {
        MvpViewHelper.hideKeyboard(this);
    }

    public void showSoftInput() {
        MvpViewHelper.showKeyboard(this);
    }

    /** True when this tap came less than half a second after the one before. */
    public static boolean isFastClick() {
        return com.mm.android.mobilecommon.utils.DensityUtils.isFastClick();
    }

    public Context getContext() {
        return this;
    }

    @Override
    public boolean isActive() {
        // Becomes false as soon as finish() has been called or onDestroy has set destroyedView, so
        // callers can check it before touching the screen.
        return !isFinishing() && !destroyedView;
    }

    private boolean destroyedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so BaseActivity's own setup is finished before any hook
        // starts.
        super.onCreate(savedInstanceState);
        initLayout();
        initPresenter();
        initView();
        initListener();
        initData();
        initState();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the progress is hidden, so isActive is already false and no new
        // dialog can open during teardown. The dialog is hidden before super.onDestroy so it does
        // not outlive the window.
        destroyedView = true;
        viewHelper.hideProgress();
        super.onDestroy();
    }

    /**
     * The hooks are empty by default, so overriding any of them is optional. Each runs once per
     * onCreate.
     */
    protected void initLayout() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void initState() {
    }
}
