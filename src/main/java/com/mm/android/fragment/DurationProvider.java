package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * The signed-in user: its id and its name for an account type.
 */
public abstract interface DurationProvider extends BaseProvider
{
  public abstract long getUserId();

  public abstract String getUsername(int type);

  /** When the user logged in (the general settings keep the push period per login). */
  public abstract long getLoginTime();
}
