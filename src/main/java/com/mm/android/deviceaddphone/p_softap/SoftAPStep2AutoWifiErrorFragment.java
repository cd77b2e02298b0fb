/*
 * Shows a soft-AP error page with an error text and a device label, and lets the user open the
 * system Wi-Fi settings or retry. A SoftAPStep2AutoWifiErrorPresenter is built with this fragment
 * and its activity, started in initData, and calls back updateErrorTips, navigateToNext and
 * showDeviceNetInfo. The try-again button and a return from the Wi-Fi settings screen both end in
 * presenter.retry(). Navigation from the callbacks runs whether or not the page is visible, unlike
 * SmartConfigStep3Fragment.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.contract.SoftAPStep2AutoWifiErrorContract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2AutoWifiErrorPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.resource.R;

public class SoftAPStep2AutoWifiErrorFragment<T extends SoftAPStep2AutoWifiErrorContract.Presenter> extends SoftAPBaseFragment<T>
        implements View.OnClickListener, SoftAPStep2AutoWifiErrorContract.View2 {
    private TextView errorText;
    private TextView deviceTypeText;
    private TextView tryAgainText;

    public SoftAPStep2AutoWifiErrorFragment() {
    }

    public static Fragment newInstance() {
        return new SoftAPStep2AutoWifiErrorFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step2_setwifi_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View topLayout = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        ((TextView) topLayout.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView backImage = (ImageView) topLayout.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);

        final ImageView addImg = (ImageView) view.findViewById(R.id.title_right_image);
        addImg.setVisibility(View.VISIBLE);
        addImg.setOnClickListener(this);
        addImg.setBackgroundResource(R.drawable.common_nav_more_selector);

        TextView tipTextView = (TextView) view.findViewById(R.id.deivce_soft_ap_step2_setwifi_go_wifi_config);
        // setFlags replaces the paint's flags with UNDERLINE_TEXT_FLAG alone, rather than adding
        // it to the existing ones.
        tipTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView tipTextView1 = (TextView) view.findViewById(R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next);

        tipTextView.setOnClickListener(this);
        tipTextView1.setOnClickListener(this);

        deviceTypeText = (TextView) view.findViewById(R.id.softap_step2_device_type);
        errorText = (TextView) view.findViewById(R.id.softap_step2_error_txt);
        tryAgainText = (TextView) view.findViewById(R.id.deivce_soft_ap_step2_try_again);
        tryAgainText.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        this.presenter = (T) new SoftAPStep2AutoWifiErrorPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        // Taps for which DensityUtils.isFastClick() returns true are ignored.
        if (DensityUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            AddDeviceNavigator.navigateBackFromError(getFragmentManager());
        } else if (id == R.id.deivce_soft_ap_step2_setwifi_go_wifi_config) {
            // Request code 99 is matched in onActivityResult so the presenter retries once the
            // user comes back.
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 99);
        } else if (id == R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next) {
            // This button has no action.
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().show(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        } else if (id == R.id.deivce_soft_ap_step2_try_again) {
            presenter.retry();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so every return from the settings screen retries. Other
        // request codes reach only the superclass.
        if (requestCode == 99) {
            LogHelper.d("blue", "wifi setting return", null);
            presenter.retry();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateErrorTips(String deviceType) {
        // deviceType must not be null. DB is an exact match; L26, C26 and DS are substring tests
        // in that order. A type matching none, such as "VTO2", leaves both texts as laid out. L26,
        // C26 and DS share error tip1, while DB uses tip2.
        if (deviceType.equals("DB")) {
            errorText.setText(R.string.add_device_softap_auto_error_tip2);
            deviceTypeText.setText("Doorbell-xxxxxxxx");
        } else if (deviceType.contains("L26")) {
            errorText.setText(R.string.add_device_softap_auto_error_tip1);
            deviceTypeText.setText("Camera_xxxxxxxx");
        } else if (deviceType.contains("C26")) {
            errorText.setText(R.string.add_device_softap_auto_error_tip1);
            deviceTypeText.setText("Camera_xxxxxxxx");
        } else if (deviceType.contains("DS")) {
            errorText.setText(R.string.add_device_softap_auto_error_tip1);
            deviceTypeText.setText("Doorbell-xxxxxxxx");
        }
    }

    @Override
    public void onDeviceStatusChanged(String ssid) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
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
}
