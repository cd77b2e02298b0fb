/*
 * Declares a mute switch, a Handler to attach, and a per-channel state load keyed by an int type
 * and a channel id.
 */
package com.mm.android.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface MessageStateHolder extends BaseProvider
{
  public abstract void setMuted(boolean muted);

  public abstract void loadChannelState(int type, String channelId, Handler handler);

  public abstract void attachHandler(Handler handler);
}
