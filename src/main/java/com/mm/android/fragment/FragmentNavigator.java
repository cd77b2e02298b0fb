package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseProvider;

import java.util.List;

/**
 * Provider contract for screen and fragment navigation.
 */
public abstract interface FragmentNavigator extends BaseProvider
{
  public abstract void openDialog(Activity activity, String value, int code);

  /**
   * Eight positional arguments: two longs, an int and five strings; callers must match the
   * declared order exactly, since same-typed values swap silently.
   */
  public abstract boolean checkAccess(long number1, String text1, String text2, long number2, int type, String text3, String text4, String text5);

  public abstract String resolveLabel(String label);

  public abstract String getKey();

  public abstract void reset();

  public abstract boolean isActive();

  public abstract void enterScreenWithCode(Activity activity, int requestCode);

  public abstract void enterScreen(Activity activity);

  public abstract void enterScreenForResult(Activity activity, Bundle args, int requestCode);

  public abstract void attachFragment(Fragment fragment);

  /**
   * attachFragmentList and showFragmentList share the items and key arguments; only the latter
   * also takes an activity.
   */
  public abstract void attachFragmentList(Fragment fragment, List<Integer> items, String key);

  public abstract void leaveScreen(Activity activity, int code);

  public abstract void removeTag(String tag);

  public abstract void setKey(String key);

  public abstract String getName();

  /**
   * The boolean changes how the value is split; the result is an array of parts.
   */
  public abstract String[] splitValues(String value, boolean flag);

  public abstract void restoreArgs(Bundle args);

  public abstract Class getTargetClass();

  public abstract void detachFragment(Fragment fragment);

  public abstract String getTag();

  public abstract void showFragmentList(Activity activity, List<Integer> items, String key, Fragment fragment);

  /**
   * Takes a two-dimensional byte array alongside the Bundle.
   */
  public abstract void restoreBytes(Bundle args, byte[][] data);

  public abstract boolean isBusy();

  public abstract void enterScreenWithArgs(Activity activity, Bundle args);

  public abstract void setTag(String tag);

  public abstract boolean isReady();

  public abstract String formatTitle(Context context, int resId, String text);

  public abstract void openFragmentActivity(FragmentActivity activity, String value, int code);

  public abstract String getScreenTitle();

  /**
   * Attaches a fragment at an index under a given tag.
   */
  public abstract void attachFragmentAt(Fragment fragment, int index, String tag);
}
