/*
 * Error step for a device that didn't answer on its hotspot, with a way to join the hotspot in the
 * system Wi-Fi settings and look again. createPresenter builds a
 * SoftAPStep2AutoWifiErrorPresenter, and initData starts it. The presenter reports back through
 * the View2 callbacks: a network name to display, the next step, or the found device's network
 * info. Returning from Wi-Fi settings, the next button and the try-again button all end in
 * presenter.retry().
 */
package com.mm.android.deviceaddphone.p_softap;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.contract.SoftAPStep2AutoWifiErrorContract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2AutoWifiErrorPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;

/**
 * The phone was joined to the device's hotspot by hand, but the device didn't answer on it: the
 * user joins the hotspot in the Wi-Fi settings and the device is looked for again.
 */
public class SoftAPStep2ManualWifiErrorFragment<T extends SoftAPStep2AutoWifiErrorContract.Presenter> extends SoftAPBaseFragment<T>
        implements View.OnClickListener, SoftAPStep2AutoWifiErrorContract.View2 {
    /**
     * Request code that tags the Wi-Fi settings launch, so onActivityResult can tell that return
     * apart from other results.
     */
    private static final int WIFI_SETTINGS = 99;
    private TextView currentWifiText;

    public static Fragment newInstance() {
        return new SoftAPStep2ManualWifiErrorFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step2_setwifi_phone, container, false);
    }

    @Override
    protected void initViews(View view) {
        View title = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        ((TextView) title.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView back = (ImageView) title.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_manage_back_btn);
        back.setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step2_setwifi_go_wifi_config).setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next).setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step2_try_again).setOnClickListener(this);
        currentWifiText = (TextView) view.findViewById(R.id.softap_step2_device_type);
        ((TextView) view.findViewById(R.id.softap_step2_error_txt)).setText(R.string.device_add_help_softap);
    }

    @Override
    protected void createPresenter() {
        // Unchecked cast: the presenter is always this concrete class, whatever T the fragment was
        // declared with.
        presenter = (T) new SoftAPStep2AutoWifiErrorPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getActivity().onBackPressed();
        } else if (id == R.id.deivce_soft_ap_step2_setwifi_go_wifi_config) {
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), WIFI_SETTINGS);
        } else {
            presenter.retry();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WIFI_SETTINGS) {
            // resultCode is ignored, because the settings screen gives no useful result; coming
            // back is itself the cue to look for the device again.
            presenter.retry();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateErrorTips(String deviceType) {
    }

    @Override
    public void onDeviceStatusChanged(String ssid) {
        // The name is shown exactly as the presenter passes it.
        currentWifiText.setText(ssid);
    }

    @Override
    public void navigateToNext() {
        AddDeviceNavigator.navigateToNext(this);
    }

    @Override
    public void showDeviceNetInfo(DEVICE_NET_INFO_EX deviceNetInfo) {
        // The found device's network info is handed on to the navigator's net-info step.
        AddDeviceNavigator.navigateToNetInfo(this, deviceNetInfo);
    }
}
