/*
 * Each time it resumes, the screen logs in on a worker thread, gives the handle to
 * WiredAlarmManager and reads the arming states. On the UI thread it then rebuilds the list from
 * armModeInfo and the per-device name preferences. The areas list and the adapter's rows stay
 * index-aligned. A tap passes the matching DataBean and the device to ModifyAreaConfigActivity.
 * Without an "alarmBoxInfo" device, the screen shows an empty list and never logs in.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.alarm.wired.WiredAlarmManager;
import com.mm.android.direct.alarm.wired.model.DataBean;
import com.mm.android.direct.gdmssphone.R;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of a wired alarm device ("alarmBoxInfo"): logs in, hands the session to
 * WiredAlarmManager and lists each area with its name (kept per device, as the area screen saves
 * it) and its arming state; an area opens its config screen, the contact button the device's
 * contact number.
 */
public class WiredPreviewActivity extends Activity {
    private Device device;
    private ArrayAdapter<String> adapter;
    /**
     * Row i of the adapter describes areas.get(i); the click handler relies on this pairing.
     */
    private final List<DataBean> areas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wired_alarm_areas);
        device = (Device) getIntent().getSerializableExtra("alarmBoxInfo");
        findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_manage_back_btn);
        findViewById(R.id.title_left_image).setOnClickListener(v -> finish());
        if (device != null) {
            ((TextView) findViewById(R.id.title_center)).setText(device.getDeviceName());
            // The device's contact number (the phone it calls on an alarm).
            findViewById(R.id.alarm_wired_contact).setVisibility(android.view.View.VISIBLE);
            findViewById(R.id.alarm_wired_contact).setOnClickListener(v ->
                    startActivity(new Intent(this, AddContactNameActivity.class).putExtra("alarmBoxInfo", device)));
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ModifyAreaConfigActivity.class);
            intent.putExtra("dataBean", areas.get(position));
            intent.putExtra("alarmBoxInfo", device);
            // Returning from the area screen triggers onResume, which reloads the names and
            // states.
            startActivityForResult(intent, 0);
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up name and arming changes made on other screens.
        super.onResume();
        if (device != null) {
            loadAreas();
        }
    }

    private void loadAreas() {
        // The login and query block on the network, so they stay off the UI thread.
        new Thread(() -> {
            LoginHandle login = DeviceLoginHelper.getInstance().login(device);
            final int error;
            if (login.handle == 0) {
                error = login.errorCode;
            } else {
                WiredAlarmManager.getInstance().setLoginHandle(login.handle);
                // A refused arming query is reported as error -1, which is distinct from the
                // login's own error codes.
                error = WiredAlarmManager.getInstance().queryAlarmMode() ? 0 : -1;
            }
            runOnUiThread(() -> {
                if (error != 0) {
                    Toast.makeText(this, getString(R.string.alarm_wired_login_failed, error), Toast.LENGTH_SHORT).show();
                } else {
                    showAreas();
                }
            });
        }, "wired-areas").start();
    }

    private void showAreas() {
        // Names are kept in one preferences file per device, keyed by its serial or address (the
        // ip field).
        SharedPreferences names = getSharedPreferences("WIRED_ALARM_DEVICE_AREA_" + device.getIp(), MODE_PRIVATE);
        // Both lists are cleared together to keep their indexes aligned.
        areas.clear();
        adapter.clear();
        // nArmModeRet is the number of areas the device reported.
        for (int i = 0; i < WiredAlarmManager.armModeInfo.nArmModeRet; i++) {
            DataBean area = new DataBean();
            area.setPosition(i);
            // Keys are 1-based while i is 0-based. For i = 0 the key ends in "_1", and an unnamed
            // area shows as "1".
            area.setParentAreaName(names.getString("WIRED_ALARM_DEVICE_AREA_" + (i + 1), String.valueOf(i + 1)));
            area.setParentArmingState(WiredAlarmManager.armModeInfo.stuArmMode[i].emArmState);
            areas.add(area);
            adapter.add(area.getParentAreaName() + "  " + armingText(area.getParentArmingState()));
        }
    }

    private String armingText(int state) {
        // States 1 and 5 both show as fully armed; any unlisted state shows no text.
        switch (state) {
            case 1:
            case 5:
                return getString(R.string.arming_total);
            case 2:
                return getString(R.string.arming_P1);
            case 3:
                return getString(R.string.arming_P2);
            case 4:
                return getString(R.string.arming_P);
            case 6:
                return getString(R.string.arming_disarm);
            default:
                return "";
        }
    }
}
