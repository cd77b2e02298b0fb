/*
 * Declares builders of play, live and playback fragments from a Bundle of arguments, plus the play
 * Class that ChannelTabProvider also declares.
 */
package com.mm.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface PlayFragmentFactory extends BaseProvider
{
  public abstract Fragment createPlayFragment(Bundle args);

  public abstract Class getPlayClass();

  public abstract Fragment createLiveFragment(Bundle args);

  public abstract Fragment createPlaybackFragment(Bundle args);
}
