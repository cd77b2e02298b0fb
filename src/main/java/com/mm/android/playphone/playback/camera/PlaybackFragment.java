/*
 * Drives a camera playback screen: it builds the video window area, a date-based seek bar for
 * portrait and a second one inside the landscape control bar, centre and bottom control views, a
 * clip-cutting menu and a cloud-storage entry, and hands every user action to a
 * PlaybackPresenter2. The presenter calls back through the PlaybackView methods with play results,
 * play-time ticks and query results, and the fragment turns them into view updates, posting to the
 * handler where the callback may not be on the UI thread. The screen mode kept in the presenter
 * decides which seek bar is loaded and how the window container is sized. Most seek-bar setters
 * write to the portrait and landscape bars together so both stay in step across rotations.
 * initView must run its steps in order, because later steps read views found by earlier ones.
 */
package com.mm.android.playphone.playback.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.event.PlayConstants;
import com.mm.android.playmodule.helper.HelpNavigator;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.helper.PlayManager;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlaybackContract;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter2;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playmodule.playback.PlaybackListeners;
import com.mm.android.playmodule.playback.WinCellInfo;
import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.playphone.playback.camera.controlviews.PBBottomControlView;
import com.mm.android.playphone.playback.camera.controlviews.PBCenterControlView;
import com.mm.android.playphone.playback.camera.controlviews.land.PBBottomControlViewHor;
import com.mm.android.account.ProviderLocator;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import java.util.Date;
import java.util.List;

