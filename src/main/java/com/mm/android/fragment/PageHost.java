/*
 * Declares the host-application contract that screens call into. It covers account and push
 * credentials, alarm and notification counters, call and start state, and channel sets saved under
 * a String key with a Context. It also has page actions on an Activity or Fragment. Getters and
 * setters come in pairs for alarm count, notify count, push-id-sent, call state and start type,
 * while most other values are read-only here.
 */
package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

import java.util.ArrayList;
import java.util.HashSet;

public abstract interface PageHost extends BaseProvider
{
  public abstract String getAccessToken();

  public abstract String getAppKey();

  public abstract String getLoginToken(Context context);

  public abstract String getAuth();

  public abstract int getAlarmCount();

  public abstract String getClientInfo();

  public abstract int getMode();

  public abstract void setPushIdSent(boolean sent);

  public abstract void setHandler(Handler handler);

  public abstract void setAlarmCount(int count);

  public abstract void saveLoginInfo(String key, String value);

  /**
   * The only method in this contract that declares a checked exception, and it is the broad
   * Exception, so every caller must catch or rethrow it.
   */
  public abstract void loadConfig(String config)
    throws Exception;

  public abstract void setAutoPlay(boolean autoPlay);

  public abstract void selectItem(String item);

  public abstract String[] getMessageKey();

  /**
   * Returns a HashSet of Strings, while saveAlarmLocalChannels takes an ArrayList of Integer ids.
   * A HashSet keeps no order and no duplicates, so if this reads what that method saved, a list
   * such as 3, 1, 3 cannot come back as it went in.
   */
  public abstract HashSet<String> getAlarmLocalChannels(Context context, String key);

  /**
   * Returns the alarm boxes' input counts that saveAlarmBoxCounts stored under the key, in order.
   */
  public abstract ArrayList<Integer> getAlarmBoxSlots(String key, Context context);

  public abstract void setNotifyCount(int count);

  public abstract String getPushId(Context context);

  public abstract void confirmRepush(Context context);

  public abstract void showMessage(String message);

  public abstract void returnToPlayPage(Activity activity);

  public abstract int getNotifyCount();

  /**
   * Arguments are positional name and number pairs; keep the call order exactly as declared.
   */
  public abstract void startPlayback(String deviceName, int deviceId, String channelName, int channelNum, String beginTime, String endTime);

  public abstract String getPushWay(Context context);

  public abstract void removeItem(String item);

  public abstract void saveAlarmBoxCounts(String key, Context context, ArrayList<Integer> channels);

  public abstract boolean isRepushConfirmed(Context context);

  /**
   * Takes a context and key alongside the ids; saveAlarmBoxCounts takes its data with key and
   * context in the opposite order.
   */
  public abstract void saveAlarmLocalChannels(Context context, String key, ArrayList<Integer> channelIds);

  public abstract void initView(Activity activity);

  public abstract void clearSelection();

  public abstract String getHuaweiToken(Context context);

  public abstract String getGoogleToken();

  public abstract boolean isPushIdSent();

  public abstract int getVersionCode(AppVersionInfo versionInfo);

  public abstract String getLoginName();

  /**
   * Returns the password as a plain String, the form in which saveAccountInfo and saveCredentials
   * receive it.
   */
  public abstract String getLoginPassword();

  public abstract String getMediaRootPath();

  public abstract boolean isFragmentShown(Fragment fragment);

  public abstract String getServerAddress();

  public abstract void saveAccountInfo(String name, String password);

  public abstract boolean isAlternateSchema();

  public abstract Context getHostContext();

  /**
   * Opens the cloud account's login screen with the Bundle as its extras.
   */
  public abstract void goToLogin(Activity activity, Bundle state);

  /**
   * Takes the code first and then a Context, the reverse of FragmentNavigator.getErrorMessage,
   * which also needs a type String.
   */
  public abstract String getErrorMessage(int errorCode, Context context);

  public abstract void restoreState(Activity activity, Bundle state);

  public abstract boolean needsWideTitle();

  public abstract Fragment getFragment();

  /**
   * Returns an OrmLite SQLite open helper for the given Context, so database access for screens
   * goes through this host.
   */
  public abstract OrmLiteSqliteOpenHelper getOrmLiteHelper(Context context);

  public abstract void restoreFragment(Activity activity, Bundle state);

  public abstract String startCountrySelect(Activity activity, int requestCode, boolean change);

  public abstract String resolveName(String name);

  public abstract String getPushClientId();

  /**
   * getHostContext, getAppContext, getContext and getLoginUser each return a Context and take no
   * arguments.
   */
  public abstract Context getAppContext();

  public abstract Context getContext();

  /**
   * The context the play screens read their error texts with.
   */
  public abstract Context getLoginUser();

  public abstract int getAppMode();

  public abstract int getAppType();

  public abstract int getCallState();

  public abstract void setCallState(int state);

  /**
   * Takes the same single int as setCallState.
   */
  public abstract void setCallStateSilently(int state);

  public abstract int getVtoCallState();

  public abstract int getMessageCenterFrom();

  public abstract int getMessageMode();

  public abstract int getProtocolType();

  public abstract int getStartType();

  public abstract void setStartType(int type);

  /**
   * Needs a Context, unlike the no-argument FragmentNavigator.getPushToken.
   */
  public abstract String getPushToken(Context context);

  public abstract String getPushType();

  /**
   * Same name-then-password String pair as saveAccountInfo; swapped arguments still compile.
   */
  public abstract void saveCredentials(String name, String password);

  public abstract void setCloudMessageFilter(int type);

  public abstract void setLocalMessageFilter(int type);

  public abstract void notifyValidCodeResend();

  public abstract String getCountryCode(Context context);

  public abstract String getTitle();
}
