/*
 * Gives a fragment the shared MVP view behaviour: a wait dialog, toasts and the soft keyboard, all
 * handled by one MvpViewHelper owned by this fragment. The many progress methods all end in
 * showProgressWithMessage or hideProgress, and the toast methods all end in showToastWithDuration,
 * so a change to one of those reaches every alias. The wait dialog is shown only while isActive
 * holds. onViewCreated clears the two destroyed flags before the init hooks run. onDestroyView
 * dismisses the dialog and sets both flags again.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * An MVP fragment. When its view is made it builds the presenter, then the views, then the data.
 */
public abstract class BaseMvpFragment<T extends Presenter> extends BaseFragment implements MvpView {

    /**
     * Never assigned in this class; a subclass sets it, usually in initPresenter. It is a separate
     * field from mPresenter, and neither is kept in step with the other.
     */
    protected T presenter;
    /**
     * One helper per fragment, so its dialog belongs to this fragment alone and is dismissed in
     * onDestroyView.
     */
    private final MvpViewHelper viewHelper = new MvpViewHelper();

    /**
     * The host activity, or null while the fragment is not attached.
     */
    public Context getContext2() {
        return getActivity();
    }

    public Context getViewContext() {
        return getActivity();
    }

    public void showProgressRes(int stringId, boolean cancelable) {
        // The activity must be present here, because the text is read from it before
        // showProgressWithMessage checks isActive.
        showProgressWithMessage(getActivity().getString(stringId), cancelable);
    }

    public void showProgressWithMessage(String message, boolean cancelable) {
        // When the fragment is not active, the call is dropped, so no dialog is opened over a
        // missing or finishing window.
        if (isActive()) {
            viewHelper.showProgress(getActivity(), message, cancelable);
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

    /**
     * Both this method and cancelProgressDialog only dismiss, exactly as hideProgress does.
     */
    public void hideProgressDialog() {
        viewHelper.hideProgress();
    }

    public void cancelProgressDialog() {
        viewHelper.hideProgress();
    }

    public void showToastWithDuration(String text, int duration) {
        // With no activity the helper gets a null context and shows nothing.
        MvpViewHelper.toast(getActivity(), text, duration);
    }

    public void showToastResWithDuration(int stringId, int duration) {
        // Checks for the activity before the string is read, so a detached fragment drops the
        // toast silently.
        if (getActivity() != null) {
            showToastWithDuration(getActivity().getString(stringId), duration);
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

    public void showLoading(int stringId, boolean cancelable) {
        showProgressRes(stringId, cancelable);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showError(int stringId) {
        showToastRes(stringId);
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

    @Override
    public boolean isActive() {
        // All five checks must pass. For example, a fragment being popped off the back stack is
        // still added but returns false through isRemoving.
        return isAdded() && !isDetached() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared on every new view, because a fragment kept on the back stack gets onViewCreated
        // again after onDestroyView.
        mIsViewDestroyed = false;
        destroyed = false;
        initPresenter();
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super.onDestroyView, while the dialog's window is still in place.
        viewHelper.hideProgress();
        mIsViewDestroyed = true;
        destroyed = true;
        super.onDestroyView();
    }

    /**
     * The three hooks are empty by default, so a subclass overrides only the steps it needs.
     */
    protected void initPresenter() {
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    /** The presenter under the name the add-device steps that build their own use. */
    protected T mPresenter;
    /** Cleared by the add-device steps that keep their view, each time it is shown again. */
    protected boolean mIsViewDestroyed;
    /** The same flag under the name other add-device steps use. */
    protected boolean destroyed;

    public void showKeyboard() {
        // Acts on the view that has focus; when nothing is focused the keyboard is left as it is.
        MvpViewHelper.showKeyboard(getActivity());
    }

    public void hideKeyboard() {
        MvpViewHelper.hideKeyboard(getActivity());
    }
}
