package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * Provider contract that supplies tab fragments and their classes; each getter has a WithArgs
 * variant taking a Bundle.
 */
public abstract interface TabProvider extends BaseProvider
{
  public abstract void attachWithArgs(Activity activity, Bundle args);

  public abstract int getTabIndex();

  public abstract Fragment createFragment(Bundle args);

  public abstract boolean matchesFragment(Fragment fragment);

  /**
   * The boolean alone selects which class is returned.
   */
  public abstract Class getClassByFlag(boolean flag);

  public abstract boolean isEnabled();

  /**
   * Same as createFragment but with an extra index argument.
   */
  public abstract Fragment createFragmentAt(Bundle args, int index);

  public abstract Fragment getMapFragment();

  public abstract Class getDefaultClass();

  public abstract Fragment getHelpFragment();

  public abstract boolean isTabSupported();

  public abstract Fragment getUserFragment();

  public abstract void detachFrom(Activity activity);

  public abstract Class getAlarmClass();

  public abstract Fragment getPrimaryFragment();

  public abstract Fragment getRecordFragment();

  public abstract Fragment getRecordFragmentWithArgs(Bundle args);

  public abstract Class getPlaybackClass();

  /**
   * attachTo, attachWithArgs, attachWithFlag and detachFrom all act on an activity; keep attach
   * and detach calls paired.
   */
  public abstract void attachTo(Activity activity);

  public abstract Fragment getSecondaryFragment();

  public abstract Fragment getSecondaryFragmentWithArgs(Bundle args);

  public abstract Fragment getDeviceFragment();

  public abstract Class getSettingsClass();

  public abstract Fragment getPrimaryFragmentWithArgs(Bundle args);

  public abstract Fragment getSettingsFragment();

  public abstract Fragment getSettingsFragmentWithArgs(Bundle args);

  public abstract Fragment getLogFragment();

  public abstract Fragment getPlaybackFragment();

  public abstract Fragment getPlaybackFragmentWithArgs(Bundle args);

  public abstract void startWithArgs(Context context, Bundle args);

  public abstract void attachWithFlag(Activity activity, boolean flag);

  public abstract Fragment createFragmentByTag(String tag);

  public abstract Class getRecordClass();

  public abstract Fragment getDefaultFragment();

  public abstract Fragment getAboutFragment();

  public abstract Fragment getAlarmFragment();
}
