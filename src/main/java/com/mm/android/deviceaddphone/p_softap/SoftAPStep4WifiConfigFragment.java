/*
 * Asks WlanListPresenter to fetch the Wi-Fi networks of the device reached through its hotspot. A
 * connecting panel shows while the presenter works. When showTip reports a failure, an error panel
 * replaces it, offering try again and change password. fetch is the single entry point, used by
 * initData and by try again, and it resets the panels before each request. A fetched list and an
 * empty result both lead to the Wi-Fi list step, and goToPasswordPage leads to the SSID editing
 * step. Change password pops the back stack one step.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.contract.WlanListContract;
import com.mm.android.deviceaddbase.presenter.WlanListPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.R;
import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;

/**
 * The device is signed in to through its hotspot and its Wi-Fi networks fetched: fetched, their
 * list; refused, the step offers to try again or to change the password.
 */
public class SoftAPStep4WifiConfigFragment<T extends WlanListContract.Presenter> extends SoftAPBaseFragment<T>
        implements View.OnClickListener, WlanListContract.WlanListView {
    /**
     * The two panels are kept mutually exclusive: fetch shows this one and hides errorView, and
     * showTip does the reverse.
     */
    private View connectingView;
    private View errorView;

    public static Fragment newInstance() {
        return new SoftAPStep4WifiConfigFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step4_wificonfig, container, false);
    }

    @Override
    protected void initViews(View view) {
        View title = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_title);
        ((TextView) title.findViewById(R.id.title_center)).setText(R.string.device_add_title);
        ImageView back = (ImageView) title.findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_manage_back_btn);
        back.setOnClickListener(this);
        ImageView more = (ImageView) title.findViewById(R.id.title_right_image);
        more.setBackgroundResource(R.drawable.common_nav_more_selector);
        more.setOnClickListener(this);
        connectingView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_connecting);
        errorView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_tryagain);
        view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_try_again).setOnClickListener(this);
        view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_change_pwd).setOnClickListener(this);
    }

    @Override
    protected void createPresenter() {
        presenter = (T) new WlanListPresenter<>(this);
    }

    @Override
    protected void initData() {
        fetch();
    }

    private void fetch() {
        // Reset before each request, so an error from an earlier attempt doesn't stay visible
        // during a retry.
        connectingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        presenter.startWlanAdd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getActivity().onBackPressed();
        } else if (id == R.id.title_right_image) {
            // The more button opens the OPTION3 pop window, passing null as the second argument.
            new PopWindowFactory().showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        } else if (id == R.id.deivce_soft_ap_step4_wificonifg_try_again) {
            fetch();
        } else if (id == R.id.deivce_soft_ap_step4_wificonifg_change_pwd) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void showList(boolean isConfig) {
        // isConfig is ignored, so both kinds of list result navigate the same way.
        AddDeviceNavigator.goToWifiList(this);
    }

    @Override
    public void showNoWlan() {
        // Even with no network found, the list step is opened, the same as showList.
        AddDeviceNavigator.goToWifiList(this);
    }

    @Override
    public void goToPasswordPage() {
        AddDeviceNavigator.goToEditSSID(this);
    }

    @Override
    public void showTip(int stringId) {
        // The superclass shows the tip text first; then the panels switch to the error state.
        super.showTip(stringId);
        connectingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
