/*
 * Declares a provider of channel screens: live, play and playback fragments with no arguments, a
 * play Class, a layout resource id for time zone items, an alarm channel map and a device-fragment
 * test.
 */
package com.mm.android.fragment;

import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

import java.util.ArrayList;
import java.util.HashMap;

public abstract interface ChannelTabProvider extends BaseProvider
{
  public abstract Fragment getLiveFragment();

  public abstract Fragment getPlayFragment();

  public abstract int getTimeZoneItemLayout();

  public abstract HashMap<String, ArrayList<Integer>> getAlarmChannelMap();

  public abstract boolean isDeviceFragment(Fragment fragment);

  public abstract Fragment getPlaybackFragment();

  public abstract Class getPlayClass();
}
