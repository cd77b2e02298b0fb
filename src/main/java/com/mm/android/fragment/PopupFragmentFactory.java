package com.mm.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * Factory for popup-related fragments and PopupWindow instances.
 */
public abstract interface PopupFragmentFactory extends BaseProvider
{
  public abstract Fragment createDetailFragment(Bundle args);

  public abstract Fragment createMenuFragment(Bundle args);

  /**
   * Builds the fragment from a single RecordInfo rather than a Bundle.
   */
  public abstract Fragment createRecordFragment(RecordInfo recordInfo);

  public abstract Fragment createFragmentByName(String name);

  public abstract Fragment createFilterFragment(Bundle args);

  /**
   * Lets callers test whether a fragment belongs to this factory.
   */
  public abstract boolean isPopupFragment(Fragment fragment);

  public abstract Fragment createSearchFragment(Bundle args);

  public abstract Fragment createInfoFragment(Bundle args);

  public abstract Fragment createDetailFragmentAt(Bundle args, int index);

  /**
   * Both popup methods need a Context to build the window.
   */
  public abstract PopupWindow createMenuPopup(Context context);

  public abstract PopupWindow createPopup(Context context);

  public abstract void showMenu(Bundle args, int index);

  public abstract Fragment createSortFragment(Bundle args);
}
