/*
 * Builds a borderless dialog that dims what lies behind it; its window holds a full-screen root
 * layout wrapping a vertical content layout around the view a subclass returns from
 * createContentView. The root also serves as the outside area: a click on it dismisses the dialog
 * when cancel-on-touch-outside is on. The content view is made clickable so clicks on it stop
 * there. Once attached, the content gets the full screen width and either its natural height or
 * heightRatio of the screen height.
 */
package com.mm.android.mobilecommon.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private boolean canceledOnTouchOutside;
    protected LinearLayout contentLayout;
    protected View contentView;
    private Context context;
    private DisplayMetrics displayMetrics;
    protected float heightRatio;
    protected LinearLayout rootLayout;
    protected int screenHeight;

    public abstract View createContentView();

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set; calling this in the
        // constructor puts it ahead of the setContentView in onCreate.
        setupWindow();
        this.context = context;
        // Goes through the override below so the local flag and Dialog's own setting start out
        // equal.
        setCanceledOnTouchOutside(true);
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims whatever lies under the dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        // The screen size is read once in onCreate; the root and content sizes are both derived
        // from these metrics.
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        this.screenHeight = this.displayMetrics.heightPixels;
        this.rootLayout = new LinearLayout(this.context);
        this.rootLayout.setGravity(Gravity.CENTER);
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentView = createContentView();
        this.contentLayout.addView(this.contentView);
        this.rootLayout.addView(this.contentLayout);
        setContentView(this.rootLayout, new ViewGroup.LayoutParams(this.displayMetrics.widthPixels, this.screenHeight));
        this.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (BaseDialog.this.canceledOnTouchOutside) {
                    BaseDialog.this.dismiss();
                }
            }
        });
        // A clickable content view consumes taps inside it, so they do not fall through to the
        // root's dismiss listener.
        this.contentView.setClickable(true);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subclass hook runs before sizing, so it can still set heightRatio: a ratio of 0.5 on
        // a 2000 px screen gives a content height of 1000 px, while 0 keeps WRAP_CONTENT.
        onContentAttached();
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(this.displayMetrics.widthPixels, this.heightRatio == 0.0f ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (this.screenHeight * this.heightRatio)));
    }

    /**
     * A local copy is kept because the root's click listener, not Dialog's outside-touch logic,
     * decides dismissal for taps on the full-screen root.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnTouchOutside = cancel;
    }

    public void onContentAttached() {
    }
}