public class PlaybackFragment<T extends PlaybackPresenter2> extends BasePlaybackFragment<T> implements
  View.OnClickListener, CommonTitle.OnTitleClickListener, PlaybackContract.PlaybackView,
  DateSeekBar.OnSeekBarChangeListener {

  /**
   * Title bar; in portrait it is shown only when the screen was opened from preview navigation or
   * with fromIndex set, and in landscape it is always hidden.
   */
  CommonTitle title;

  RelativeLayout windowContainer;

  /**
   * Portrait seek bar; the landscape one is reached through
   * landBottomControlView.getLandDateSeekBar().
   */
  DateSeekBar seekBar;

  PBCenterControlView centerControlView;
  PBBottomControlView bottomControlView;
  /**
   * Set in initData from the data_form_param argument; read again in onConfigurationChanged to
   * decide whether the title comes back in portrait.
   */
  boolean isPreviewNav;
  /**
   * Read from the fromIndex argument; it controls the title's right icon, whether the title shows,
   * and whether the back button finishes the activity or pops the fragment back stack.
   */
  boolean fromIndex;
  /**
   * True from the first touch on a seek bar until 100 ms after release or a speed change; while it
   * is set, notifyPlayTimeChanged leaves both bars' progress alone.
   */
  boolean isSeeking = false;

  private View controlScrollLayout;
  private FrameLayout playBackMenu;
  private ImageView cutStart;
  /**
   * Becomes enabled only after a cut has been started; cutStart's Integer tag holds 0 before the
   * start and 1 after it.
   */
  private ImageView cutStop;
  private ImageView cutClose;
  private View goCloudStorage;
  private View cloudStorageLayout;
  private PBBottomControlViewHor landBottomControlView;
  private View landControlContainer;

  /**
   * A null args leaves the fragment with no arguments, which is why initView, initData and
   * registerIntentReceiver all have to cope with a null Bundle.
   */
  public static PlaybackFragment newInstance(Bundle args) {
    PlaybackFragment fragment = new PlaybackFragment();
    if (args != null) {
      fragment.setArguments(args);
    }

    return fragment;
  }

  @Override
  public void onMessageEvent(BaseEvent event) {
    super.onMessageEvent(event);
    String action = event.getCode();
    if (event instanceof PlayConstants) {
      // A MULTI_OPEN event is dropped when it comes right after an earlier one, judged by
      // DensityUtils.isFastDoubleClick.
      if (PlayConstants.MULTI_OPEN.equalsIgnoreCase(action)) {
        if (!DensityUtils.isFastDoubleClick()) {
          presenter.goToDeviceList("multiopen");
        }
      }
    } else if ("CODE_QUERY_OVER".equals(action)) {
      hideProgress();
      // 播放界面查询回放结果返回
      if (presenter.needPlayAfterQuery()) {
        // The flag is cleared before playback starts, so a second query-over event does not start
        // the default window again.
        presenter.resetPlayAfterQuery();
        presenter.startPlay(PlayHelperConstants.DEFAULT_WINDOW_INDEX);
      }
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                               @Nullable Bundle savedInstanceState) {
    return inflater.inflate(PlayModuleResources.LayoutIds.play_playback_fragment, container, false);
  }

  @Override protected void initView(View root) {
    super.initView(root);
    // The shared PlayManager instance is reset before any window or control is bound to this
    // screen.
    PlayManager.getInstance().reset();
    // getArguments may be null here; newInstance sets them only when given a non-null Bundle.
    Bundle args = getArguments();
    fromIndex = args != null && args.getBoolean("fromIndex", false);
    // Order matters: initWindowContainer has to run before initSeekBars, which uses
    // landBottomControlView, and before initControls, whose updateWindowSize reads
    // windowContainer's layout params; applyOrientation comes last because onConfigurationChanged
    // uses views set up by all of these.
    initTitle(root);
    initWindowContainer(root);
    initSeekBars(root);
    initControls(root);
    applyOrientation();
  }

  private void applyOrientation() {
    // onConfigurationChanged is called by hand with the current configuration, so the first layout
    // goes through the same code as a later rotation.
    Configuration config = getActivity().getResources().getConfiguration();
    onConfigurationChanged(config);
  }

  private void initTitle(View rootView) {
    title = (CommonTitle) rootView.findViewById(PlayModuleResources.ViewIds.title);
    int left = PlayModuleResources.DrawableIds.title_btn_back;
    int right = fromIndex ? PlayModuleResources.DrawableIds.title_dev_list_btn : 0;
    int center = PlayModuleResources.PlayStrings.video_playback_title;
    title.init(left, right, center);
    // setVisibleRight(0) passes the int 0, which is View.VISIBLE.
    title.setVisibleRight(0);
    title.setOnTitleClickListener(this);
  }

  private void initSeekBars(View rootView) {
    seekBar = (DateSeekBar) rootView.findViewById(PlayModuleResources.ViewIds.playBackSeekBar);
    seekBar.setWinIndex(0);
    // Both bars start at the current day with hours, minutes and seconds zeroed, using the
    // deprecated Date setters, which work in the default time zone.
    Date startDate = new Date(System.currentTimeMillis());
    startDate.setHours(0);
    startDate.setMinutes(0);
    startDate.setSeconds(0);
    seekBar.setStartDate(startDate);
    seekBar.setOnSeekBarChangeListener(this);
    // reset() on the portrait bar is posted and so runs after the current message has finished,
    // not during initView.
    seekBar.post(new Runnable() {
      @Override public void run() {
        seekBar.reset();
      }
    });
    landBottomControlView.getLandDateSeekBar().setWinIndex(0);
    landBottomControlView.getLandDateSeekBar().setStartDate(startDate);
    landBottomControlView.getLandDateSeekBar().setOnSeekBarChangeListener(this);
  }

  private void initWindowContainer(View rootView) {
    windowContainer = (RelativeLayout) rootView.findViewById(PlayModuleResources.ViewIds.play_window_container);
    landBottomControlView = (PBBottomControlViewHor) rootView.findViewById(PlayModuleResources.ViewIds.land_bottom_control_view);
    // The landscape bottom bar gets the presenter here, before the centre and bottom views,
    // because initSeekBars needs it next.
    landBottomControlView.setPresenter(presenter);
  }

  private void initControls(View rootView) {
    updateWindowSize();
    centerControlView = (PBCenterControlView) rootView.findViewById(PlayModuleResources.ViewIds.center_control_view);
    centerControlView.setPresenter(presenter);
    bottomControlView = (PBBottomControlView) rootView.findViewById(PlayModuleResources.ViewIds.bottom_control_view);
    bottomControlView.setPresenter(presenter);
    controlScrollLayout = rootView.findViewById(PlayModuleResources.ViewIds.playback_control_scroll_layout);
    landControlContainer = rootView.findViewById(PlayModuleResources.ViewIds.land_control_container);
    initCutMenu(rootView);
    initCloudStorage(rootView);
  }

  private void initCutMenu(View rootView) {
    playBackMenu = (FrameLayout) rootView.findViewById(PlayModuleResources.ViewIds.playBackMenu);
    cutStart = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.cut_start);
    cutStart.setTag(0);
    cutStart.setOnClickListener(this);
    cutStop = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.cut_stop);
    cutStop.setOnClickListener(this);
    cutStop.setEnabled(false);
    cutClose = (ImageView) rootView.findViewById(PlayModuleResources.ViewIds.cut_close);
    cutClose.setOnClickListener(this);
  }

  private void initCloudStorage(View rootView) {
    goCloudStorage = rootView.findViewById(PlayModuleResources.ViewIds.playback_go_cloud_storeage);
    goCloudStorage.setOnClickListener(this);
    goCloudStorage.setAlpha(.5f);
    goCloudStorage.setEnabled(false);
    cloudStorageLayout = rootView.findViewById(PlayModuleResources.ViewIds.playback_cloud_storage_layout);
    cloudStorageLayout.setVisibility(View.GONE);
    ((ImageView) rootView.findViewById(PlayModuleResources.ViewIds.playback_go_help)).setOnClickListener(this);
  }

  private void updateWindowSize() {
    int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
    int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
    RelativeLayout.LayoutParams lp =
      (RelativeLayout.LayoutParams) windowContainer.getLayoutParams();
    // In portrait the container is sized to a 4:3 area across the full width: for example a 1080
    // px wide display gives 1080 x 810. In landscape it fills its parent.
    if (presenter.getScreenMode() == PlayHelper.ScreenMode.port) {
      int controlbarHeight = getResources().getDimensionPixelOffset(PlayModuleResources.DimenIds.common_title_height);
      int cameraControlHeight = getResources().getDimensionPixelOffset(PlayModuleResources.DimenIds.playback_controlbar_height);
      int bottomMenuHeight = getResources().getDimensionPixelOffset(PlayModuleResources.DimenIds.common_menu_height);
      int height = heightPixels - controlbarHeight - cameraControlHeight - bottomMenuHeight;
      lp.height = (int) (widthPixels * 0.75f);
      lp.width = widthPixels;
    } else {
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    windowContainer.setLayoutParams(lp);
  }

  @Override protected void initPresenter() {
    // Unchecked cast of a new PlaybackPresenter2, built with this fragment as its view, to the
    // type parameter T.
    this.presenter = (T) new PlaybackPresenter2(this);
  }

  @Override protected void initData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
      boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
      boolean isPreviewNav = PlayHelper.PlayDeviceType.preview_nav.name()
              .equalsIgnoreCase(bundle.getString("data_form_param"));
      boolean fromHomePage = bundle.getBoolean("from_home_page");

      // Push events and preview navigation re-initialise the presenter with 1, 1 in place of the
      // 4, 4 used in bindViews, turn on audio mode, and put all three control views into push
      // mode.
      if (isAlarmBoxPushEvent || isPushEvent || isPreviewNav) {
        presenter.init(1, 1, playWindow);
        presenter.setAudioMode(true);
        bottomControlView.initPushMode();
        landBottomControlView.initPushMode();
        centerControlView.initPushMode();
      }

      // The field is cleared first and set only from the local value, so rerunning initData with
      // different arguments does not keep an old true.
      this.isPreviewNav = false;

      if (isPreviewNav) {
        this.isPreviewNav = true;
        title.setVisibleRight(View.GONE);
      }

      title.setVisibility(this.isPreviewNav || fromIndex ? View.VISIBLE : View.GONE);

      if (fromHomePage) {
        title.setIconLeft(PlayModuleResources.DrawableIds.common_nav_home_selector);
      }

      // super.initData only runs when there are arguments; with a null Bundle, none of the base
      // class's data setup happens.
      super.initData();
    }
  }

  @Override protected void registerIntentReceiver() {
    // The fragment arguments go straight to the presenter, and may be null when newInstance got a
    // null Bundle.
    presenter.onCreate(getArguments());
  }

  @Override public void onCommonTitleClick(int role) {
    switch (role) {
      // Role 0 leaves the screen: it finishes the hosting activity when the screen was opened with
      // fromIndex, and otherwise pops this fragment off the back stack.
      case 0: {
        if (fromIndex) {
          getActivity().finish();
        } else {
          getFragmentManager().popBackStack();
        }
        break;
      }
      // Role 2 opens the device list in multiopen mode, the same action the MULTI_OPEN event
      // takes.
      case 2: {
        LogHelper.d("dmssopt", "PlaybackFragment, playback continue, goto devicelist activity...",
          null);
        presenter.goToDeviceList("multiopen");
        break;
      }
      default:
        break;
    }
  }

  @Override protected void bindViews(View root) {
    presenter.init(4, 4, playWindow);
  }

  @Override public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
    super.onWindowClick(winIndex, clickType);
    // Open asks the presenter for the device list in single-open mode; refresh takes a snapshot of
    // that window; replay restarts playback; any other click type is left to the base class.
    if (clickType == WindowOperationDispatcher.WinClickType.open) {
      presenter.goToDeviceList("singleopen");
    } else if (clickType == WindowOperationDispatcher.WinClickType.refresh) {
      presenter.takeSnapshot(winIndex);
    } else if (clickType == WindowOperationDispatcher.WinClickType.replay) {
      presenter.replay();
    }
  }

  @Override public void onWindowOrientationChanged(int winIndex, int drawType, int orientation) {
    super.onWindowOrientationChanged(winIndex, drawType, orientation);
    // When the window reports orientation 2, fisheye mode is left or the record-cut window is
    // reset; both are posted so they run after the orientation callback returns.
    if (orientation == 2) {
      if (presenter.getWindowMode() == PlayHelper.WindowMode.fisheye) {
        handler.post(new Runnable() {
          @Override public void run() {
            presenter.exitFisheye(presenter.getCurrentWindow());
          }
        });
      } else if (presenter.getWindowMode() == PlayHelper.WindowMode.recordcut) {
        handler.post(new Runnable() {
          @Override public void run() {
            presenter.resetWindow();
          }
        });
      }
    }
  }

  @Override public void onSelectWindowChanged(final int prevIndex, final int newIndex) {
    super.onSelectWindowChanged(prevIndex, newIndex);
    // The seek bar, play-state icons, touchability of the bar (locked while recording) and control
    // enablement are all reloaded for the newly selected window.
    updateSeekBar(newIndex);
    onSplitChanged(presenter.getPlayState(), 0);
    setSeekBarCanTouch(!presenter.isCurrentRecording());
    refreshControlState(newIndex);
  }

  @Override public void onWindowSingleTap(int winIndex) {
    super.onWindowSingleTap(winIndex);
    // windowChanged is set by the base class; a tap that ended a window change does not toggle the
    // landscape controls, and the flag is cleared on every tap so only that one tap is skipped.
    if (!windowChanged && presenter.getScreenMode() == PlayHelper.ScreenMode.land) {
      landBottomControlView.toggle();
    }
    windowChanged = false;
  }

  @Override public void onWindowLongPress(int winIndex) {
    super.onWindowLongPress(winIndex);
    // hide delete function for push event
    if (presenter.getDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push &&
      presenter.getDeviceType() != PlayHelper.PlayDeviceType.common_push &&
      presenter.getWindowMode() == PlayHelper.WindowMode.common)
    showDeletePopWindow();
  }

  @Override public void onWindowDragging(int src, float x, float y) {
    super.onWindowDragging(src, x, y);
    if (popWindow.isShowing()) {
      int[] location = new int[2];
      playWindow.getLocationOnScreen(location);
      // determine if current touch point is inside the popup window, highlight
      // the popup area if true
      if (y <= (location[1] + popWindow.getContentView().getHeight())) {
        popWindow.getContentView().setSelected(true);
      } else {
        popWindow.getContentView().setSelected(false);
      }
    }
  }

  @Override public boolean onWindowDragEnd(int src, float x, float y) {
    // Returns true without touching the popup while the activity is finishing.
    if (getActivity().isFinishing())
      return true;

    // A drag released over the selected delete area frees that window and clears the seek bars
    // before the popup is dismissed; in every other case the popup is dismissed and the base class
    // handles the drop.
    if (popWindow != null && popWindow.getContentView().isSelected()) {
      presenter.releaseWindow(src);
      resetSeekBar(src);
      popWindow.dismiss();
      return true;
    }

    if (popWindow != null) {
      popWindow.dismiss();
    }

    return super.onWindowDragEnd(src, x, y);
  }

  @Override public void notifyPlayResult(int winIndex, final int errorCode) {

    LogHelper.d("4x8", "enter PlaybackFragment.notifyPlayResult, winIndex:" + winIndex + ", errorCode:" + errorCode, null);

    super.notifyPlayResult(winIndex, errorCode);
    // Play results can arrive off the main thread, so all view changes are posted to the handler.
    handler.post(new Runnable() {
      @Override public void run() {
        // Each error code chooses a branch: 1000 reloads the seek bar and calls the finish
        // listener; 1001 does this only for a window that is still playing, showing replay and
        // stopping it; 1003 stops and shows replay; 1004 and 1005 stop and show the error with its
        // code; 1007 only shows replay.
        switch (errorCode) {
          case 1000: {
            updateSeekBar(winIndex);
            if (PlaybackListeners.finishListener != null) {
              PlaybackListeners.finishListener.onFinish();
            }
            break;
          }
          case 1001: {
            if (presenter.isPlaying(winIndex)) {
              // Every branch checks getWindowView for null before using it, since a window index
              // may have no view.
              if (presenter.getWindowView(winIndex) != null)
                presenter.getWindowView(winIndex).setReplayVisible(true);
              presenter.stopWindow(winIndex);
              if (PlaybackListeners.finishListener != null) {
                PlaybackListeners.finishListener.onFinish();
              }
            }
            break;
          }
          case 1003: {
            presenter.stopWindow(winIndex);
            if (presenter.getWindowView(winIndex) != null)
              presenter.getWindowView(winIndex).setReplayVisible(true);
            break;
          }
          case 1004:
          case 1005: {
            presenter.stopWindow(winIndex);
            if (presenter.getWindowView(winIndex) != null)
              presenter.getWindowView(winIndex).setErrorVisible(true, errorCode);
            break;
          }
          case 1007: {
            if (presenter.getWindowView(winIndex) != null)
              presenter.getWindowView(winIndex).setReplayVisible(true);
            break;
          }
          case -2147483269: {
            if (presenter.getWindowView(winIndex) != null) {
              presenter.getWindowView(winIndex).setReplayVisible(true);
            }
          }
          default:
            break;
        }
      }
    });
  }

  @Override public void notifyPlayTimeChanged(int winIndex, long playTime, long recordLength) {
    super.notifyPlayTimeChanged(winIndex, playTime, recordLength);
    // No progress update is applied while the user is pressing either bar, so the thumb does not
    // jump under a finger.
    if (seekBar.isPressed() || landBottomControlView.getLandDateSeekBar().isPressed())
      return;

    // The offset is computed on the calling thread; only ticks for the currently selected window
    // reach the bars, and only while no seek is in progress.
    final float progress = presenter.getTimeOffset(playTime);
    handler.post(new Runnable() {
      @Override public void run() {
        if (winIndex == playWindow.getSelectedWindowIndex()) {
          if (!isSeeking) {
            seekBar.setProgress(progress);
            landBottomControlView.getLandDateSeekBar().setProgress(progress);
          }
        }
      }
    });
  }

  @Override public void notifyQueryRecordResult(int winIndex, int errorCode, int nChannelId) {
    LogHelper.d("4x8", "enter PlaybackFragment.notifyQueryRecordResult, winIndex:" + winIndex + ", result:" + errorCode + ", channelId:" + nChannelId, null);

    presenter.refreshWindow(winIndex);
    // The user-facing text is the error message for the code, followed by -device name-channel
    // name when the window has both a device and a channel.
    String extra = ProviderLocator.getMainProvider().getErrorMessage(getActivity(), errorCode, "");
    WindowInfo windowInfo = presenter.getWindowInfo(winIndex);
    if (windowInfo != null) {
      Device device = PlayHelper.getDevice(windowInfo);
      ChannelInfo channel = PlayHelper.getChannel(windowInfo);
      if (device != null && channel != null) {
        extra += "-" + device.getDeviceName() + "-" + channel.getName();
      }
    }

    // Error code 201 is shown on the window as error 1005; any other code is shown as 8002.
    if (201 == errorCode) {
      showWindowError(winIndex, 1005, extra);
    } else {
      showWindowError(winIndex, 8002, extra);
    }
  }

  @Override public void onSplitChanged(int num, int type) {
    // The arguments are ignored; both play-state views are refreshed from the presenter's current
    // state.
    centerControlView.updatePlayState(presenter.getPlayState());
    landBottomControlView.updatePlayState(presenter.getPlayState());
  }

  @Override public void setSeekBarCanTouch(boolean canTouch) {
    seekBar.setCanTouch(canTouch);
    landBottomControlView.getLandDateSeekBar().setCanTouch(canTouch);
  }

  @Override public void refreshControlState(int winIndex) {
    // The cloud storage button always follows the default window, whatever winIndex is passed.
    updateCloudStorageButton();
    boolean enable = presenter.isControlEnabled(winIndex);
    centerControlView.setPlayControlEnabled(enable);
    landBottomControlView.setPlayControlEnabled(enable);
  }

  @Override public void onProgressChanged(DateSeekBar seekBar, float progress, float max) {
  }

  @Override public void onStartTrackingTouch(DateSeekBar seekBar, float progress, float max) {
    isSeeking = true;
    // Starting a drag disables cut stop and cancels the presenter's snapshot timer.
    cutStop.setEnabled(false);
    presenter.cancelSnapshotTimer();
  }

  @Override public void onStopTrackingTouch(DateSeekBar seekbar, long progressTime, int stateType) {
    // skip time
    cutStop.setEnabled(false);
    // Cut stop is disabled during the seek and turned back on only if a cut was started (tag 1);
    // the cast unboxes the Integer tag set in initCutMenu or onClick.
    presenter.seekPlayback(progressTime);
    if (cutStart != null && ((int)cutStart.getTag()) == 1) {
      cutStop.setEnabled(true);
    }
    // isSeeking stays true for another 100 ms, so time ticks posted just after the seek cannot
    // move the bars before the new position takes effect.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        isSeeking = false;
      }
    }, 100);
  }

  @Override public void onSpeedChanged(DateSeekBar seekBar, float speed) {
    presenter.setPlaySpeed(speed);
    // A speed change also ends any seek state at once, with no delay.
    isSeeking = false;
  }

  @Override public void openMainPage() {
    ProviderLocator.getMainProvider().openMainPage(this);
  }

  @Override public void openChannelSelector(List<Integer> channelIds, String params) {
    ProviderLocator.getMainProvider().openChannelSelector(getActivity(), channelIds, params,
            getParentFragment());
  }

  public void updateSeekBar(final int winIndex) {
    // Only the presenter's current window changes the bars; calls for other windows do nothing.
    if (winIndex == presenter.getCurrentWindow()) {
      int playType = presenter.getRecordTypes()[winIndex];
      // The fill colour follows the window's record type: 0, 1, 2, -1 and 3 each pick a colour,
      // and any other value keeps the existing one.
      if (playType == 0) {
        seekBar.setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_normal_video_bg));
        landBottomControlView.getLandDateSeekBar().setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_normal_video_bg));
      } else if (playType == 1) {
        seekBar.setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_alarm_video_bg));
        landBottomControlView.getLandDateSeekBar().setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_alarm_video_bg));
      } else if (playType == 2) {
        seekBar.setFillColoe(getResources()
                .getColor(PlayModuleResources.ColorIds.color_common_control_motion_detect_video_bg));
        landBottomControlView.getLandDateSeekBar().setFillColoe(getResources()
                .getColor(PlayModuleResources.ColorIds.color_common_control_motion_detect_video_bg));
      } else if (playType == -1) {
        seekBar.setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_all_video_bg));
        landBottomControlView.getLandDateSeekBar().setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_all_video_bg));
      } else if(playType == 3) {
        seekBar.setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_smart_video_bg));
        landBottomControlView.getLandDateSeekBar().setFillColoe(
                getResources().getColor(PlayModuleResources.ColorIds.color_common_control_smart_video_bg));
      }

      WinCellInfo info = presenter.getWinCellInfo(winIndex);
      if (info != null) {
        // Only the bar for the current screen mode is loaded from the stored window state; the
        // other bar catches up when updateOrientationViews calls this again after a rotation.
        if (presenter.getScreenMode() == PlayHelper.ScreenMode.land) {
          landBottomControlView.getLandDateSeekBar().setWinIndex(info.getWinIndex());
          landBottomControlView.getLandDateSeekBar().setStartDate(info.getStartDate());
          landBottomControlView.getLandDateSeekBar().setClipRects(info.getClipRects());
          landBottomControlView.getLandDateSeekBar().setScale(info.getScale());
          landBottomControlView.getLandDateSeekBar().setProgress(info.getProgress());
        } else {
          seekBar.setWinIndex(info.getWinIndex());
          seekBar.setStartDate(info.getStartDate());
          seekBar.setClipRects(info.getClipRects());
          seekBar.setScale(info.getScale());
          seekBar.setProgress(info.getProgress());
        }
      } else {
        // A window with no stored cell info gets both bars reset.
        resetSeekBar(winIndex);
      }
    }
  }

  @Override public void resetSeekBar(final int winIndex) {
    // winIndex is not used: both bars are reset, and only the centre view's play state is
    // refreshed.
    if (seekBar != null) {
      seekBar.reset();
    }
    if (landBottomControlView.getLandDateSeekBar() != null) {
      landBottomControlView.getLandDateSeekBar().reset();
    }
    centerControlView.updatePlayState(presenter.getPlayState());
  }

  @Override public float getSeekBarProgress() {
    // Progress and date are read from the portrait bar in every screen mode; it is kept current
    // because progress setters and time ticks write to both bars.
    return seekBar.getProgress();
  }

  @Override public Date getSeekBarDate(float progress) {
    return seekBar.getDate(progress);
  }

  @Override public void setSeekBarProgress(float progress) {
    seekBar.setProgress(progress);
    landBottomControlView.getLandDateSeekBar().setProgress(progress);
  }

  @Override public void setCutStartProgress(float progress) {
    seekBar.setCutStartProgress(progress);
    landBottomControlView.getLandDateSeekBar().setCutStartProgress(progress);
  }

  @Override public void setCutStopProgress(float progress) {
    seekBar.setCutStopProgress(progress);
    landBottomControlView.getLandDateSeekBar().setCutStopProgress(progress);
  }

  @Override public void refreshControls(boolean show) {
    super.refreshControls(show);
    centerControlView.updatePlayState(presenter.getPlayState());
    bottomControlView.updateSpeed(presenter.getPlaySpeed());
    // Playback controls are enabled from the presenter's current recording state.
    setControlEnable(presenter.isCurrentRecording());
    updateCloudStorageButton();
    landBottomControlView.updatePlayState(presenter.getPlayState());
    landBottomControlView.updateSpeed(presenter.getPlaySpeed());
  }

  @Override public void setRecording(boolean isRecording) {
    super.setRecording(isRecording);
    bottomControlView.setRecordState(isRecording);
    landBottomControlView.setRecordState(isRecording);
  }

  @Override public void setControlEnable(boolean isEnable) {
    super.setControlEnable(isEnable);
    bottomControlView.setControlsEnabled(isEnable);
    landBottomControlView.setControlsEnabled(isEnable);
  }

  @Override public void onUninitPlay() {
    super.onUninitPlay();
    // After playback is torn down, the seek bars are reset, fisheye is left, both bottom bars'
    // controls are disabled, the window mode goes back to common and the speed displays are
    // refreshed.
    resetSeekBar(PlayHelperConstants.DEFAULT_WINDOW_INDEX);
    presenter.exitFisheye(presenter.getCurrentWindow());
    bottomControlView.setControlsEnabled(false);
    landBottomControlView.setControlsEnabled(false);
    presenter.setWindowMode(PlayHelper.WindowMode.common);
    refreshBottomControls();
  }

  private void refreshBottomControls() {
    bottomControlView.updateSpeed(presenter.getPlaySpeed());
    landBottomControlView.updateSpeed(presenter.getPlaySpeed());
  }

  @Override public void showCutMenu() {
    controlScrollLayout.setVisibility(View.GONE);
    playBackMenu.setVisibility(View.VISIBLE);
    // Each time the menu opens, the cut returns to not started (tag 0) and stop is disabled and
    // dimmed; ImageView.setAlpha(int) takes 0 to 255, so 0x4c is 76 of 255, roughly 30%.
    cutStart.setTag(0);
    cutStop.setEnabled(false);
    cutStop.setAlpha(0x4c);
  }

  @Override public void hideCutMenu() {
    // Both bars drop their cut markers and the window mode goes back to common, so closing the
    // menu from any path leaves no cut state behind.
    seekBar.clearCut();
    controlScrollLayout.setVisibility(View.VISIBLE);
    playBackMenu.setVisibility(View.GONE);
    landBottomControlView.getLandDateSeekBar().clearCut();
    presenter.setWindowMode(PlayHelper.WindowMode.common);
  }

  @Override public void showSaveRecordDialog(String type, String startTime) {
    // The message is the save-tip string formatted with the record type and start time; the dialog
    // cannot be cancelled, so the user must confirm or cancel.
    new CommonAlertDialog.Builder(getActivity()).setMessage(
      String.format(getResources().getString(PlayModuleResources.PlayStrings.device_record_save_tip),
        type, startTime)).setCancelable(false).setPositiveButton(PlayModuleResources.PlayStrings.common_confirm,
      new CommonAlertDialog.OnClickListener() {
        @Override public void onClick(CommonAlertDialog dialog, int id) {
          // Confirm closes the cut menu, which resets the window mode, and then asks the presenter
          // to finish the cut.
          hideCutMenu();
          presenter.confirmRecordCut();
        }
      }).setNegativeButton(PlayModuleResources.PlayStrings.common_cancel, new CommonAlertDialog.OnClickListener() {
      @Override public void onClick(CommonAlertDialog dialog, int id) {
        dialog.dismiss();

        hideCutMenu();
      }
    }).show();
  }

  @Override public void showToastWithDuration(String message, int status) {
    ProviderLocator.getMainProvider().showToast(getActivity(), message, status);
  }

  @Override public void showNoCloudPackageDialog(String goBuyUrl, final int showtype) {
    new CommonAlertDialog.Builder(getActivity()).setMessageId(
      PlayModuleResources.PlayStrings.cloud_no_package_tips).setCancelable(false).setPositiveButton(
      PlayModuleResources.PlayStrings.cloud_no_package_go_buy, new CommonAlertDialog.OnClickListener() {
        @Override public void onClick(CommonAlertDialog dialog, int id) {
          // Go-buy passes the purchase URL and the show type given by the presenter to the main
          // provider.
          ProviderLocator.getMainProvider().goBuyCloudStorage((Activity) getActivity(), goBuyUrl, showtype);
        }
      }).setNegativeButton(PlayModuleResources.PlayStrings.common_cancel, new CommonAlertDialog.OnClickListener() {
      @Override public void onClick(CommonAlertDialog dialog, int id) {
        dialog.dismiss();
      }
    }).show();
  }

  public void updateCloudStorageButton() {
    boolean enable = presenter.isCloudStorageEnabled(PlayHelperConstants.DEFAULT_WINDOW_INDEX);
    // Enabled shows the button at full opacity and disabled at half, matching the initial dimmed
    // state set in initCloudStorage.
    if (enable) {
      goCloudStorage.setEnabled(true);
      goCloudStorage.setAlpha(1.0f);
    } else {
      goCloudStorage.setEnabled(false);
      goCloudStorage.setAlpha(0.5f);
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {

    // Landscape hides the title and cloud storage layout and shows the landscape controls;
    // portrait brings the title back only for preview navigation or fromIndex, the same rule
    // initData uses.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      presenter.setScreenMode(PlayHelper.ScreenMode.land);
      ProviderLocator.getMainProvider().onEnterLandscape(this);
      cloudStorageLayout.setVisibility(View.GONE);
      title.setVisibility(View.GONE);
      landBottomControlView.show();
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      presenter.setScreenMode(PlayHelper.ScreenMode.port);
      if (isPreviewNav || fromIndex) {
        title.setVisibility(View.VISIBLE);
      }
      cloudStorageLayout.setVisibility(View.GONE);
    }

    // The container is resized and views swapped only after the presenter's screen mode is
    // updated, because both read it; super is called last.
    updateWindowSize();
    updateOrientationViews();

    super.onConfigurationChanged(newConfig);
  }

  private void updateOrientationViews() {
    if (presenter.getScreenMode() == PlayHelper.ScreenMode.port) {
      // Portrait clears the full-screen window flag and shows the portrait controls and seek bar;
      // landscape sets the flag, swaps in the landscape container and closes any open cut menu.
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      controlScrollLayout.setVisibility(View.VISIBLE);
      seekBar.setVisibility(View.VISIBLE);
      landControlContainer.setVisibility(View.GONE);
    } else {
      getActivity().getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      controlScrollLayout.setVisibility(View.GONE);
      seekBar.setVisibility(View.GONE);
      landControlContainer.setVisibility(View.VISIBLE);
      hideCutMenu();
    }
    // updateSeekBar is posted so it runs after the visibility changes, loading the selected
    // window's state into whichever bar is now visible.
    handler.post(new Runnable() {
      @Override public void run() {
        updateSeekBar(playWindow.getSelectedWindowIndex());
      }
    });
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == PlayModuleResources.ViewIds.cut_start) {
      presenter.startRecordCut();
      // Tag 1 marks the cut as started, which onStopTrackingTouch checks; stop becomes enabled at
      // full opacity 0xff.
      cutStart.setTag(1);
      cutStop.setEnabled(true);
      cutStop.setAlpha(0xff);
    } else if (id == PlayModuleResources.ViewIds.cut_stop) {
      presenter.stopRecordCut();
    } else if (id == PlayModuleResources.ViewIds.cut_close) {
      hideCutMenu();
    } else if (id == PlayModuleResources.ViewIds.playback_go_help) {
      HelpNavigator.openHelp(getActivity());
    } else if (id == PlayModuleResources.ViewIds.playback_go_cloud_storeage) {
      presenter.goCloudStorage();
    }
  }
}
