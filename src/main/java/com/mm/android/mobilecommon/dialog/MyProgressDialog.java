/*
 * Progress dialog that applies its style and inflates its layout inside the constructor, so the
 * title and message views exist once it is built. Its window is centered.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.AppResources;

public class MyProgressDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;

    public MyProgressDialog(Context context) {
        super(context, AppResources.Style.myDialog);
        initViews();
    }

    private void initViews(){
        View view = View.inflate(getContext(), AppResources.Layout.common_progress_dialog_layout, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(AppResources.Id.dialog_title);
        messageView = (TextView) view.findViewById(AppResources.Id.dialog_massage);
        // The window can be absent, and in that case the layout keeps its default sizing and
        // position.
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            // The window sizes to its content and stays centered.
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
