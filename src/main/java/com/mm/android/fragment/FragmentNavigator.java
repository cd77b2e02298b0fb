/*
 * Declares a broad navigation and service contract for screens. Its methods open pages from an
 * Activity or Fragment, register push as a boolean result, and build snapshot and recording paths.
 * It also returns tokens and ids, and error text keyed by an int code and a type String. Several
 * methods have identical parameter lists, such as the three push calls and the three error-text
 * calls, so a call written for one compiles against the others.
 */
package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseProvider;

import com.mm.db.Device;

import java.util.List;

public abstract interface FragmentNavigator extends BaseProvider
{
  public abstract void goBuyCloudStorage(Activity activity, String deviceSn, int channelIndex);

  /**
   * Eight positional arguments, five of them Strings (token, channel, onText, offText, channels);
   * swapped Strings still compile, so callers must keep the declared order. The boolean reports
   * the result.
   */
  public abstract boolean configPush(long deviceId, String token, String channel, long timeSpan, int type, String onText, String offText, String channels);

  public abstract String getSnapshotPath(String type);

  public abstract String getDefaultFavoriteName();

  public abstract void initSnapshotDir();

  public abstract boolean isLoggedIn();

  public abstract void openPlaySettings(Activity activity, int channelId);

  public abstract void openHelp(Activity activity);

  public abstract void startPage(Activity activity, Bundle args, int type);

  public abstract void goBack(Fragment fragment);

  /**
   * openChannelList and openChannelSelector share the channel ids and type arguments; only the latter
   * also takes an activity.
   */
  public abstract void openChannelList(Fragment fragment, List<Integer> channelIds, String type);

  public abstract void openTalk(Activity activity, int talkId);

  public abstract void addAttachTask(String deviceSn);

  /**
   * No getter for this address is declared in this contract.
   */
  public abstract void setServiceAddress(String address);

  public abstract String getToken();

  /**
   * A new recording's video path (.dav when dav is true, else .mp4) and its .jpg thumbnail path,
   * in the folder of the given device type.
   */
  public abstract String[] getRecordPaths(String type, boolean dav);

  public abstract void restoreArgs(Bundle args);

  public abstract Class getTargetClass();

  public abstract void enterLandscape(Fragment fragment);

  public abstract String getUid();

  public abstract void openChannelSelector(Activity activity, List<Integer> channelIds, String type, Fragment fragment);

  /**
   * Takes the motion detect regions alongside the Bundle.
   */
  public abstract void updateMotionRegion(Bundle args, byte[][] regions);

  public abstract boolean isBusy();

  public abstract void returnFromActivity(Activity activity, Bundle args);

  public abstract void processDoorMessage(String message);

  public abstract boolean isReady();

  /**
   * Error text needs a Context, an int code and a type String. PageHost.getErrorMessage takes only
   * the code and a Context, in the reverse order.
   */
  public abstract String getErrorMessage(Context context, int errorCode, String type);

  /**
   * Needs a FragmentActivity, while goBuyCloudStorage accepts a plain Activity, though both take a
   * device serial and a channel index.
   */
  public abstract void openCloudRecords(FragmentActivity activity, String deviceSn, int channelIndex);

  public abstract String getFeatureList();

  /**
   * Opens the access control screen on the device with the given id.
   */
  public abstract void selectDevice(Fragment fragment, int deviceId, String type);

  /**
   * The same calls under the other names that the screens use.
   */
  public abstract boolean configAlarmBoxPush(long deviceId, String token, String channel, long timeSpan, int type, String onText, String offText, String channels);

  public abstract boolean registerPush(long deviceId, String token, String channel, long timeSpan, int type, String onText, String offText, String channels);

  public abstract String getErrorDescription(Context context, int errorCode, String type);

  public abstract String getErrorTip(Context context, int errorCode, String type);

  /**
   * Takes no arguments, unlike PageHost.getPushToken, which needs a Context.
   */
  public abstract String getPushToken();

  public abstract String getRegisterId();

  /**
   * Takes the same Activity, Bundle and int as startPage.
   */
  public abstract void openPlayPage(Activity activity, Bundle args, int type);

  /**
   * Same parameter list as openChannelList.
   */
  public abstract void goToChannelSelect(Fragment fragment, List<Integer> channelIds, String type);

  public abstract void backToDeviceList(Fragment fragment);

  public abstract void returnFromFragment(Fragment fragment);

  public abstract void onEnterLandscape(Fragment fragment);

  /**
   * Same Activity and Bundle shape as returnFromActivity and TabProvider.startMainActivity.
   */
  public abstract void backToMain(Activity activity, Bundle args);

  public abstract void openMainPage(Fragment fragment);

  public abstract void openDeviceList(Fragment fragment);

  /**
   * The only method in this contract that takes an entity from the com.mm.db package.
   */
  public abstract void openDeviceFunction(Activity activity, Device device);

  /**
   * The password travels as a plain String next to the item ids.
   */
  public abstract void openDeviceSettings(Fragment fragment, List<Integer> items, String password);

  public abstract void showToast(Activity activity, String message, int status);
}
