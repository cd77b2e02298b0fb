/*
 * Declares one getter that returns a raw Class and takes no arguments.
 */
package com.mm.android.navigation2;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface ActivityClassProvider extends BaseProvider
{
  public abstract Class getActivityClass();
}
