/*
 * Gives AbilitySwitchActivity the "searchLight" ability key and the title, so its shared switch
 * screen controls that ability.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import com.mm.android.devicemodule.R;

/** The cloud camera's searchlight, turned on or off. */
public class SearchlightConfigActivity extends AbilitySwitchActivity {

    @Override
    protected String getAbility() {
        return "searchLight";
    }

    @Override
    protected int getTitleRes() {
        return R.string.device_function_label_searchlight_setting;
    }
}
