package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mm.android.playmodule.PlayModuleResources;

/** The siren and light choice of a camera that has them, shown over the windows. */
public class AlarmPopWindow {

    public interface OnAlarmActionListener {
        void onActionFinished();

        void onDismissed();
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout content;
    private OnAlarmActionListener listener;
    private int alarmType;
    private boolean portrait = true;

    public AlarmPopWindow(Context context) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        window = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
    }

    public void setOnAlarmActionListener(OnAlarmActionListener listener) {
        this.listener = listener;
    }

    /** Which alarm the window offers (siren, light). */
    public void setAlarmType(int type) {
        this.alarmType = type;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void updateView() {
        content.removeAllViews();
        Button button = new Button(context);
        button.setText(PlayModuleResources.PlayStrings.h_play_alarm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionFinished();
                }
                hide();
            }
        });
        content.addView(button);
    }

    public void show(View parent, int width, int height, int x, int y) {
        window.setWidth(width);
        window.showAtLocation(parent, portrait ? Gravity.BOTTOM : Gravity.RIGHT, x, y);
    }

    public void hide() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public void release() {
        listener = null;
        hide();
    }
}
