/*
 * Supplies the alarmMD ability key and the area setting title; the reading, writing and switch
 * handling all come from AbilitySwitchActivity.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import com.mm.android.devicemodule.R;

/** The cloud camera's alarm areas (motion detection alarm), turned on or off. */
public class DefenceSettingActivity extends AbilitySwitchActivity {

    @Override
    protected String getAbility() {
        return "alarmMD";
    }

    @Override
    protected int getTitleRes() {
        return R.string.device_function_label_area_setting;
    }
}
