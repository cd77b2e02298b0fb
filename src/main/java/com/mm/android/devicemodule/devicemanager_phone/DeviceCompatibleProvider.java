/*
 * Three page getters ask the main screen's provider each time and hold nothing; the alarm pages
 * are recognised by type, and init does nothing.
 */
package com.mm.android.devicemodule.devicemanager_phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.fragment.ChannelTabProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device module's pages for the other modules: the play pages come from the main screen's
 * provider, the alarm pages are the device module's own.
 */
public class DeviceCompatibleProvider implements ChannelTabProvider {

    @Override
    public Fragment getLiveFragment() {
        // A new empty Bundle is passed on every call, so the page gets no arguments from here.
        return ProviderLocator.getDmssCompatibleProvider().getDoorFragment(new Bundle());
    }

    @Override
    public Fragment getPlayFragment() {
        return ProviderLocator.getDmssCompatibleProvider().getPreviewFragment(new Bundle());
    }

    @Override
    public int getTimeZoneItemLayout() {
        return R.layout.b_time_zone_item;
    }

    /**
     * The alarm box's push events: its alarm, tied to no channel.
     */
    @Override
    public HashMap<String, ArrayList<Integer>> getAlarmChannelMap() {
        HashMap<String, ArrayList<Integer>> alarmMap = new HashMap<>();
        // The event name maps to null rather than to a list of channels.
        alarmMap.put("AlarmBoxAlarm", null);
        return alarmMap;
    }

    @Override
    public boolean isDeviceFragment(Fragment fragment) {
        // Only these three alarm pages count as device pages; every other fragment returns false.
        return fragment instanceof AlarmBoxFragment || fragment instanceof SecurityFragment
                || fragment instanceof PartEditFragment;
    }

    @Override
    public Fragment getPlaybackFragment() {
        return ProviderLocator.getDmssCompatibleProvider().getVideoFragment(new Bundle());
    }

    /**
     * The play pages are shown in the main screen.
     */
    @Override
    public Class getPlayClass() {
        return ProviderLocator.getDmssCompatibleProvider().getMainActivityClass();
    }

    @Override
    public void init(Context context) {
    }
}
