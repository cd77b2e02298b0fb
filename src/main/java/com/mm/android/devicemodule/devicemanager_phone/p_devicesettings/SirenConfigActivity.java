/*
 * Reuses AbilitySwitchActivity's switch screen for the "linkageSiren" ability and adds a row that
 * opens the device's alarm sounds. A tap fetches the ringtone config on a background thread. Back
 * on the UI thread, the result either shows a failure toast or starts DeviceAlarmSoundListActivity
 * with the config and the sn.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.db.Device;

/**
 * The cloud camera's siren, turned on or off; its alarm sound row reads the device's sounds through
 * the SaaS provider and opens DeviceAlarmSoundListActivity to choose one.
 */
public class SirenConfigActivity extends AbilitySwitchActivity {

    @Override
    protected String getAbility() {
        return "linkageSiren";
    }

    @Override
    protected int getTitleRes() {
        return R.string.device_function_label_bell_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra row is looked up after super.onCreate, which must have set a layout containing
        // devices_setting_more.
        super.onCreate(savedInstanceState);
        TextView sound = (TextView) findViewById(R.id.devices_setting_more);
        sound.setText(R.string.device_function_siren_sound);
        sound.setVisibility(View.VISIBLE);
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSounds();
            }
        });
    }

    private void openSounds() {
        // Reads the "device" extra again on each tap; the value from getIp is what the sound list
        // receives as "sn".
        final String sn = ((Device) getIntent().getSerializableExtra("device")).getIp();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RingstoneConfig config;
                try {
                    // Runs off the UI thread because it waits on the SaaS provider. Any exception
                    // becomes a null config, which gets the same failure toast as an empty answer.
                    config = ProviderLocator.getSaasProvider().getRingstoneConfig(ProviderLocator.getAccountProvider().getUserId(), sn, 15000);
                } catch (Exception e) {
                    config = null;
                }
                final RingstoneConfig result = config;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request can finish after the user has left; a finishing screen
                        // starts nothing and shows no toast.
                        if (isFinishing()) {
                            return;
                        }
                        if (result == null) {
                            Toast.makeText(SirenConfigActivity.this, R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(SirenConfigActivity.this, DeviceAlarmSoundListActivity.class)
                                    .putExtra("config", result).putExtra("sn", sn));
                        }
                    }
                });
            }
        }).start();
    }
}
