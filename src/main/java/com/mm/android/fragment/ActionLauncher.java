/*
 * Declares one call that starts an action, chosen by an int code, from a Context.
 */
package com.mm.android.fragment;

import android.content.Context;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface ActionLauncher extends BaseProvider
{
  public abstract void launchAction(Context context, int action);
}
