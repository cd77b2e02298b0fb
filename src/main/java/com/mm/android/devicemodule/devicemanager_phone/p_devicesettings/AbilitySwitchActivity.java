/*
 * Keeps one ImageView whose selected state stands for on. It starts disabled, run(null) reads the
 * state, and each tap disables it again and calls run with the opposite state. Both paths call the
 * device provider off the main thread and post the outcome back to it. The posted outcome
 * re-enables the switch and either shows the new state or shows a failure toast.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.db.Device;

import java.util.Collections;
import java.util.HashMap;

/**
 * A cloud camera's ability that the user turns on or off (siren, searchlight, alarm areas): the
 * state is read from the device provider when the screen opens and a tap sends the other state.
 * The device comes in the "device" extra; the subclass names the ability and the title.
 */
public abstract class AbilitySwitchActivity extends BaseActivity implements View.OnClickListener {

    private Device device;
    private ImageView abilitySwitch;

    /** The ability's key in the device's ability status. */
    protected abstract String getAbility();

    /**
     * String resource used for both the title bar and the label beside the switch.
     */
    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_setting_switch);
        device = (Device) getIntent().getSerializableExtra("device");
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(getTitleRes());
        ((TextView) findViewById(R.id.devices_setting_text)).setText(getTitleRes());
        abilitySwitch = (ImageView) findViewById(R.id.devices_setting_switch);
        abilitySwitch.setOnClickListener(this);
        // Disabled until the first read returns, so a tap cannot send a state before the current
        // one is known.
        abilitySwitch.setEnabled(false);
        run(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        } else if (v == abilitySwitch) {
            // Disabled while a request is in flight, so repeated taps cannot start overlapping
            // requests; the opposite of the shown state is sent.
            abilitySwitch.setEnabled(false);
            run(!abilitySwitch.isSelected());
        }
    }

    /** Reads the state (on null) or sets it, on a worker thread; the switch shows the outcome. */
    private void run(final Boolean on) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean state = null;
                try {
                    if (on == null) {
                        AbilityStatusInfo info = ProviderLocator.getDeviceProvider().queryAbilityStatus(device.getIp(),
                                Collections.singletonList(getAbility()), null, 15000);
                        if (info != null && info.getDeviceMap() != null) {
                            // Only a value equal to "on", in any case, counts as on, and any other
                            // value or a missing key reads as off. A null info or map leaves state
                            // null and shows the read failure.
                            state = "on".equalsIgnoreCase(info.getDeviceMap().get(getAbility()));
                        }
                    } else {
                        AbilityStatusInfo info = new AbilityStatusInfo();
                        HashMap<String, String> map = new HashMap<>();
                        map.put(getAbility(), on ? "on" : "off");
                        info.setDeviceMap(map);
                        // The shown state changes only when the provider reports success; false
                        // leaves state null and shows the save failure.
                        if (ProviderLocator.getDeviceProvider().setAbilityStatus(device.getIp(), "", info, 15000)) {
                            state = on;
                        }
                    }
                } catch (Exception e) {
                    state = null;
                }
                final Boolean result = state;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result can arrive after the user has left, so the views are not
                        // touched once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        abilitySwitch.setEnabled(true);
                        if (result != null) {
                            abilitySwitch.setSelected(result);
                        } else {
                            Toast.makeText(AbilitySwitchActivity.this, on == null ? R.string.common_msg_get_cfg_failed
                                    : R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
