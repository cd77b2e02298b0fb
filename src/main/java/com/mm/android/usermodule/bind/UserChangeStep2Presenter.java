/*
 * Wraps the code page's views so the fragment never touches ids. bindViews caches the views once
 * during BasePresenter.create, and every setter and getter here works on those cached views, so
 * none of them may be called before create.
 */
package com.mm.android.usermodule.bind;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.BasePresenter;
import com.mm.android.usermodule.widget.ValidEditTextView;

/**
 * View of the step-2 page of a bind, unbind, change, export or cancellation: the code sent to the
 * account, where it went, and the error the cloud gave for it.
 */
public class UserChangeStep2Presenter extends BasePresenter {
    private CommonTitle title;
    private TextView countryTip;
    private ValidEditTextView validCodeEdit;
    private TextView submitButton;
    private TextView errorTip;

    @Override
    public int getLayoutId() {
        return R.layout.k_user_change_step_2_fragment;
    }

    @Override
    public void bindViews() {
        // Overrides bindViews because BasePresenter.findViews calls it during create; the super
        // call keeps any base work in place.
        super.bindViews();
        title = (CommonTitle) findView(R.id.common_title);
        countryTip = (TextView) findView(R.id.country_tip);
        validCodeEdit = (ValidEditTextView) findView(R.id.et_valid_code);
        submitButton = (TextView) findView(R.id.submit_button);
        errorTip = (TextView) findView(R.id.error_tip);
        // Only the left back icon is set; the other two title slots stay empty.
        title.setTitleIcons(R.drawable.user_module_title_back, 0, 0);
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener listener) {
        title.setOnTitleClickListener(listener);
    }

    public void setTitleCenter(int resId) {
        title.setTitleCenter(resId);
    }

    public void setValidEditTextListener(ValidEditTextView.ValidEditTextListener listener) {
        validCodeEdit.setValidCodeOnclickListener(listener);
    }

    public void addTextWatcher(TextWatcher watcher) {
        validCodeEdit.addTextChangedListener(watcher);
    }

    public String getValidCode() {
        return validCodeEdit.getValidCode();
    }

    /**
     * Delegates to ValidEditTextView's own countdown on the code input.
     */
    public void startCountDown() {
        validCodeEdit.startCountDown();
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setSubmitText(int resId) {
        submitButton.setText(resId);
    }

    public void setCountryTipVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden tip takes no space in the layout.
        countryTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCountryTipText(String text) {
        countryTip.setText(text);
    }

    /**
     * Makes the error text visible and sets it. Nothing in this class hides it again, so it stays
     * visible, changing only when a new message replaces it.
     */
    public void setErrorMessage(String message) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(message);
    }
}
