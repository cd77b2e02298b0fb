package com.mm.android.dhqrscanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in: the maker's QR scanner library (a camera preview with a decoder) is not served
 * anywhere, and a camera is a device: this view shows a plain dark placeholder where the preview
 * would be and keeps the scan and torch state that its callers switch. No frame is ever decoded,
 * so the listener hears nothing until a real scanner is used.
 */
public abstract class BaseScannerView extends FrameLayout {

    public interface HandleDecodeResultListener {
        void onDecodeResult(String result, byte[] bytes, int width, int height);

        void onDecodeFailed();
    }

    protected HandleDecodeResultListener listener;
    private boolean scanning;
    private boolean flashlight;

    public BaseScannerView(Context context) {
        this(context, null);
    }

    public BaseScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(32, 32, 32));
    }

    public void setHandleDecodeResuleListener(HandleDecodeResultListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void release() {
        scanning = false;
        flashlight = false;
        listener = null;
    }

    public void setFlashlight(boolean on) {
        flashlight = on;
    }
}
