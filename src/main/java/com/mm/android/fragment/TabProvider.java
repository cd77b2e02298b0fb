/*
 * Declares getters that return screens as plain Fragment or Class values, many fragments built
 * from a Bundle, so callers need no concrete screen type. It also has calls that act directly on
 * an Activity or Context, and no-argument boolean switches. No setter is declared, so every switch
 * is read-only through this contract.
 */
package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * Provider contract that supplies the screens' fragments and activity classes.
 */
public abstract interface TabProvider extends BaseProvider
{
  /**
   * Same Activity and Bundle shape as FragmentNavigator.backToMain.
   */
  public abstract void startMainActivity(Activity activity, Bundle args);

  public abstract int getMenuConfigResId();

  /**
   * Returns the preview as a Fragment, while startPreview starts it from a Context with a Bundle.
   */
  public abstract Fragment getPreviewFragment(Bundle args);

  /**
   * Same Fragment-to-boolean shape as ChannelTabProvider.isDeviceFragment and
   * PopupFragmentFactory.isPlayFragment.
   */
  public abstract boolean matchesFragment(Fragment fragment);

  /**
   * The playback device list when playback is true, else the live device list.
   */
  public abstract Class getDeviceListActivityClass(boolean playback);

  public abstract boolean isEnabled();

  /**
   * The play container fragment for a play type.
   */
  public abstract Fragment getPlayParentFragment(Bundle args, int playType);

  public abstract Fragment getCloudFragment();

  public abstract Class getAccessActivityClass();

  public abstract Fragment getAlarmControlFragment();

  public abstract boolean isTabSupported();

  public abstract Fragment getUserFragment();

  /**
   * Same Activity-only shape as PageHost.returnToPlayPage.
   */
  public abstract void backToPlayPage(Activity activity);

  public abstract Class getDoorActivityClass();

  public abstract Fragment getPrimaryFragment();

  public abstract Fragment getCloudStorageLoginFragment();

  public abstract Fragment getPhotoFragment(Bundle args);

  public abstract Class getFavoriteNewNameClass();

  /**
   * startMainActivity, openMemoryPlaySetting, showSnapshot and backToPlayPage all act on an
   * activity.
   */
  public abstract void openMemoryPlaySetting(Activity activity);

  public abstract Fragment getSettingsFragment();

  public abstract Fragment getSecondaryFragmentWithArgs(Bundle args);

  /**
   * The numbered getters run from Two to Fourteen, skipping Nine. Two, Three and Fourteen take a
   * Bundle and the rest take none.
   */
  public abstract Fragment getIndexTwelveFragment();

  public abstract Class getMainActivityClass();

  /**
   * Takes a Bundle, unlike the no-argument ChannelTabProvider.getPlaybackFragment. getLiveFragment
   * differs from its ChannelTabProvider counterpart in the same way.
   */
  public abstract Fragment getPlaybackFragment(Bundle args);

  public abstract Fragment getFavoriteFragment();

  public abstract Fragment getSettingsFragmentWithArgs(Bundle args);

  public abstract Fragment getMessageFragment();

  public abstract Fragment getUniSettingFragment();

  public abstract Fragment getDoorFragment(Bundle args);

  public abstract void startPreview(Context context, Bundle args);

  public abstract void openLocalFiles(Activity activity, boolean videos);

  /**
   * Builds a fragment from a String tag rather than a Bundle.
   */
  public abstract Fragment createFragmentByTag(String tag);

  public abstract Class getForgetPwdActivity();

  public abstract boolean isDarkStyle();

  public abstract Fragment getCloudPlaybackFragment(Bundle args);

  public abstract Fragment getLocalFileFragment();

  public abstract Fragment getCloudStorageCreateListFragment();

  public abstract Fragment getFilePlayFragment(String files);

  public abstract Fragment getAlarmBoxManagerFragment();

  public abstract Fragment getDeviceManagerFragment();

  public abstract Fragment getLiveFragment(Bundle args);

  public abstract Fragment getVideoFragment(Bundle args);

  public abstract Fragment getPreviewNavPlaybackFragment(Bundle args);

  /**
   * The fragments that ContainActivity hosts by its "index_type" extra (0 is the preview, 1 the
   * playback).
   */
  public abstract Fragment getIndexTwoFragment(Bundle args);

  public abstract Fragment getIndexThreeFragment(Bundle args);

  public abstract Fragment getIndexFourFragment();

  public abstract Fragment getIndexFiveFragment();

  public abstract Fragment getIndexSixFragment();

  public abstract Fragment getIndexSevenFragment();

  public abstract Fragment getIndexEightFragment();

  public abstract Fragment getIndexTenFragment();

  public abstract Fragment getIndexElevenFragment();

  public abstract Fragment getIndexThirteenFragment();

  public abstract Fragment getIndexFourteenFragment(Bundle args);

  public abstract Class getChannelActivityClass();

  public abstract Class getDoorCallActivityClass();

  public abstract Class getLaunchActivityClass();

  /**
   * Same signature as getMainActivityClass: no arguments, a raw Class returned.
   */
  public abstract Class getMainActivity();

  public abstract void showSnapshot(Activity activity, int window);

  /**
   * Hands a main-page request (a "Position" and its data) to the running main activity.
   */
  public abstract void postEvent(Context context, Bundle args);

  /**
   * Each of these no-argument booleans is read-only here. isLoggedIn also appears with the same
   * signature in FragmentNavigator.
   */
  public abstract boolean isDmssCompatible();

  public abstract boolean isCompatibleMode();

  public abstract boolean isHdEnabled();

  public abstract boolean isIconToastEnabled();

  public abstract boolean isLoggedIn();

  public abstract boolean isPad();

  public abstract boolean isSelectedImageSupported();

  public abstract boolean isSupportDoorCall();

  public abstract boolean isCallRingEnabled();
}
