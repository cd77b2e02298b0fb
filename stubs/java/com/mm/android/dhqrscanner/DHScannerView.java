package com.mm.android.dhqrscanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in: the scanner view that the layouts place (see BaseScannerView).
 */
public class DHScannerView extends BaseScannerView {

    public DHScannerView(Context context) {
        super(context);
    }

    public DHScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The same torch switch under the name some screens use. */
    public void setFlashlightEnabled(boolean on) {
        setFlashlight(on);
    }
}
