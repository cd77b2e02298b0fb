/*
 * Lays out a play screen's controls as one centred horizontal row of text buttons and sends every
 * tap to the row's onClick, which a subclass supplies. A subclass calls addButton once per
 * control, in display order. Each button's tag is its string resource id, boxed as an Integer, so
 * onClick tells the controls apart by that id.
 */
package com.mm.android.playphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** A row of a play screen's controls, each a button with its word, the word's id its tag; the row answers their taps. */
public abstract class ControlButtonRow extends LinearLayout implements View.OnClickListener {

    public ControlButtonRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    protected Button addButton(int textId) {
        Button button = new Button(getContext());
        button.setText(textId);
        // five words share a phone's width: each keeps to one line
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        button.setTag(textId);
        button.setOnClickListener(this);
        // A width of 0 with weight 1 gives every button an equal share: five buttons each take a
        // fifth of the row, however long their words are.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
