/*
 * An EditText that draws two bitmap icons inside its right edge: a clear icon that empties the
 * text and an eye icon that switches between masked and visible password input. Touch releases are
 * hit-tested against the same positions that onDraw uses to draw the icons. Text and focus
 * callbacks decide whether the clear icon shows, and getCompoundPaddingRight reserves room so the
 * text stops short of the icons. The state they share is mEyeDrawable, showPassword,
 * clearDrawableShow, hasFocus and mPwdMode. init must run before any draw or touch, since every
 * icon size comes from the bitmaps it loads.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.mobilecommon.AppResources;

public class PasswordEditTextEasy4Ip extends EditText implements TextWatcher, ActionMode.Callback,
        View.OnFocusChangeListener {

    /**
     * Extra focus listener that onFocusChange calls before it updates this view's own focus state.
     */
    private OnFocusChangeExListener mOnFocusChangeExListener;

    public interface OnFocusChangeExListener {
        void onFocusChanged(View v, boolean hasFoucs);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnFocusChangeEXListener(OnFocusChangeExListener listener) {
        this.mOnFocusChangeExListener = listener;
    }

    /**
     * 清除按钮图标
     */
    private Bitmap mClearDrawable;
    /**
     * 明文显示时的图标
     */
    private Bitmap mOpenDrawable;
    /**
     * 密文显示时的图标
     */
    private Bitmap mCloseDrawable;
    /**
     * 是否显示清除按钮
     */
    private boolean clearDrawableShow = false;
    /**
     * 设置是否是密码模式
     */
    private boolean mPwdMode = true;
    /**
     * 密码显示与隐藏
     */
    private boolean showPassword = true;

    /**
     * Copy of the focus state kept by onFocusChange; onTextChanged updates the clear icon only
     * while it is true.
     */
    private boolean hasFocus;

    private Paint mPaint;
    private Context mContext;

    public PasswordEditTextEasy4Ip(Context context) {
        this(context, null);
    }

    /**
     * Passes the platform EditText default style attribute so theme styling still applies.
     */
    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        this.mContext = context;
    }

    /**
     * False gives plain visible input and hides the eye icon; true masks the text. showPassword
     * and mEyeDrawable are left as they were.
     */
    public void setIsPassWordMode(boolean isPassWordMode) {
        mPwdMode = isPassWordMode;
        if (!mPwdMode) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            setTypeface(Typeface.DEFAULT);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setTypeface(Typeface.DEFAULT);
        }
        return;
    }

    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Loads the three icons and scales each to half size with filtering, so a 48x48 resource
     * becomes 24x24.
     */
    private void init() {
        mClearDrawable = BitmapFactory.decodeResource(getResources(),
                AppResources.drawable.common_list_words_delete_n);// 获取Bitmap
        mOpenDrawable = BitmapFactory.decodeResource(getResources(),
                AppResources.drawable.common_body_password_open_n);// 获取Bitmap
        mCloseDrawable = BitmapFactory.decodeResource(getResources(),
                AppResources.drawable.common_body_password_close_n);// 获取Bitmap
        int mClearWidth = mClearDrawable.getWidth();
        int mClearHeight = mClearDrawable.getHeight();

        int mOpenWidth = mOpenDrawable.getWidth();
        int mOpenHeight = mOpenDrawable.getHeight();

        int mCloseWidth = mCloseDrawable.getWidth();
        int mCloseHeight = mCloseDrawable.getHeight();

        Matrix matrix = new Matrix();
        // 设置缩放比例 宽,高
        matrix.postScale(.5f, .5f);

        // 缩小图片
        mClearDrawable = Bitmap.createBitmap(mClearDrawable, 0, 0, mClearWidth, mClearHeight,
                matrix, true);

        mOpenDrawable = Bitmap.createBitmap(mOpenDrawable, 0, 0, mOpenWidth, mOpenHeight, matrix,
                true);
        mCloseDrawable = Bitmap.createBitmap(mCloseDrawable, 0, 0, mCloseWidth, mCloseHeight, matrix, true);
        // The closed icon pairs with showPassword being true and with the masked input type set
        // just below.
        mEyeDrawable = mCloseDrawable;

        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTypeface(Typeface.DEFAULT);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The view registers itself, so a caller that sets its own OnFocusChangeListener would
        // replace it; setOnFocusChangeEXListener exists for outside observers.
        setOnFocusChangeListener(this);
        // 设置EditText文字变化的监听
        addTextChangedListener(this);
    }

    /**
     * 当向上抬起的时候,判断是否point落在了图标范围内
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is tested, and the event still goes to super so normal cursor
        // handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            if (clearDrawableShow) {
                handleClearIconTap(eventX, eventY);
            }
            // The eye is tested only in password mode, and a hit redraws so the swapped icon
            // appears.
            if (mPwdMode && handleEyeIconTap(eventX, eventY)) {
                invalidate();
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Returns true when the tap falls on the eye, after toggling masking and swapping the icon.
     */
    private boolean handleEyeIconTap(int eventX, int eventY) {
        boolean touchOnEye = false;
        int height = mEyeDrawable.getHeight();
        // The eye's vertical hit box is centred as drawn in onDraw; e.g. view 100, icon 40 gives
        // top 30, bottom 70, accepted 30-20 to 70+20.
        int top = (getHeight() - height) / 2;
        int bottom = top + height;

        // Horizontal band reaches 10px left of the icon and 20px past the padding edge; with width
        // 300, icon 24 and padding 10, x must be in (256, 310).
        touchOnEye = eventX > (getWidth() - mEyeDrawable.getWidth() - getPaddingRight() - 10)
                && eventX < (getWidth() - getPaddingRight() + 20);

        touchOnEye = touchOnEye && eventY > (top - 20) && eventY < (bottom + 20);
        if (touchOnEye) {
            // The selection is saved before the input type changes and restored afterwards so the
            // cursor stays where it was.
            int nowCursorStart = getSelectionStart();
            int nowCursorEnd = getSelectionEnd();
            showPassword = !showPassword;
            if (showPassword) {
                mEyeDrawable = mCloseDrawable;
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                setTypeface(Typeface.DEFAULT);
            } else {

                mEyeDrawable = mOpenDrawable;
                setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                setTypeface(Typeface.DEFAULT);
            }
            setSelection(nowCursorStart, nowCursorEnd);

        }
        return touchOnEye;
    }

    /**
     * Horizontal band sits left of the eye with a 30px gap; with width 300, both icons 24 and
     * padding 10, x must be in (212, 236). Unlike the eye, the vertical range has no extra margin.
     */
    private void handleClearIconTap(int eventX, int eventY) {
        int height = mClearDrawable.getHeight();
        int top = (getHeight() - height) / 2;
        int bottom = top + height;

        boolean touchOnClear = false;
        touchOnClear = eventX > getWidth()
                - (mClearDrawable.getWidth() + mEyeDrawable.getWidth() + getPaddingRight() + 30)
                && eventX < getWidth() - (mEyeDrawable.getWidth() + getPaddingRight() + 30);
        if (touchOnClear && eventY > top && eventY < bottom) {
            // Clearing fires onTextChanged, which hides the clear icon while the view is focused.
            setText("");
        }
    }

    /**
     * 当前显示的密码图标
     */
    private Bitmap mEyeDrawable;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The eye icon is drawn only in password mode, and its tap area in onTouchEvent is checked
        // only in that mode.
        if (mPwdMode) {

            // Adding getScrollX keeps the icon fixed at the right edge when long text scrolls
            // horizontally.
            canvas.drawBitmap(
                    mEyeDrawable,
                    getScrollX() + getWidth() - mEyeDrawable.getWidth() - getPaddingRight(),
                    (getHeight() - mEyeDrawable.getHeight()) / 2, mPaint);
        }
        if (clearDrawableShow) {
            // Uses the same x formula as handleClearIconTap, including the eye width even when the
            // eye is not drawn.
            canvas.drawBitmap(
                    mClearDrawable,
                    getScrollX() + getWidth()
                            - (mEyeDrawable.getWidth() + mClearDrawable.getWidth()
                                    + getPaddingRight() + 30),
                    (getHeight() - mClearDrawable.getHeight()) / 2, mPaint);
        }

    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves both icon widths plus 50px; two 24px icons add 98px to the right padding.
        return super.getCompoundPaddingRight()
                + mEyeDrawable.getWidth()
                + mClearDrawable.getWidth()
                + 50;

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable c) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused, such as setText from code, leave the clear icon as it
        // is.
        if (hasFocus) {
            setClearIconVisible(getText().toString().length() > 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFoucs) {
        if (mOnFocusChangeExListener != null) {
            mOnFocusChangeExListener.onFocusChanged(v, hasFoucs);
        }

        // Stored after the extra listener runs, so that listener still sees the previous hasFocus
        // value.
        this.hasFocus = hasFoucs;
        if (hasFoucs) {
            // Gaining focus shows the clear icon only when there is text; losing focus always
            // hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        // Only this flag is set; the next onDraw draws the icon and the next touch tests it.
        clearDrawableShow = visible;
        invalidate();
    }

}
