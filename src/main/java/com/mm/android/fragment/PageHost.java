package com.mm.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Provider contract for a page host; every method is abstract, so all behaviour comes from the
 * implementing class.
 */
public abstract interface PageHost extends BaseProvider
{
  public abstract String getChannelName();

  public abstract String getDescription();

  public abstract String getLabel(Context context);

  public abstract String getRegion();

  public abstract int getCount();

  public abstract String getUrl();

  public abstract int getMode();

  public abstract void setVisibleFlag(boolean visible);

  public abstract void setHandler(Handler handler);

  public abstract void setTabIndex(int index);

  public abstract void updateValue(String key, String value);

  public abstract void loadConfig(String config)
    throws Exception;

  public abstract void setAutoPlay(boolean autoPlay);

  public abstract void selectItem(String item);

  public abstract String[] getNames();

  /**
   * Returns a HashSet, so selected names carry no duplicates and no order.
   */
  public abstract HashSet<String> getSelectedNames(Context context, String key);

  /**
   * Returns channel ids as a list, so order and duplicates are up to the implementation.
   */
  public abstract ArrayList<Integer> getChannelIds(String key, Context context);

  public abstract void setSelectedPosition(int position);

  public abstract String getSubtitle(Context context);

  public abstract void refresh(Context context);

  public abstract void showMessage(String message);

  public abstract void showPanel(Activity activity);

  public abstract int getTabCount();

  /**
   * Arguments are positional text and number pairs; keep the call order exactly as declared.
   */
  public abstract void startPlayback(String text1, int number1, String text2, int number2, String text3, String text4);

  public abstract String getDisplayName(Context context);

  public abstract void removeItem(String item);

  public abstract void applyChannels(String key, Context context, ArrayList<Integer> channels);

  public abstract boolean isAvailable(Context context);

  /**
   * Takes a context and key alongside the ids; applyChannels takes the same data with key and
   * context in the opposite order.
   */
  public abstract void saveChannelIds(Context context, String key, ArrayList<Integer> channelIds);

  public abstract void initView(Activity activity);

  public abstract void clearSelection();

  public abstract String getSummary(Context context);

  public abstract String getKeyword();

  public abstract boolean hasData();

  public abstract int getVersionCode(AppVersionInfo versionInfo);

  public abstract String getScreenName();

  public abstract String getCategory();

  public abstract String getPath();

  public abstract boolean isFragmentShown(Fragment fragment);

  public abstract String getPrompt();

  public abstract void setAccount(String first, String second);

  public abstract boolean isLoading();

  public abstract Context getHostContext();

  /**
   * saveState and restoreState both take the activity and a Bundle, so whatever one writes the
   * other reads back from the same Bundle.
   */
  public abstract void saveState(Activity activity, Bundle state);

  public abstract String getStringById(int resId, Context context);

  public abstract void restoreState(Activity activity, Bundle state);

  public abstract boolean isReady();

  public abstract Fragment getFragment();

  /**
   * Hands out an OrmLite database helper tied to the given context.
   */
  public abstract OrmLiteSqliteOpenHelper getDatabaseHelper(Context context);

  public abstract void restoreFragment(Activity activity, Bundle state);

  public abstract String buildTitle(Activity activity, int resId, boolean flag);

  public abstract String resolveName(String name);

  public abstract String getTitle();

  /** The application context, for the local database managers. */
  public abstract Context getContext();

  /** True for the build whose database schema came through the alternate upgrade path. */
  public abstract boolean isAlternateSchema();
}
