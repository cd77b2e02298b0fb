package com.mm.android.fragment;

import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Supplies channel-tab fragments and a map from string keys to channel id lists.
 */
public abstract interface ChannelTabProvider extends BaseProvider
{
  public abstract Fragment getFirstFragment();

  public abstract Fragment getSecondFragment();

  public abstract int getPageIndex();

  public abstract HashMap<String, ArrayList<Integer>> getChannelMap();

  public abstract boolean isChildFragment(Fragment fragment);

  public abstract Fragment getThirdFragment();

  public abstract Class getHostClass();
}
