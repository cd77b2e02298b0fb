/*
 * The field is its own focus listener and text watcher. Each focus or text change first calls
 * updateIcon, which picks the right-hand drawable from needEye, passwordShown, focus and text,
 * then forwards to the caller's listener. A finger lifted over that drawable either flips the
 * password's visibility or clears the text. Copy and cut are blocked twice over while copyAble is
 * false: the selection action mode is refused, and onTextContextMenuItem swallows those ids.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.mobilecommon.AppResources;

/**
 * A text field with an icon at its right end: with the eye turned on, the eye shows or hides the
 * password; otherwise, while the field has focus and text, a cross clears it. Copying is off until
 * setCopyAble(true).
 */
public class ClearPasswordEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Told of every focus change after the icon has been updated.
     */
    public interface OnFocusChangeEXListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /** The same listener under the other spelling the callers use. */
    public interface OnFocusChangeExListener extends OnFocusChangeEXListener {
    }

    /**
     * Receives the three TextWatcher calls with the field added as the first argument, so one
     * listener can serve several fields.
     */
    public interface TextChangeListener {
        void afterTextChanged(EditText editText, Editable editable);

        void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after);

        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);
    }

    private OnFocusChangeEXListener focusListener;
    private TextChangeListener textChangeListener;
    /**
     * Chooses the icon's role: the eye toggle when true, the clearing cross when false.
     */
    private boolean needEye;
    /**
     * Whether the password currently shows as plain text; updateIcon reads it only while the eye
     * is on.
     */
    private boolean passwordShown;
    /**
     * False by default, which blocks the selection menu and copy and cut.
     */
    private boolean copyAble;

    public ClearPasswordEditText(Context context) {
        this(context, null);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit-text style, so the field looks like a plain EditText when no
        // style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Setting another listener with setOnFocusChangeListener would replace this one and the
        // icon would stop following focus, so callers go through setOnFocusChangeEXListener.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false while copying is off stops the selection action mode from
                // starting, so no copy menu appears.
                return copyAble;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false: the menu stays as it was created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Makes the starting icon match the state: with the eye off and no focus or text yet, the
        // field starts with no icon.
        updateIcon();
    }

    /** With the eye on, the field starts hidden as a password. */
    public void setNeedEye(boolean needEye) {
        this.needEye = needEye;
        if (needEye) {
            passwordShown = false;
            // Input type and transformation are set together, so the keyboard and the displayed
            // text both treat the field as a hidden password.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        updateIcon();
    }

    public void setCopyAble(boolean copyAble) {
        this.copyAble = copyAble;
    }

    public void setOnFocusChangeEXListener(OnFocusChangeEXListener listener) {
        this.focusListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Copy and cut can also arrive from keyboard shortcuts, so they are stopped here too;
        // returning true reports them handled without doing anything. Paste and other ids pass on.
        if (!copyAble && (id == android.R.id.copy || id == android.R.id.cut)) {
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand compound drawable, the only slot updateIcon sets.
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            if (needEye) {
                passwordShown = !passwordShown;
                // HideReturnsTransformationMethod shows the characters as typed.
                setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Swapping the transformation resets the text layout, so the cursor is put back at
                // the end of the text.
                setSelection(getText().length());
            } else {
                // Clearing fires afterTextChanged, which removes the cross again because the text
                // is now empty.
                setText("");
            }
            updateIcon();
            // Consuming the event keeps this tap from reaching EditText's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateIcon() {
        // 0 means no icon in the right-hand slot.
        int iconId = 0;
        if (needEye) {
            iconId = passwordShown ? AppResources.drawable.common_body_password_open_n
                    : AppResources.drawable.common_body_password_close_n;
        } else if (hasFocus() && getText() != null && getText().length() > 0) {
            iconId = AppResources.drawable.common_list_words_delete_n;
        }
        Drawable icon = iconId == 0 ? null : getResources().getDrawable(iconId);
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], icon, drawables[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon is updated first, so the listener sees the field already in its new state.
        updateIcon();
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangeListener != null) {
            textChangeListener.beforeTextChanged(this, s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(this, s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updating the icon on every edit shows the cross on the first character and hides it once
        // the text is empty.
        updateIcon();
        if (textChangeListener != null) {
            textChangeListener.afterTextChanged(this, s);
        }
    }
}
