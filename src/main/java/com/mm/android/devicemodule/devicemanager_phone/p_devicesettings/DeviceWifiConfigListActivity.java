/*
 * Shows the networks a device can join and asks the presenter to join the tapped one.
 * WifiListPresenter reads the device and its current network from the intent and scans. It then
 * calls back showWifiList and showWifiListState, and once the device has joined it calls
 * onWifiConnected, which ends the screen with the joined network. wifiList keeps the same order as
 * the adapter rows, which is how a tapped position finds its WifiInfo.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiListContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.WifiListPresenter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks a cloud device sees ("deviceEntity", "curWifiInfo" extras); tapping one
 * joins the device to it. A joined network goes back as result 302 with its "curWifiInfo".
 */
public class DeviceWifiConfigListActivity extends BaseMvpActivity<WifiListContract.Presenter>
        implements WifiListContract.View, View.OnClickListener {

    private TextView currentText;
    private ListView wifiListView;
    /**
     * Holds the scanned networks in row order; each showWifiList call replaces it as a whole.
     */
    private final List<WifiInfo> wifiList = new ArrayList<>();

    @Override
    protected void initPresenter() {
        setContentView(R.layout.devices_setting_list);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_function_label_wifi_setting);
        currentText = (TextView) findViewById(R.id.devices_setting_text);
        wifiListView = (ListView) findViewById(R.id.devices_setting_list);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes wifiList directly, which holds because the adapter is built
                // from the same list in the same order.
                presenter.connectWifi(wifiList.get(position));
            }
        });
    }

    @Override
    protected void initListener() {
        presenter = new WifiListPresenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.dispatchIntentData(getIntent());
        // The current network is shown before the scan starts; with none in the intent, the text
        // keeps its layout value.
        CurWifiInfo current = presenter.getCurWifiInfo();
        if (current != null) {
            showCurrentWifi(current.getSSID(), current.isLinkEnable());
        }
        presenter.scanWifi(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        }
    }

    @Override
    public void showCurrentWifi(String ssid, boolean connected) {
        currentText.setText(ssid);
    }

    @Override
    public void showWifiList(List<WifiInfo> list) {
        // Clearing first keeps a rescan from appending to the old rows; a fresh adapter then
        // replaces the displayed names.
        wifiList.clear();
        wifiList.addAll(list);
        List<String> names = new ArrayList<>();
        for (WifiInfo info : list) {
            names.add(info.getSSID());
        }
        wifiListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void showWifiListState(int state) {
        // State 0 shows nothing; any other state gives the failure toast and leaves the list as it
        // was.
        if (state != 0) {
            showToastRes(R.string.common_msg_get_cfg_failed);
        }
    }

    @Override
    public void onWifiConnected(CurWifiInfo info) {
        Intent data = new Intent();
        data.putExtra("curWifiInfo", info);
        // The caller reads the "curWifiInfo" extra when it gets result code 302.
        setResult(302, data);
        finish();
    }
}
