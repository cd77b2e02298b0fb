/*
 * Edits one channel's frame rate through a shared CFG_ENCODE_INFO. getEncodeInfo clears the
 * container and reads the Encode config into that object on a worker thread; on success, show
 * builds the rate label and the minus and plus buttons from it. Each tap changes one field of the
 * same object and writes the whole object back on another new thread, so the rest of what is sent
 * is what the read returned. Results come back through runOnUiThread. A successful read is not
 * passed to the callback; only a failed one is. The buttons exist only after a successful read, so
 * no write can come before one.
 */
package com.mm.android.direct.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.db.Device;

/**
 * The frame rate of a channel's stream (subType 2 the main stream, 3 the extra one), in the live
 * screen's stream popup: read from the device's "Encode" config, one frame less or more a tap,
 * each change sent back. The callback hears a failed read and each write's result.
 */
public class FreamSettingView {
    /**
     * The config name used by both the read and the write.
     */
    private static final String COMMAND = "Encode";
    /**
     * Upper bound for a tap; change sets the lower bound of 1 itself.
     */
    private static final int MAX_FRAME_RATE = 30;
    private final Activity activity;
    private final Device device;
    private final int channel;
    private final int subType;
    private final LinearLayout root;
    /**
     * One object for the life of this view: the read fills it, and each tap edits it in place
     * before the write.
     */
    private final CFG_ENCODE_INFO encode = new CFG_ENCODE_INFO();
    /**
     * Copied into a local on the UI thread, so one result goes to one callback even if setCallback
     * replaces it in the meantime.
     */
    private volatile FrameSettingCallback callback;

    public interface FrameSettingCallback {
        void onSetConfigResult(int code);

        void onGetConfigResult(int code);
    }

    public FreamSettingView(Activity activity, Device device, int channel, int subType, View view) {
        this.activity = activity;
        this.device = device;
        this.channel = channel;
        this.subType = subType;
        this.root = (LinearLayout) view;
    }

    public void setCallback(FrameSettingCallback callback) {
        this.callback = callback;
    }

    public void getEncodeInfo() {
        root.removeAllViews();
        request(false);
    }

    /**
     * set picks write or read. Each call starts its own thread and returns at once, so several
     * taps start several writes.
     */
    private void request(final boolean set) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The config call blocks, which is why it runs off the UI thread. Code 0 counts as
                // success, as the read branch below treats it.
                final int code = set ? ConfigManager.setNewDevConfig(device, channel, COMMAND, encode)
                        : ConfigManager.getNewDevConfig(device, channel, COMMAND, encode);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameSettingCallback target = callback;
                        // Write results go to onSetConfigResult whether they succeed or fail. Read
                        // results go to onGetConfigResult only when they are non-zero; a
                        // successful read shows the row instead.
                        if (set) {
                            if (target != null) {
                                target.onSetConfigResult(code);
                            }
                        } else if (code == 0) {
                            show();
                        } else if (target != null) {
                            target.onGetConfigResult(code);
                        }
                    }
                });
            }
        }, "frame-setting").start();
    }

    private void show() {
        // Clears any earlier row, so a second successful read does not stack rows.
        root.removeAllViews();
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFF333333);
        final TextView rate = new TextView(activity);
        rate.setTextColor(Color.WHITE);
        rate.setText(frameRate() + " fps");
        Button less = new Button(activity);
        less.setText("-");
        less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(-1, rate);
            }
        });
        Button more = new Button(activity);
        more.setText("+");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(1, rate);
            }
        });
        row.addView(less);
        row.addView(rate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(more);
        root.addView(row);
    }

    private int frameRate() {
        // subType 2 picks the main stream. Any other value, not only 3, picks the extra stream.
        return subType == 2 ? encode.nMainFrameRate : encode.nExtraFrameRate;
    }

    private void change(int step, TextView rate) {
        // Clamped to 1..30. For example, plus at 30 stays 30, minus at 1 stays 1, and minus on a
        // read rate of 40 gives 30. The write is sent even when clamping leaves the value
        // unchanged.
        int value = Math.max(1, Math.min(MAX_FRAME_RATE, frameRate() + step));
        if (subType == 2) {
            encode.nMainFrameRate = value;
        } else {
            encode.nExtraFrameRate = value;
        }
        // The label changes before the write finishes; a failed write is reported only through
        // onSetConfigResult.
        rate.setText(value + " fps");
        request(true);
    }
}
