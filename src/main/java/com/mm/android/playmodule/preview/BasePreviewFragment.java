/*
 * Base fragment for live-preview screens that passes event-bus messages and window callbacks to
 * the presenter and manages the stream and favorites popups. Device-modify and stop-play events
 * come in through onMessageEvent. Device events are unpacked from their Bundle and handed to the
 * presenter. The first onStart calls the subclass's uninitPlay, and every later start asks the
 * presenter to refresh. The door screen's window callbacks map to the preview names, and these
 * update the play state through updatePlayState. State shared across calls: the two popup
 * references, the fullScreen and landscape flags, and the destroyed flag set when the view is torn
 * down.
 */
package com.mm.android.playmodule.preview;

import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DeviceModifyEvent;
import com.mm.android.mobilecommon.dmss.event.DmssEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.views.PreviewFunctionView;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;
import com.mm.android.playmodule.views.popwindow.ChannelPopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playmodule.views.popwindow.StreamPopWindow;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePreviewFragment<T extends PlayContract.Presenter> extends BasePlayFragment<T> implements PlayContract.View {
    /**
     * Stays true until the first onStart, which uses it to pick uninitPlay over a presenter
     * refresh.
     */
    private boolean firstStart = true;

    /**
     * The popup last opened by showStreamPopWindow; onChannelStateChanged treats it according to
     * its runtime type.
     */
    protected BasePopWindow streamPopWindow;
    /**
     * Only one favorites popup is kept: showFavPopWindow dismisses and clears the old one before
     * creating the next.
     */
    protected BasePopWindow favPopWindow;

    /**
     * Only stored here: setFullScreen writes it and toggleControlViews flips it; subclasses read
     * it.
     */
    protected boolean fullScreen = false;
    protected boolean landscape = false;

    /**
     * EventBus delivers this on the main thread, and the payload goes to the presenter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DmssEvent eventPayload) {
        ((PlayContract.Presenter) presenter).onEventPayload(eventPayload);
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent){
        super.onMessageEvent(baseEvent);
        // Actions are matched ignoring case; a missing string key reads as null and a missing int
        // key as 0, as Bundle does.
        if (baseEvent instanceof DeviceModifyEvent) {
            String action = baseEvent.getAction();
            if (DeviceModifyEvent.DEVICE_NAME_MODIFY_ACTION.equalsIgnoreCase(action)) {
                Bundle bundle = ((DeviceModifyEvent) baseEvent).getBundle();
                String deviceId = bundle.getString("deviceId");
                String devName = bundle.getString("devName");
                ((PlayContract.Presenter) presenter).onDeviceNameModified(deviceId, devName);
            } else if (DeviceModifyEvent.DEVICE_STREAM_MODIFY_ACTION.equalsIgnoreCase(action)) {
                Bundle bundle = ((DeviceModifyEvent) baseEvent).getBundle();
                String deviceId = bundle.getString("deviceId");
                int devPreviewType = bundle.getInt("devPreviewType");
                int devPlaybackType = bundle.getInt("devPlaybackType");
                ((PlayContract.Presenter) presenter).onDevicePreviewStreamModified(deviceId, devPreviewType, devPlaybackType);
            }
        }
        // A stop-play event calls this fragment's onStop directly instead of waiting for the
        // lifecycle.
        if (baseEvent instanceof PlayEvent) {
            if (PlayEvent.STOP_PLAY_ACTION.equalsIgnoreCase(baseEvent.getAction())) {
                onStop();
            }
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start runs uninitPlay and clears the flag, so each later start goes to
        // refresh instead.
        if (firstStart) {
            uninitPlay();
            firstStart = false;
        } else {
            ((PlayContract.Presenter) this.presenter).refresh();
        }
    }

    /**
     * The presenter stops play before it releases resources, and only then does onPlayStopped mark
     * the screen as not playing.
     */
    @Override
    protected void stopPlayback() {
        ((PlayContract.Presenter) this.presenter).stopPlay();
        ((PlayContract.Presenter) this.presenter).releaseResources();
        onPlayStopped();
    }

    @Override
    public void onChannelStateChanged(boolean recording) {
        // A stream popup gets the recording flag; a channel popup closes once recording is false;
        // a null or other popup is left alone, since instanceof fails for those.
        if (streamPopWindow instanceof StreamPopWindow) {
            ((StreamPopWindow) streamPopWindow).setRecording(recording);
        } else if (streamPopWindow instanceof ChannelPopWindow) {
            if (!recording) {
                streamPopWindow.dismiss();
            }
        }
    }

    @Override
    public void showStreamPopWindow(Device device, int windowIndex, int streamType) {
        // A new stream popup is created on each call; the presenter fills its content view and
        // returns the controller that is told when the popup closes.
        streamPopWindow = popWindowFactory.create(getActivity(), PopWindowFactory.PopWindowType.stream, false, presenter);
        final PreviewFunctionView controller = ((PlayContract.Presenter) presenter).openStreamView(getActivity(), device, windowIndex, streamType, streamPopWindow.getContentView());
        // The y offset is the negated pixel value of 100dp, so at a density of 2.0 the popup is
        // placed 200px above the play window's centre.
        streamPopWindow.showAtLocation(playWindow, Gravity.CENTER, 0, -UIUtils.dip2px(getContext(), 100.0F)); // 向上偏移100dp
        streamPopWindow.attachActivity(getActivity());

        // On dismiss the factory is re-attached to the activity and the controller is notified, in
        // that order.
        streamPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindowFactory.attachActivity(getActivity());
                controller.onPopWindowDismiss();
            }
        });
    }

    @Override
    public void showStopRecordingDialog(final int windowIndex, final int streamType) {
        // The dialog cannot be cancelled by back or outside taps. Confirm stops recording on the
        // window and then applies the requested stream type; cancel only closes the dialog.
        new CommonAlertDialog.Builder(getActivity()).setMessage(PlayModuleResources.PlayStrings.preview_recoding).
                setCancelable(false).
                setConfirmButton(PlayModuleResources.PlayStrings.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // Posts the two presenter calls to the UI thread in order: recording stops
                        // before the stream type changes.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((PlayContract.Presenter) presenter).stopRecord(windowIndex);
                                ((PlayContract.Presenter) presenter).setStreamType(streamType);
                            }
                        });

                    }
                }).setCancelButton(PlayModuleResources.PlayStrings.common_cancel, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void showFavPopWindow() {
        // Repeated taps in quick succession are dropped by isFastClick.
        if (!UIUtils.isFastClick()) {
            if (favPopWindow != null) {
                favPopWindow.dismiss();
                favPopWindow = null;
            }

            // The portrait flag tells the factory which layout to build.
            favPopWindow = popWindowFactory.create(getActivity(), PopWindowFactory.PopWindowType.fav, (((PlayContract.Presenter) presenter).getScreenMode() == PlayHelper.ScreenMode.port), presenter);
            int mode = Gravity.BOTTOM;
            int xOffset = 0;
            // Placement for DMSS-compatible screens: BOTTOM gravity shifted right by
            // left_menu_width. Otherwise landscape uses RIGHT with no offset, and portrait keeps
            // BOTTOM with offset 0.
            if (ProviderLocator.getDmssCompatibleProvider().isDmssCompatible()) {
                xOffset = getResources().getDimensionPixelSize(PlayModuleResources.DimenIds.left_menu_width);
            } else if (((PlayContract.Presenter) presenter).getScreenMode() == PlayHelper.ScreenMode.land) {
                xOffset = 0;
                mode = Gravity.RIGHT;
            }
            // Non-compatible portrait drops down under the play window and ignores mode and
            // xOffset. Example: landscape and not compatible goes to showAtLocation(RIGHT, 0, 0).
            if (((PlayContract.Presenter) presenter).getScreenMode() == PlayHelper.ScreenMode.port && !ProviderLocator.getDmssCompatibleProvider().isDmssCompatible()) {
                favPopWindow.showAsDropDown(playWindow);
            } else {
                favPopWindow.showAtLocation(playWindow, mode, xOffset, 0);
            }

            // Attached after showing, with the same portrait flag that was used to create it.
            favPopWindow.attachActivity(getActivity(), (((PlayContract.Presenter) presenter).getScreenMode() == PlayHelper.ScreenMode.port));
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public void openDeviceFunction(Device device) {
        // Opens the device function screen through ARouter. It passes the Device as a Serializable
        // and marks the launch as coming from the play page.
        ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity").withSerializable("device", device).withBoolean("is_from_play_page", true).navigation();
    }

    /**
     * Called once, from the first onStart only.
     */
    protected abstract void uninitPlay();

    /**
     * The parent handles the change first; the presenter then gets only the window index, not
     * channelId.
     */
    @Override
    public void onWindowChannelChanged(int windowIndex, int channelId) {
        super.onWindowChannelChanged(windowIndex, channelId);
        ((PlayContract.Presenter) presenter).onChannelChanged(windowIndex);
    }

    @Override
    public void onDeviceSelected(String deviceId) {

    }

    //////////////////////////////////////////////////////
    ///////////////////////ignore/////////////////////////
    //////////////////////////////////////////////////////
    @Override
    public void onRecordStateChanged(boolean recording) {

    }

    @Override
    public void onChannelStateChanged(int channelId, boolean streamEnable) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 120 acts on any result except 0. RESULT_OK (-1) selects one channel under
        // CHANNEL_KEY, with -1 if the extra is absent, and result 1 replaces the channel list.
        // Request 122 acts only on RESULT_OK.
        if (requestCode == 120 && resultCode != 0) {
            if (resultCode == -1) {
                int channelId = data.getIntExtra("channelId", -1);
                ((PlayContract.Presenter) presenter).selectChannel(PlayHelperConstants.CHANNEL_KEY, channelId);
            } else if (resultCode == 1) {
                String type = data.getStringExtra("previewType");
                List<Integer> channels = new ArrayList<>();
                // The "cloud" type takes channels from the presenter by device SN. Otherwise the
                // gIds extra replaces the list, and it is null if that extra is absent.
                if (type != null && "cloud".equals(type)) {
                    String devSn = data.getStringExtra("deviceSN");
                    channels.addAll(((PlayContract.Presenter) presenter).getDeviceChannels(devSn));
                } else {
                    channels = data.getIntegerArrayListExtra("gIds");
                }
                ((PlayContract.Presenter) presenter).setWindowCount(((PlayContract.Presenter) presenter).getWindowCount());
                ((PlayContract.Presenter) presenter).setChannelList(channels);
            }
        } else if (requestCode == 122 && resultCode == -1) {
            // talkId falls back to -1 when the extra is absent.
            int talkId = data.getIntExtra("talkId", -1);
            ((PlayContract.Presenter) presenter).onTalkEnded(talkId);
        }
    }

    /** The windows stopped as the screen left. */
    protected void onPlayStopped() {
        // Overridable hook run after stopPlayback; by default it only shows the not-playing state.
        updatePlayState(false);
    }

    // The preview screens' names for the window events; a screen adds its own work and calls these.

    @Override
    public void onPlayResult(int winIndex, int errorCode, String errorInfo) {
        // The parent handles the result first, then the hook receives the window and error code
        // without the error text.
        super.onPlayResult(winIndex, errorCode, errorInfo);
        notifyPlayResult(winIndex, errorCode);
    }

    /**
     * Empty hook for subclasses; called from onPlayResult and, through it, from onPlayError.
     */
    public void notifyPlayResult(int winIndex, int errorCode) {
    }

    public void onSelectWindow(int winIndex) {
        // The play state shown follows the presenter's current playing flag after the selection.
        updatePlayState(presenter.isPlaying());
    }

    public void onWindowChanged(int oldWinIdx, int newWinIdx) {
        updatePlayState(presenter.isPlaying());
    }

    public void onPageChanged(int oldPageIdx, int newPageIdx) {
        // Leaving a page stops the windows of the old page index; the new page is not started
        // here.
        presenter.stopPageWindows(oldPageIdx);
    }

    public void onPageStateChanged(int oldWinIdx, int newWinIdx, int scrollState) {
    }

    public void onWindowModeChanged(int oldWinIdx, int newWinIdx, int oldWinMode, int newWinMode) {
    }

    public void onWindowTapped(int index) {
    }

    public void onWindowDragging(int index, float x, float y) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onWindowDragEnd(int index, float x, float y) {
        return false;
    }

    public void onPlayStateChanged(boolean playing) {
        // Applies the reported playing flag as it is, without asking the presenter.
        updatePlayState(playing);
    }

    public void setDeviceFunctionEnabled(boolean enabled) {
    }

    public void setAudioOpened(boolean opened) {
    }

    public void resetControlViews() {
    }

    public void setSystemTimeValid(boolean valid) {
    }

    /**
     * Other name for showFavPopWindow, with the same fast-click guard.
     */
    public void showFavoritePopWindow() {
        showFavPopWindow();
    }

    /** The screen's view is gone (its play windows must not be touched). */
    protected boolean destroyed;

    @Override
    public void onDestroyView() {
        // The flag is set before the parent's teardown, so it already reads true while that runs.
        destroyed = true;
        super.onDestroyView();
    }

    /** The windows of the page show their state again. */
    protected void refreshPageState() {
        // Same presenter call as refreshViews.
        presenter.updateViews();
    }

    /** A tap on a window shows or hides the controls (full screen). */
    protected void toggleControlViews() {
        // Flips the stored flag only; subclasses act on it.
        setFullScreen(!fullScreen);
    }

    public void refreshControlState(boolean isRecording) {
        // Passes to onRecordStateChanged, which is empty here unless overridden.
        onRecordStateChanged(isRecording);
    }

    public void refreshViews() {
        presenter.updateViews();
    }

    /** A window's play event (the codes of notifyPlayResult). */
    public void onPlayEvent(int winIndex, int eventType) {
        // The event type goes unchanged to onWindowUpdated.
        onWindowUpdated(winIndex, eventType);
    }

    public void onWindowLongPress(int index) {
    }

    public void onWindowDragMove(int winIndex, float x, float y) {
        // Door-screen name that forwards to onWindowDragging.
        onWindowDragging(winIndex, x, y);
    }

    public void onWindowSingleClick(int index) {
        // Forwards to onWindowTapped, which is empty by default.
        onWindowTapped(index);
    }

    // The door screen's names for the window events.

    public void onPlayError(int winIndex, int errorType) {
        // Passes through onPlayResult with empty error text, so notifyPlayResult receives
        // errorType as its code.
        onPlayResult(winIndex, errorType, "");
    }

    public void onWindowOperationClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
        // Forwards the click type unchanged to onWindowClick.
        onWindowClick(winIndex, clickType);
    }

    public void onTalkStateChanged(boolean talking) {
    }

    public void onWindowLongClick(int winIndex) {
        // Forwards to onWindowLongPress, which is empty by default.
        onWindowLongPress(winIndex);
    }

    /** Windows are dragged (long press) to be switched. */
    protected void showDragWindow() {
        // Starts drag mode; it takes effect only for a PlayPresenter2.
        setDragging(true);
    }

    protected void setDragging(boolean dragging) {
        // Other presenter types have no dragging state, so the call does nothing for them.
        if (presenter instanceof PlayPresenter2) {
            ((PlayPresenter2) presenter).setWindowDragging(dragging);
        }
    }
}
