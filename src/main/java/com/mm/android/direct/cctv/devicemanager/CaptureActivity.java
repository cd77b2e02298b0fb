/*
 * Runs the camera scanner only while the screen is in the foreground: it starts in onResume, stops
 * in onPause and is released in onDestroy. The listener is registered in onCreate, so decodes
 * arrive here. A non-empty decode turns the flashlight off and returns the text to the caller. An
 * empty decode is treated as a failure and the screen stays open.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.direct.gdmssphone.R;

/**
 * QR code scanner. A decoded code is handed back to the caller with RESULT_OK in the "result"
 * extra, which the callers parse for their own use (device serial, reset-password code, room
 * card); the "type" extra they send only tells them apart.
 */
public class CaptureActivity extends Activity implements BaseScannerView.HandleDecodeResultListener {

    private DHScannerView scannerView;
    private ImageView flashlightButton;
    /**
     * Tracks the flashlight state locally, since the button image and setFlashlight both follow
     * it.
     */
    private boolean flashlightOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);

        scannerView = (DHScannerView) findViewById(R.id.dh_scanview);
        // Registered before onResume starts scanning, so no decode is missed.
        scannerView.setHandleDecodeResuleListener(this);

        ((TextView) findViewById(R.id.title_center)).setText(R.string.dev_scan);
        ImageView backButton = (ImageView) findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(R.drawable.title_manage_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        flashlightButton = (ImageView) findViewById(R.id.title_right_image);
        flashlightButton.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);
        flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashlightOn = !flashlightOn;
                scannerView.setFlashlight(flashlightOn);
                flashlightButton.setBackgroundResource(flashlightOn
                        ? R.drawable.common_nav_lighting_h : R.drawable.common_nav_flashlight_close_selector);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping in onPause frees the camera while the screen is hidden; onResume starts it
        // again.
        scannerView.stopScan();
    }

    @Override
    protected void onDestroy() {
        // The scanner's resources are released before the activity's own teardown.
        scannerView.release();
        super.onDestroy();
    }

    @Override
    public void onDecodeResult(String result, byte[] bytes, int width, int height) {
        // Null or empty text goes down the failure path instead of being returned.
        if (result == null || result.length() == 0) {
            onDecodeFailed();
            return;
        }
        // Turned off before finishing, so the light doesn't stay on after the screen leaves.
        scannerView.setFlashlight(false);
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDecodeFailed() {
        Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
    }
}
