/*
 * Declares a single boolean query, isEnabledFlag, for implementers to answer.
 */
package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface FlagHolder extends BaseProvider
{
  public abstract boolean isEnabledFlag();
}
