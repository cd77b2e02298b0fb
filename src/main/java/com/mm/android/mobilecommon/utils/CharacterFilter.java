/*
 * Android input filter that deletes every character of newly typed or pasted text matching a
 * regular expression given to the constructor, keeping the rest and any spans the text carried.
 */
package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class CharacterFilter implements InputFilter {

    private String pattern = "[^a-zA-Z0-9\\-\\_\\@\\.]";

    public CharacterFilter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Removes matches from the whole source, not only from start to end; with the pattern
        // "[^0-9]", typing "a1b2" inserts "12".
        String str = source.toString().replaceAll(pattern, "");

        // If the source carries spans, copy them onto the result.
        if (source instanceof Spanned) {
            SpannableString spannableString = new SpannableString(str);
            TextUtils.copySpansFrom((Spanned) source, 0, str.length(), null, spannableString, 0);
            return spannableString;
        }
        return str;
    }
}
