/*
 * Gives empty bodies to beforeTextChanged and onTextChanged; afterTextChanged stays abstract, so
 * every subclass must write it.
 */
package com.mm.android.mobilecommon.widget;

import android.text.TextWatcher;

/**
 * A text watcher for callers that only want afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
