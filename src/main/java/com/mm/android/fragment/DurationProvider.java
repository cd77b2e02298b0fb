package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * Exposes a single duration as a long value.
 */
public abstract interface DurationProvider extends BaseProvider
{
  public abstract long getUserId();

  public abstract String getUsername(int type);
}
