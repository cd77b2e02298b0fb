/*
 * Shows the second SoftAP add-device screen, where the user joins a Wi-Fi network through the
 * system settings and then continues. The fragment only renders and forwards input. Its presenter
 * is created in initPresenter, bound and started in initData, and unbound in onDestroy. The
 * presenter calls back through goNextStep, goErrorStep, goDeviceInit and showCurrentWifi. The
 * continue button and an AddDeviceEvent with code NEXT_STEP both lead to the same presenter.next
 * call.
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
import com.mm.android.deviceaddbase.contract.SoftApSetWifiContract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddbase.presenter.SoftApSetWifiPresenter;
import com.mm.android.deviceaddphone.DeviceAddResources;
import com.mm.android.deviceaddphone.ui.popup.MorePopupHelper;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.UiUtils;

public class SoftAPStep2SetWifiFragment<T extends SoftApSetWifiContract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener, SoftApSetWifiContract.View {

    public static Fragment newInstance() {
        return new SoftAPStep2SetWifiFragment();
    }

    /**
     * Label updated by showCurrentWifi. It is assigned in initView, so it must have been found
     * before the presenter reports a network name.
     */
    private TextView currentWifiText;


    @Override
    protected void initPresenter() {
        // Unchecked cast: the presenter is built with this fragment as its view and the hosting
        // activity as context, then stored as T in the base class field.
        mPresenter = (T) new SoftApSetWifiPresenter<>(this, getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(DeviceAddResources.layout.device_soft_ap_step2_setwifi_phone, container, false);
    }


    @Override
    protected void initView(View view) {
        // The title bar is a nested layout, so its center text and left back image are looked up
        // inside it, while the right "more" image is looked up from the whole view.
        View titleRl = view.findViewById(DeviceAddResources.id.deivce_soft_ap_step2_setwifi_title);
        TextView titleTextView = (TextView) titleRl.findViewById(DeviceAddResources.id.title_center);
        titleTextView.setText(DeviceAddResources.string.device_add_title);
        ImageView backImageView = (ImageView) titleRl.findViewById(DeviceAddResources.id.title_left_image);
        backImageView.setBackgroundResource(DeviceAddResources.drawable.title_manage_back_btn);
        backImageView.setOnClickListener(this);

        ImageView titleMoreIv = (ImageView) view.findViewById(DeviceAddResources.id.title_right_image);
        titleMoreIv.setVisibility(View.VISIBLE);
        titleMoreIv.setOnClickListener(this);
        titleMoreIv.setBackgroundResource(DeviceAddResources.drawable.common_nav_more_selector);

        View goWifiConfig = view.findViewById(DeviceAddResources.id.deivce_soft_ap_step2_setwifi_go_wifi_config);
        TextView connectedWifiNext = (TextView) view.findViewById(DeviceAddResources.id.deivce_soft_ap_step2_setwifi_wifi_connected_next);
        goWifiConfig.setOnClickListener(this);
        connectedWifiNext.setOnClickListener(this);

        ImageView wifiView = (ImageView) view.findViewById(DeviceAddResources.id.alarmbox_step2_hotspot);
        currentWifiText = (TextView) view.findViewById(DeviceAddResources.id.deivce_soft_ap_step2_setwifi_current_wifi);

    }

    @Override
    public void goNextStep() {
        AddDeviceNavigator.goSoftApNextStep(this);
    }

    @Override
    public void goErrorStep() {
        AddDeviceNavigator.goSoftApErrorStep(this);
    }

    @Override
    public void showCurrentWifi(String wifiName) {
        final String tmpWifiName = wifiName;
        if (getActivity() != null) {
            // The label is changed on the UI thread whatever thread calls this method. When the
            // fragment has no activity, the name is dropped instead.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentWifiText.setText(tmpWifiName);
                }
            });
        }
    }

    @Override
    public void goDeviceInit(DEVICE_NET_INFO_EX deviceNetInfo) {
        AddDeviceNavigator.goDeviceInit(this, deviceNetInfo);
    }

    @Override
    protected void initData() {
        // Bind comes before start so the presenter has the activity before it begins work.
        // onDestroy undoes the bind with getActivity() again.
        mPresenter.bind(getActivity());
        mPresenter.start();
    }


    @Override
    public void onDestroy() {
        // Unbind runs before super.onDestroy, so the presenter is released ahead of the base class
        // teardown.
        mPresenter.unbind(getActivity());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that UiUtils.isFastClick reports as too soon after the previous one are ignored.
        // A double tap therefore cannot open settings or call next twice.
        if (!UiUtils.isFastClick()) {
            int i = v.getId();
            if (i == DeviceAddResources.id.title_left_image) {
                // 返回键
                getFragmentManager().popBackStack();
            } else if (i == DeviceAddResources.id.deivce_soft_ap_step2_setwifi_go_wifi_config) {
                // Sends the user to the system Wi-Fi settings screen under request code 99 so they
                // can join the wanted network.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 99);
            } else if (i == DeviceAddResources.id.deivce_soft_ap_step2_setwifi_wifi_connected_next) {
                mPresenter.next();
            } else if (i == DeviceAddResources.id.title_right_image) {
                // Opens the shared overflow menu with option set OPTION3 and a null second
                // argument.
                new MorePopupHelper().show(getActivity(), null, MorePopupHelper.Option.OPTION3);
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        // Base event handling runs first. Then a NEXT_STEP event raised elsewhere advances the
        // flow exactly as the next button does.
        super.onMessageEvent(baseEvent);
        if (baseEvent instanceof AddDeviceEvent) {
            if (AddDeviceEvent.NEXT_STEP.equals(baseEvent.getCode())) {
                mPresenter.next();
            }
        }
    }

}
