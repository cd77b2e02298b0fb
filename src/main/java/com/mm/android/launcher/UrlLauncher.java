/*
 * Declares one call that opens a URL with a title from a Context.
 */
package com.mm.android.launcher;

import android.content.Context;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface UrlLauncher extends BaseProvider
{
  public abstract void launchUrl(Context context, String url, String title);
}
