/*
 * Holds the names of two custom permissions, C2D_MESSAGE and JPUSH_MESSAGE, as string constants.
 */
package com.mm.android.direct.gdmssphone;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.mm.android.direct.gdmssphone.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.mm.android.direct.gdmssphone.permission.JPUSH_MESSAGE";
  }
}
