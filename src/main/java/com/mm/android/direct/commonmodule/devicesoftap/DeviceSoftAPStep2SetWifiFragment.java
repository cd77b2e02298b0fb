/*
 * Shows which Wi-Fi network the phone is on during the second soft-AP setup step. Once a network
 * is joined, it passes that network's DHCP gateway address to the device-info step. A
 * NetworkChangeReceiver is registered in onCreate for connectivity broadcasts, and its callback
 * onNetworkChanged reruns updateCurrentWifi on the UI thread so the label and mSsid follow network
 * switches; onDestroy unregisters it. mSsid is the shared state: updateCurrentWifi fills it, and
 * the next button refuses to proceed while it is empty. Back returns to the guide step, and next
 * builds a Bundle holding deviceIP for DeviceSoftAPStep3EditInfoFragment.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.NetworkChangeReceiver;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class DeviceSoftAPStep2SetWifiFragment extends BaseFragment
        implements View.OnClickListener, NetworkChangeReceiver.NetworkListener {
    /**
     * SSID of the current connection with its quotes removed, or "" when there is none; only
     * updateCurrentWifi writes it and only the next button reads it.
     */
    private String mSsid;
    private TextView mCurrentWifiText;
    /**
     * Kept so onDestroy can unregister exactly the instance that was registered and detach this
     * fragment from it.
     */
    private NetworkChangeReceiver mNetworkReceiver;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView so it lives for the whole fragment,
        // matching the unregister in onDestroy.
        registerNetworkReceiver();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_soft_ap_step2_setwifi, container, false);
        initViews(view);
        refreshWifiInfo();
        return view;
    }

    public void onDestroy() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(this.mNetworkReceiver);
            // Drops the receiver's reference to this fragment once the receiver is unregistered.
            this.mNetworkReceiver.setNetworkListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void handleMessage2(Message msg) {
    }

    private void registerNetworkReceiver() {
        if (getActivity() != null) {
            ((DeviceSoftAPActivity) getActivity()).setCurrentFragment(this);
        }
        this.mNetworkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new android.content.IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Calls getActivity() without the null check above, so this must run while the fragment is
        // attached, as it is when reached from onCreate.
        getActivity().registerReceiver(this.mNetworkReceiver, filter);
        this.mNetworkReceiver.setNetworkListener(this);
    }

    private void initViews(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        ((TextView) titleView.findViewById(R.id.title_center)).setText(R.string.device_soft_ap_config);
        ImageView backImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);
        View goWifiConfigView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_go_wifi_config);
        TextView connectedNextText = (TextView) view.findViewById(R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next);
        goWifiConfigView.setOnClickListener(this);
        connectedNextText.setOnClickListener(this);
        ImageView hotspotImage = (ImageView) view.findViewById(R.id.alarmbox_step2_hotspot);
        // Door devices get their own hotspot illustration; any other device type keeps the image
        // from the layout.
        if ("DOOR".equals(((DeviceSoftAPActivity) getActivity()).getDeviceType())) {
            hotspotImage.setImageResource(R.drawable.vto_body_vto_hotspot);
        }
        this.mCurrentWifiText = ((TextView) view.findViewById(R.id.deivce_soft_ap_step2_setwifi_current_wifi));
    }

    private void refreshWifiInfo() {
        updateCurrentWifi();
    }

    public void onClick(View view) {
        // A tap that CommonHelper2.isFastClick() flags is ignored, so a double tap does not run
        // the action twice.
        if (CommonHelper2.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_left_image:
                showGuideFragment();
                break;
            case R.id.deivce_soft_ap_step2_setwifi_go_wifi_config:
                // Opens the system Wi-Fi settings screen, where the user joins the device's
                // hotspot.
                startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 99);
                break;
            case R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next:
                // mSsid is "" both when nothing is joined and when Android hides the name, so
                // either case blocks moving on.
                if ("".equals(this.mSsid)) {
                    showErrorToast(R.string.device_soft_ap_step2_no_wifi, 0);
                    return;
                }
                Bundle args = new Bundle();
                // The gateway of the joined hotspot serves as the device address; step four reads
                // this key to reach the device.
                args.putString("deviceIP", getGatewayIp());
                DeviceSoftAPStep3EditInfoFragment fragment = new DeviceSoftAPStep3EditInfoFragment();
                fragment.setArguments(args);
                replaceFragment(fragment);
                break;
        }
    }

    /**
     * Formats the DHCP gateway of the current Wi-Fi link as dotted decimal, or returns "" when no
     * DHCP info is available.
     */
    public String getGatewayIp() {
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService("wifi");
        if (wifiManager.getDhcpInfo() == null) {
            return "";
        }
        // The gateway address is stored with its first octet in the lowest byte
        long gateway = wifiManager.getDhcpInfo().gateway;
        StringBuffer ip = new StringBuffer();
        ip.append(String.valueOf((int) (gateway & 0xffL))).append('.');
        ip.append(String.valueOf((int) (gateway >> 8 & 0xffL))).append('.');
        ip.append(String.valueOf((int) (gateway >> 16 & 0xffL))).append('.');
        ip.append(String.valueOf((int) (gateway >> 24 & 0xffL)));
        return ip.toString();
    }

    /**
     * Navigates back by building a fresh guide fragment and replacing this one, not by popping a
     * back stack.
     */
    private void showGuideFragment() {
        DeviceSoftAPStep1GuideFragment guideFragment = new DeviceSoftAPStep1GuideFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.device_soft_ap_content, guideFragment);
        // commitAllowingStateLoss lets the switch happen even after the activity has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void replaceFragment(BaseFragment frag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.device_soft_ap_content, frag);
        transaction.commitAllowingStateLoss();
    }

    private void updateCurrentWifi() {
        // Reached from onCreateView and from the network callback, so it needs an attached
        // fragment and mCurrentWifiText already set by initViews.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
        NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifiState != NetworkInfo.State.CONNECTED) {
            this.mCurrentWifiText.setText(getString(R.string.device_soft_ap_current_wifi) + getString(R.string.device_soft_ap_step2_no_wifi_state));
        }
        WifiInfo wifiInfo = ((WifiManager) getActivity().getSystemService("wifi")).getConnectionInfo();
        this.mSsid = "";
        if (wifiInfo != null) {
            // Android wraps a readable SSID in double quotes, so a reported "HomeNet" with its
            // quotes becomes HomeNet.
            this.mSsid = wifiInfo.getSSID().replaceAll("\"", "");
        }
        // Android returns the literal <unknown ssid> when no network is joined or the name is
        // withheld from the app; it is treated as no network.
        if (this.mSsid.equals("<unknown ssid>")) {
            this.mSsid = "";
        }
        if ("".equals(this.mSsid)) {
            this.mCurrentWifiText.setText(getString(R.string.device_soft_ap_current_wifi) + getString(R.string.device_soft_ap_step2_no_wifi_state));
        } else {
            this.mCurrentWifiText.setText(getString(R.string.device_soft_ap_current_wifi) + this.mSsid);
        }
    }

    @Override
    public void onNetworkChanged() {
        if (getActivity() != null) {
            // The callback may arrive off the main thread, so the view update is posted to the UI
            // thread; the null check skips it once the fragment is detached.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    DeviceSoftAPStep2SetWifiFragment.this.updateCurrentWifi();
                }
            });
        }
    }
}
