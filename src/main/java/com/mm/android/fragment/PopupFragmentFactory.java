/*
 * Declares builders for play-related screens, most taking a Bundle of arguments. It also has two
 * PopupWindow builders that need a Context, and a play starter keyed by an int play type.
 * createPlayParentFragment takes the same Bundle and play type pair as startPlay and openPlayPage.
 */
package com.mm.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * Factory for the play fragments by play type, and the play popups.
 */
public abstract interface PopupFragmentFactory extends BaseProvider
{
  public abstract Fragment createPreviewFragment(Bundle args);

  public abstract Fragment createPlaybackImgFragment(Bundle args);

  /**
   * Unlike the Bundle-based builders, this one takes a RecordInfo directly, and the next one takes
   * a name String.
   */
  public abstract Fragment createCloudFragment(RecordInfo recordInfo);

  public abstract Fragment createFileFragment(String name);

  public abstract Fragment createPlaybackVideoFragment(Bundle args);

  public abstract boolean isPlayFragment(Fragment fragment);

  public abstract Fragment createDoorFragment(Bundle args);

  public abstract Fragment createDoorCallingFragment(Bundle args);

  public abstract Fragment createPlayParentFragment(Bundle args, int playType);

  public abstract PopupWindow createMenuPopup(Context context);

  public abstract PopupWindow createPopup(Context context);

  public abstract void startPlay(Bundle args, int playType);

  public abstract Fragment createAccessFragment(Bundle args);

  /**
   * startPlay under the name the device screens use.
   */
  public abstract void openPlayPage(Bundle args, int playType);
}
