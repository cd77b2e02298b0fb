/*
 * Shows the bind message passed in the arguments under "toastStr"; with no arguments or no such
 * string it shows an empty text instead of null.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Bundle;

import com.mm.android.deviceaddbase.contract.BindByOtherContract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class BindByOtherPresenter<T extends BindByOtherContract.View> extends BasePresenter<T> implements BindByOtherContract.Presenter {

    public BindByOtherPresenter(T view) {
        super(view);
    }

    @Override
    public void handleArguments(Bundle arguments) {
        String text = arguments == null ? null : arguments.getString("toastStr");
        viewRef.get().showBindText(text == null ? "" : text);
    }
}
