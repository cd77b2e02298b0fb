package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseProvider;

import com.mm.db.Device;

import java.util.List;

/**
 * Provider contract for screen and fragment navigation.
 */
public abstract interface FragmentNavigator extends BaseProvider
{
  public abstract void goBuyCloudStorage(Activity activity, String value, int code);

  /**
   * Eight positional arguments: two longs, an int and five strings; callers must match the
   * declared order exactly, since same-typed values swap silently.
   */
  public abstract boolean configPush(long number1, String text1, String text2, long number2, int type, String text3, String text4, String text5);

  public abstract String getSnapshotPath(String label);

  public abstract String getKey();

  public abstract void reset();

  public abstract boolean isLoggedIn();

  public abstract void openPlaySettings(Activity activity, int requestCode);

  public abstract void enterScreen(Activity activity);

  public abstract void startPage(Activity activity, Bundle args, int requestCode);

  public abstract void goBack(Fragment fragment);

  /**
   * openChannelList and openChannelSelector share the items and key arguments; only the latter
   * also takes an activity.
   */
  public abstract void openChannelList(Fragment fragment, List<Integer> items, String key);

  public abstract void leaveScreen(Activity activity, int code);

  public abstract void removeTag(String tag);

  public abstract void setServiceAddress(String key);

  public abstract String getToken();

  /**
   * The boolean changes how the value is split; the result is an array of parts.
   */
  public abstract String[] getRecordPaths(String value, boolean flag);

  public abstract void restoreArgs(Bundle args);

  public abstract Class getTargetClass();

  public abstract void enterLandscape(Fragment fragment);

  public abstract String getUid();

  public abstract void openChannelSelector(Activity activity, List<Integer> items, String key, Fragment fragment);

  /**
   * Takes a two-dimensional byte array alongside the Bundle.
   */
  public abstract void updateMotionRegion(Bundle args, byte[][] data);

  public abstract boolean isBusy();

  public abstract void returnFromActivity(Activity activity, Bundle args);

  public abstract void setTag(String tag);

  public abstract boolean isReady();

  public abstract String getErrorMessage(Context context, int resId, String text);

  public abstract void openFragmentActivity(FragmentActivity activity, String value, int code);

  public abstract String getScreenTitle();

  /**
   * Attaches a fragment at an index under a given tag.
   */
  public abstract void selectDevice(Fragment fragment, int index, String tag);

  /**
   * The same calls under the other names that the screens use.
   */
  public abstract boolean configAlarmBoxPush(long number1, String text1, String text2, long number2, int type, String text3, String text4, String text5);

  public abstract boolean registerPush(long number1, String text1, String text2, long number2, int type, String text3, String text4, String text5);

  public abstract String getErrorDescription(Context context, int resId, String text);

  public abstract String getErrorTip(Context context, int resId, String text);

  public abstract String getPushToken();

  public abstract String getRegisterId();

  public abstract void openPlayPage(Activity activity, Bundle args, int requestCode);

  public abstract void goToChannelSelect(Fragment fragment, List<Integer> items, String key);

  public abstract void backToDeviceList(Fragment fragment);

  public abstract void returnFromFragment(Fragment fragment);

  public abstract void onEnterLandscape(Fragment fragment);

  public abstract void backToMain(Activity activity, Bundle args);

  public abstract void openMainPage(Fragment fragment);

  public abstract void openDeviceList(Fragment fragment);

  public abstract void openDeviceFunction(Activity activity, Device device);

  public abstract void openDeviceSettings(Fragment fragment, List<Integer> items, String password);

  public abstract void showToast(Activity activity, String message, int status);
}
