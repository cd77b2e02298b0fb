package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import com.mm.android.devicemodule.R;

/** The cloud camera's siren, turned on or off. */
public class SirenConfigActivity extends AbilitySwitchActivity {

    @Override
    protected String getAbility() {
        return "linkageSiren";
    }

    @Override
    protected int getTitleRes() {
        return R.string.device_function_label_bell_setting;
    }
}
