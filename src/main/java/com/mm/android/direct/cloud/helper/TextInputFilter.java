/*
 * An InputFilter that replaces each insertion with StringUtils2.filterText of the whole source,
 * ignoring the range and dest arguments.
 */
package com.mm.android.direct.cloud.helper;

import android.text.InputFilter;
import android.text.Spanned;

import com.mm.android.mobilecommon.utils.StringUtils2;

public class TextInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String tmps = source.toString();
        return StringUtils2.filterText(tmps);
    }
}
