/*
 * Shows the Wi-Fi networks a device can join during soft-AP setup and hands the user's pick to a
 * WlanListPresenter. initData asks the presenter to refresh, and the presenter answers through
 * showEmptyView or showWlanList; showWlanList's isConfig flag chooses which of two presenter lists
 * and adapters to show. A tapped row goes back to the presenter as connectWlan(pos), and the
 * presenter then calls navigateNext or navigateError. Leaving by the back icon logs out the
 * soft-AP login handle kept in DeviceAddManager's shared add-device info and sets it to -1, either
 * at once or after a confirmation dialog.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.contract.WlanListContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddbase.presenter.WlanListPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddphone.adapter.SSIDSAdapter;
import com.mm.android.deviceaddphone.adapter.WlanInfosAdapter;
import com.mm.android.deviceaddphone.navigation.DeviceAddNavigator;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.res.R;

public class SoftAPStep5ShowWifiListFragment<T extends WlanListContract.Presenter> extends SoftAPBaseFragment<T> implements View.OnClickListener, AdapterView.OnItemClickListener, WlanListContract.View {
    /**
     * Exactly one of noWifiView and wifiListView is visible at a time; showEmptyView and
     * showWlanList swap them.
     */
    private View noWifiView;
    private ListView wifiListView;
    /**
     * A new adapter is built on every showWlanList call, and only the one set last is attached to
     * wifiListView.
     */
    private SSIDSAdapter ssidAdapter;
    private WlanInfosAdapter wlanInfosAdapter;

    public static Fragment newInstance() {
        return new SoftAPStep5ShowWifiListFragment<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step5_show_wifi_list, container, false);
    }

    @Override
    protected void initViews(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_title);
        ((TextView) titleView.findViewById(R.id.title_center)).setText(R.string.device_add_title);

        ImageView leftImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        ImageView rightImage = (ImageView) titleView.findViewById(R.id.title_right_image);
        rightImage.setBackgroundResource(R.drawable.common_nav_more_selector);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        ImageView refreshImage = (ImageView) titleView.findViewById(R.id.title_right_image2);
        refreshImage.setVisibility(View.VISIBLE);
        refreshImage.setBackgroundResource(R.drawable.common_nav_refresh_n);
        refreshImage.setOnClickListener(this);

        wifiListView = (ListView) view.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_list);
        noWifiView = view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none);

        TextView noneText = (TextView) view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none_text);
        noneText.setOnClickListener(this);
    }

    @Override
    protected void createPresenter() {
        // The unchecked cast lets the generic field hold this presenter, which gets this fragment
        // so it can call the view methods below.
        presenter = (T) new WlanListPresenter<>(this);
    }

    @Override
    protected void initData() {

        LogHelper.d("blue", "isVisible = " + isVisible(), null);
        // Starts loading; the result arrives later through showEmptyView or showWlanList rather
        // than as a return value.
        presenter.refreshWlanState();
    }

    @Override
    public void onClick(View view) {
        // Taps that come too close after the previous one are dropped, so a double tap cannot open
        // two dialogs or log out twice.
        if (DensityUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.title_left_image) {
            // When the presenter says setup is still needed, leaving asks for confirmation first;
            // with add way 104 the message differs and confirming finishes the whole activity,
            // otherwise it exits to the device-add home screen.
            if (presenter.isNeedConfig()) {
                if (DeviceAddManager.getAddDeviceInfo().getAddWay() == 104) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.device_add_exit_net_config);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int pos) {
                            long l = DeviceAddManager.getAddDeviceInfo().getSoftapLoginHandle();
                            LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + l, null);
                            // -1 means no open login; only a live handle is logged out, and it is
                            // reset right after so a later step does not log out the same handle
                            // again.
                            if (l != -1L) {
                                INetSDK.Logout(l);
                                LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                                DeviceAddManager.getAddDeviceInfo().setSoftapLoginHandle(-1L);
                            }
                            SoftAPStep5ShowWifiListFragment.this.getActivity().finish();
                        }
                    });
                    // Cancel has an empty handler, so the dialog just closes and the user stays on
                    // this screen.
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int pos) {
                        }
                    });
                    builder.show();
                }
                else {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.device_add_exit_tips);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int pos) {
                            long l = DeviceAddManager.getAddDeviceInfo().getSoftapLoginHandle();
                            LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + l, null);
                            if (l != -1L) {
                                INetSDK.Logout(l);
                                LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                                DeviceAddManager.getAddDeviceInfo().setSoftapLoginHandle(-1L);
                            }
                            DeviceAddNavigator.exitToDeviceAddHome(SoftAPStep5ShowWifiListFragment.this.getFragmentManager());
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int pos) {
                        }
                    });
                    builder.show();
                }
            }
            else {
                // No setup pending: the handle is released straight away with no dialog, and the
                // user goes back one step instead of leaving the flow.
                long l = DeviceAddManager.getAddDeviceInfo().getSoftapLoginHandle();
                LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + l, null);
                if (l != -1L) {
                    INetSDK.Logout(l);
                    LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                    DeviceAddManager.getAddDeviceInfo().setSoftapLoginHandle(-1L);
                }
                DeviceAddNavigator.backFromWifiList(this.getFragmentManager());
            }
        }
        else if (i == R.id.title_right_image) {
            new PopWindowFactory().showPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
        else if (i == R.id.device_soft_ap_step5_show_wifi_list_none_text) {
            // The text on the empty view acts as a back action and pops this fragment off the
            // stack.
            getFragmentManager().popBackStack();
        }
        else if (i == R.id.title_right_image2) {
            // The refresh icon calls startWlanAdd, not refreshWlanState.
            presenter.startWlanAdd();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The position is passed on unchanged, so it indexes whichever presenter list fed the
        // attached adapter.
        presenter.connectWlan(pos);
    }

    @Override
    public void showEmptyView() {
        wifiListView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWlanList(boolean isConfig) {
        wifiListView.setVisibility(View.VISIBLE);
        noWifiView.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached; in that case the views are still
        // switched but no adapter is built.
        if (getActivity() != null) {
            // With isConfig false the rows come from getAccessPoint through SSIDSAdapter; with
            // true they come from getWlanList through WlanInfosAdapter.
            if (!isConfig) {
                ssidAdapter = new SSIDSAdapter(getActivity());
                ssidAdapter.setData(presenter.getAccessPoint());
                wifiListView.setAdapter(ssidAdapter);
            }
            else {
                wlanInfosAdapter = new WlanInfosAdapter(getContext());
                wlanInfosAdapter.setData(presenter.getWlanList());
                wifiListView.setAdapter(wlanInfosAdapter);
            }
            // The click listener is set only when an adapter is attached, so an empty or detached
            // list does not route taps to connectWlan.
            wifiListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void navigateNext() {
        // The presenter calls this after a successful connectWlan, moving on to the password
        // screen.
        DeviceAddNavigator.goToEditSSID(this);
    }

    @Override
    public void navigateError() {
        // Failure path: the presenter sends the user to the network-error confirmation screen.
        DeviceAddNavigator.goToConfirmNetError(this);
    }

}
