/*
 * Shows the soft-AP automatic Wi-Fi page while a SoftAPStep2AutoWifiPresenter checks for the
 * device, then moves on through the callbacks the presenter calls. initData has the presenter load
 * device info, register a receiver on the activity and start checking. onDestroy unregisters that
 * receiver, so the two calls must stay paired. The page then goes to the next step, to net info or
 * to the network setup step, and isUiReady lets the presenter ask whether the page is visible.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.contract.SoftAPStep2AutoWifiContract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2AutoWifiPresenter;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.resource.R;

public class SoftAPStep2AutoWifiFragment<T extends SoftAPStep2AutoWifiContract.Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, SoftAPStep2AutoWifiContract.View2 {
    private TextView deviceTypeText;

    public SoftAPStep2AutoWifiFragment() {
    }

    public static Fragment newInstance() {
        return new SoftAPStep2AutoWifiFragment<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step2_autowifi_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View topLayout = view.findViewById(R.id.deivce_soft_ap_step2_autowifi_title);
        ((TextView) topLayout.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView backImage = (ImageView) topLayout.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);

        final ImageView addImg = (ImageView) view.findViewById(R.id.title_right_image);
        addImg.setVisibility(View.VISIBLE);
        addImg.setOnClickListener(this);
        addImg.setBackgroundResource(R.drawable.common_nav_more_selector);

        deviceTypeText = (TextView) view.findViewById(R.id.softap_step2_device_type);
    }

    @Override
    protected void initPresenter() {
        presenter = (T) new SoftAPStep2AutoWifiPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        // The receiver is registered with getActivity() here and unregistered with getActivity()
        // in onDestroy. Both calls must refer to the same activity to stay balanced.
        presenter.loadDeviceInfo();
        presenter.registerReceiver(getActivity());
        presenter.startCheckingDevice();
    }

    @Override
    public void onDestroy() {
        presenter.unregisterReceiver(getActivity());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Back only pops the fragment back stack, with no confirm dialog and no state reset.
            getFragmentManager().popBackStack();
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().show(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public void updateDeviceType(String deviceType) {
        // Matching follows the error page: an exact DB match, then L26 and C26 by substring. Any
        // other type leaves the label unchanged.
        if (deviceType.equals("DB")) {
            deviceTypeText.setText("Doorbell-xxxxxxxx");
        } else if (deviceType.contains("L26")) {
            deviceTypeText.setText("Camera_xxxxxxxx");
        } else if (deviceType.contains("C26")) {
            deviceTypeText.setText("Camera_xxxxxxxx");
        }
    }

    @Override
    public void navigateToNext() {
        AddDeviceNavigator.navigateToNext(this);
    }

    @Override
    public void showDeviceNetInfo(DEVICE_NET_INFO_EX deviceNetInfo) {
        AddDeviceNavigator.navigateToNetInfo(this, deviceNetInfo);
    }

    @Override
    public void onNetworkSetupStep() {
        AddDeviceNavigator.navigateToNetworkSetup(this);
    }

    @Override
    public boolean isUiReady() {
        // This page does no visibility check of its own before navigating; it only reports
        // visibility for the presenter to use.
        return isVisible();
    }
}
