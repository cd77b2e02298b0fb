/*
 * Scans a QR code with the camera and hands each decoded string to the presenter's
 * handleScanResult. A gallery image picked through the right title button comes back under request
 * code 111 and goes to handleImageResult. The scanner view follows the fragment lifecycle: it
 * starts in onResume, stops in onPause and is released in onDestroy. The presenter steers this
 * screen through removeScanListener, resumeScan and restartScan, and through navigation callbacks
 * for the result, import-card, manual-input and device-manager pages.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.contract.AddDeviceContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class AddScanFragment<T extends AddDeviceContract.Presenter> extends
        BaseMvpFragment<T> implements View.OnClickListener,
        AddDeviceContract.View, BaseScannerView.HandleDecodeResultListener {

    /**
     * Mirrors flashlightOn through its selected state.
     */
    ImageView flashlightButton;

    private DHScannerView scannerView;

    private ImageView pictureButton;

    /**
     * Local record of the torch state; the flashlight button toggles it and goInputSnPage clears
     * it.
     */
    boolean flashlightOn = false;

    public static Fragment newInstance() {
        return new AddScanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.smart_capture_phone, container, false);

        return view;
    }

    @Override
    protected void initView(View view) {

        initTitleBar(view);

        flashlightButton = (ImageView) view.findViewById(R.id.scan_flashlight);

        flashlightButton.setOnClickListener(this);

        scannerView = (DHScannerView) view.findViewById(R.id.dh_scanview);

        scannerView.setHandleDecodeResuleListener(this);

        View sn = view.findViewById(R.id.input_sn_btn);

        sn.setOnClickListener(this);

        // Only the exact strings "huawei" and "HUAWEI" match; a value such as "Huawei" keeps the
        // tip image visible.
        String brand = android.os.Build.MANUFACTURER;

        // The scanning area tip image is not shown on Huawei phones
        if ("huawei".equals(brand) || "HUAWEI".equals(brand)) {

            view.findViewById(R.id.scanningarea_tip_img).setVisibility(View.GONE);

        }


    }

    @Override
    protected void initPresenter() {

        presenter = (T) new com.mm.android.deviceaddbase.presenter.AddDevicePresenter(this, getActivity());

    }

    @Override
    protected void initData() {

        // Records step 100 in the shared add state each time the data is initialised.
        DeviceAddManager.getInstance().setCurrentStep(100);

    }

    protected void initTitleBar(View view) {

        TextView title = (TextView) view.findViewById(R.id.title_center);

        title.setText(R.string.device_add_title);

        ImageView backBtn = (ImageView) view.findViewById(R.id.title_left_image);

        backBtn.setBackgroundResource(R.drawable.title_btn_back);

        backBtn.setOnClickListener(this);

        pictureButton = (ImageView) view.findViewById(R.id.title_right_image);

        pictureButton.setVisibility(View.VISIBLE);

        pictureButton.setBackgroundResource(R.drawable.common_nav_picture_selector);

        pictureButton.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the gallery picker or from a page pushed
        // on top.
        scannerView.startScan();

    }

    @Override
    public void onPause() {
        super.onPause();

        scannerView.stopScan();

    }

    @Override
    public void onDestroy() {

        // Releases the scanner before super.onDestroy runs.
        scannerView.release();

        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogHelper.d("blue", "add scan onActivityResult", null);

        // 111 is the request code used when the gallery is opened in onClick. A cancelled pick or
        // null data is ignored, and super is called for every request.
        if (requestCode == 111) {

            if (resultCode == Activity.RESULT_OK && data != null) {

                ((AddDeviceContract.Presenter) this.presenter).handleImageResult(data);

            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only the decoded text goes on to the presenter; the raw bytes, type and length are not used.
     */
    @Override
    public void onDecodeResult(String result, byte[] soure, int type, int length) {

        ((AddDeviceContract.Presenter) this.presenter).handleScanResult(result);

    }

    @Override
    public void goScanResultPage(String snResult) {

        AddDeviceNavigator.goScanResultPage(this, snResult);

    }

    @Override
    public void goImportCardPage(String card) {

        AddDeviceNavigator.goImportCardPage(this, card);

    }

    @Override
    public void backToDeviceManager() {

        new AppActionEvent(AppActionEvent.OTHER_GO_DEVICE_MANAGER_START).post();

        getActivity().finish();

    }

    @Override
    public void removeScanListener() {

        // Clearing the listener stops onDecodeResult from reaching the presenter until resumeScan
        // attaches this fragment again.
        if (scannerView != null) {
            scannerView.setHandleDecodeResuleListener(null);
        }

    }

    @Override
    public void restartScan() {

        // Starts the scanner without re-attaching the listener, so after removeScanListener it
        // scans without delivering results; resumeScan does both steps.
        if (scannerView != null) {

            scannerView.startScan();

        }

    }

    @Override
    public void goDeviceInfoPage(String softVersion) {

    }

    @Override
    public void resumeScan() {

        if (scannerView != null) {

            scannerView.setHandleDecodeResuleListener(this);
            scannerView.startScan();
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();

        if (i == R.id.title_left_image) {

            getActivity().finish();

        } else if (i == R.id.title_right_image) {

            // ACTION_PICK on external image storage lets the user choose one existing picture to
            // decode.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(intent, 111);

        } else if (i == R.id.input_sn_btn) {
            // Setting the flag makes AddEditFragment leave its serial field editable.
            DeviceAddManager.getInstance().setManualInput(true);
            goInputSnPage("");
        } else if (i == R.id.scan_flashlight) {

            // Each tap flips the torch: off to on, then on to off.
            flashlightOn = !flashlightOn;

            scannerView.setFlashlight(flashlightOn);

            flashlightButton.setSelected(flashlightOn);

        }

    }

    @Override
    public void onDecodeFailed() {

    }

    @Override
    public void goInputSnPage(String cloudSN) {

        // The torch is switched off before leaving, and flashlightOn is reset so the next tap
        // turns it on again.
        scannerView.setFlashlight(false);

        flashlightOn = false;

        AddDeviceNavigator.goInputSnPage(this);

    }

    /**
     * Contract callbacks that this screen does not act on are left empty.
     */
    @Override
    public void goDeviceTypePage() {

    }

    @Override
    public void goWifiConfigPage() {

    }

    @Override
    public void goWiredConfigPage() {

    }

    @Override
    public void goApConfigPage() {

    }

    @Override
    public void goCloudConfigPage() {
    }


}
