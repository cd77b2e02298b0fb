/*
 * Scans a code with the camera to get a device serial, or lets the user skip scanning, then opens
 * EditActivity with the serial under "result". This screen's own extras are forwarded, so the
 * connection-type flags reach the edit screen. Scanning runs only while the screen is in the
 * foreground.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class WifiCaptureActivity extends BaseActivity implements BaseScannerView.HandleDecodeResultListener {
    private DHScannerView scannerView;
    private ImageView flashButton;

    boolean flashOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_init_capture);

        scannerView = (DHScannerView) findViewById(R.id.dh_scanview);
        scannerView.setHandleDecodeResuleListener(this);

        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        ImageView leftImg = (ImageView) findViewById(R.id.title_left_image);
        flashButton = (ImageView) findViewById(R.id.title_right_image);
        titleCenter.setText(getResources().getString(R.string.dev_scan));
        leftImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        flashButton.setVisibility(View.VISIBLE);
        flashButton.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiCaptureActivity.this.finish();
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches the torch and its icon together; openEditWithSn resets both to
                // off before leaving.
                flashOn = !flashOn;
                scannerView.setFlashlight(flashOn);
                int bg = flashOn ? R.drawable.common_nav_lighting_h : R.drawable.common_nav_flashlight_close_selector;
                flashButton.setBackgroundResource(bg);
            }
        });
        TextView inputSN = (TextView) findViewById(R.id.input_sn_btn);
        inputSN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty serial leaves the edit screen's field empty and editable, because
                // EditActivity only prefills results of 1 to 30 characters.
                openEditWithSn("");
            }
        });

        String model = Build.MANUFACTURER;
        // Exact match only, so a manufacturer string in any other letter case still shows the
        // scanning-area tip image.
        if ("huawei".equals(model) || "HUAWEI".equals(model)) {
            ((View) findViewById(R.id.scanningarea_tip_img)).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts in onResume and stops in onPause, so the camera is held only while this
        // screen is visible, including on return from EditActivity.
        scannerView.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopScan();
    }

    @Override
    protected void onDestroy() {
        scannerView.release();
        super.onDestroy();
    }

    public void handleScanResult(String result) {
        // An empty decode result shows an error toast and the user stays on the scanner.
        if (result.equals(""))
            showErrorToast("Scan failed!", 0);
        else {
            // Takes the run of letters and digits after "SN:" and stops at the first other
            // character; for example, "XX SN:AB12CD34;P" becomes "AB12CD34".
            if (result.indexOf("SN:") != -1) {
                int snEnd = result.length();
                for (int i = result.indexOf("SN:") + 3; i < result.length(); i++) {
                    char ch = result.charAt(i);
                    if ((Character.isDigit(ch) || Character.isLetter(ch)))
                        continue;
                    snEnd = i;
                    break;
                }
                result = result.substring(result.indexOf("SN:") + 3, snEnd);
            }

            String sn = AlarmBoxHelper.parseScanResult(result);

            if (sn != null) {
                // Keeps only the text after the last comma; for example, "A,B,AB12CD34" becomes
                // "AB12CD34".
                if (sn.contains(",")) {
                    int lastComma = sn.lastIndexOf(",");
                    sn = sn.substring(lastComma + 1);
                }
            }

            // A null serial is passed through; EditActivity treats null like empty and leaves the
            // field editable.
            openEditWithSn(sn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 40004) {
            setResult(40004);
            this.finish();
        }
    }

    /**
     * Turns the torch off first so it does not stay lit while the edit screen is open.
     */
    private void openEditWithSn(String sn) {
        scannerView.setFlashlight(false);
        flashOn = false;
        flashButton.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);
        Intent searchIntent = new Intent(this, EditActivity.class);
        // Reuses this screen's extras, so the flags from the type selection reach EditActivity
        // along with "result".
        Bundle bundle = WifiCaptureActivity.this.getIntent().getExtras();
        bundle.putString("result", sn);
        bundle.putBoolean("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
        searchIntent.putExtras(bundle);
        startActivityForResult(searchIntent, 100);
    }

    @Override
    public void onDecodeResult(String result, byte[] data, int width, int height) {
        handleScanResult(result);
    }

    @Override
    public void onDecodeFailed() {
        showErrorToast("Scan failed!", 0);
    }
}
