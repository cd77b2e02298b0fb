package com.mm.android.devicemodule.devicemanager_phone;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.fragment.ChannelTabProvider;
import com.mm.android.messagemodule.common.PushAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device module's compatible provider: the live, play and playback pages that the device
 * screens host come from the main module's provider, the time zone rows from this module.
 */
public class DeviceCompatibleProvider implements ChannelTabProvider {

    @Override
    public Fragment getLiveFragment() {
        return ProviderLocator.getDmssCompatibleProvider().getLiveFragment(null);
    }

    @Override
    public Fragment getPlayFragment() {
        return ProviderLocator.getDmssCompatibleProvider().getPreviewFragment(null);
    }

    @Override
    public Fragment getPlaybackFragment() {
        return ProviderLocator.getDmssCompatibleProvider().getPlaybackFragment();
    }

    @Override
    public Class getPlayClass() {
        return ProviderLocator.getDmssCompatibleProvider().getPreviewActivityClass(false);
    }

    @Override
    public int getTimeZoneItemLayout() {
        return R.layout.device_module_time_zone_item;
    }

    @Override
    public HashMap<String, ArrayList<Integer>> getAlarmChannelMap() {
        return PushAlarmManager.getInstance().createDefaultAlarmMap();
    }

    /** A page of this module, which a starting alarm box page replaces. */
    @Override
    public boolean isDeviceFragment(Fragment fragment) {
        return fragment.getClass().getName().startsWith("com.mm.android.devicemodule.");
    }

    @Override
    public void init(Context context) {
    }
}
