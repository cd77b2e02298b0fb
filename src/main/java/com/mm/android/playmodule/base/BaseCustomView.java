/*
 * A play-window overlay showing a title or speed text, a loading animation with a simulated
 * percentage, a recording clock, a bitrate readout, and lock and help panels that are never shown
 * together. Timers tick on background threads and post messages 1 (clock tick), 2 (clock reset)
 * and 3 (speed sample) to uiHandler, so the views are only touched on the thread that built the
 * view. setPlayManager must be called before any lock, help or loading call, since those read
 * playManager. Byte counts arrive through addRecordBytes while the speed timer runs, and the
 * wrappers at the end all route to the loading, help and lock methods.
 */
package com.mm.android.playmodule.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.mm.android.account.ProviderLocator;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.constant.PlayConstants;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;

import java.util.Timer;
import java.util.TimerTask;

public class BaseCustomView extends CustomBaseView implements View.OnClickListener {
    /**
     * True when the last lock state came from error 1005; onClick uses it to pick the device or
     * cloud password action.
     */
    public boolean devicePasswordLock = false;
    TextView toolBarText;
    ImageView lockImage;
    TextView devPwdLockTipText;
    LinearLayout loadingView;
    LinearLayout recordView;
    LinearLayout lockView;

    TextView recordText;
    TextView loadingText;
    TextView helpText;
    TextView bitrateText;
    TextView playSpeedText;
    ImageView loadingImage;

    AnimationDrawable loadingAnim;
    Timer recordTimer;

    /**
     * Total bytes added through addRecordBytes; lastRecordBytes holds its value at the previous
     * speed tick, so their difference is one second's worth.
     */
    long recordBytes;
    long lastRecordBytes;
    /**
     * The last four one-second byte deltas, oldest at index 0.
     */
    long[] speedSamples = new long[4];
    private final int sampleCount = 4;
    private int winIndex = PlayHelperConstants.DEFAULT_WIN_INDEX;
    private String title = "";
    private boolean needShowHelp = true;
    private PlayWindowStore playManager;
    private String speedText = "";
    private int progress = 0;
    /**
     * Fakes progress: each run adds a random 0 to 9 points and reposts itself after 100 times that
     * many milliseconds, stopping at 99 until hideLoading removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once 99 is reached it stops reposting, so the text stays at 99% until loading hides.
            if (progress >= 99) {
                progress = 99;
                if (loadingText != null) {
                    loadingText.setText("99%");
                }
            } else {
                double d = Math.random();
                int r = (int) (d * 10);
                progress += r;
                if (progress >= 99) {
                    progress = 99;
                    if (loadingText != null) {
                        loadingText.setText("99%");
                    }
                } else {
                    if (loadingText != null) {
                        loadingText.setText(progress + "%");
                    }
                    if (loadingText != null) {
                        // Example: r = 7 adds 7 points and waits 700 ms; r = 0 adds nothing and
                        // reposts with no delay.
                        loadingText.postDelayed(progressRunnable, 100 * r);
                    }
                }
            }
        }
    };
    /**
     * Elapsed recording time, changed only by uiHandler's messages.
     */
    private int seconds;
    private int minutes;
    private int hours;

    private Timer elapsedTimer;

    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// time
                    seconds++;
                    // Example: at 00:59:59 a tick makes seconds 60, which rolls minutes to 60,
                    // which rolls hours, giving 01:00:00.
                    if (seconds == 60) {
                        minutes++;
                        seconds = 0;
                    }
                    if (minutes == 60) {
                        hours++;
                        minutes = 0;
                    }
                    recordText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                    break;
                case 2:// reset
                    resetTimer();
                    break;
                case 3:// speed
                    updateSpeed();
                    break;
                default:
                    break;
            }
        }
    };

    public BaseCustomView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as parent, so the layout's children are attached here and
        // findViews can look them up.
        LayoutInflater.from(context).inflate(PlayModuleResources.layout.play_win_ex_view, this);
        findViews();
    }

    private void findViews() {
        toolBarText = (TextView) findViewById(PlayModuleResources.id.tool_bar_txt);
        playSpeedText = (TextView) findViewById(PlayModuleResources.id.play_speed_txt);
        toolBarText.setSelected(true);
        bitrateText = (TextView) findViewById(PlayModuleResources.id.bitrate_txt);
        recordText = (TextView) findViewById(PlayModuleResources.id.record_txt);
        helpText = (TextView) findViewById(PlayModuleResources.id.help_txt);
        recordView = (LinearLayout) findViewById(PlayModuleResources.id.record_view);
        lockView = (LinearLayout) findViewById(PlayModuleResources.id.lock_view);
        lockImage = (ImageView) findViewById(PlayModuleResources.id.lock_img);
        devPwdLockTipText = (TextView) findViewById(PlayModuleResources.id.dev_pwd_lock_tip_txt);
        loadingView = (LinearLayout) findViewById(PlayModuleResources.id.loading_view);
        loadingText = (TextView) findViewById(PlayModuleResources.id.loading_txt);
        loadingImage = (ImageView) findViewById(PlayModuleResources.id.loading_img);
        if (ProviderLocator.getDmssCompatibleProvider().isHdEnabled()) {
            loadingImage.setImageResource(PlayModuleResources.drawable.play_loading_anim_hd);
        } else {
            loadingImage.setImageResource(PlayModuleResources.drawable.play_loading_anim);
        }
        // The cast needs the loading drawable to be an AnimationDrawable, or it throws
        // ClassCastException.
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        lockImage.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    public void setTitle(String title) {
        // A title like "name<separator>code" shows only the name and stores the code as the tool
        // bar's tag for the help click; split treats the separator as a regular expression, and a
        // title without a separator leaves the old tag in place.
        if (!TextUtils.isEmpty(title) && title.contains(PlayHelperConstants.TITLE_SEPARATOR)) {
            String[] devInfos = title.split(PlayHelperConstants.TITLE_SEPARATOR);
            title = devInfos.length > 0 ? devInfos[0] : "";
            toolBarText.setTag(devInfos.length > 1 ? devInfos[1] : null);
        }
        this.title = title;
        // Re-applies the speed text so a new title shows at once when there is no speed text.
        setSpeedText(speedText);
    }

    public void setSpeedText(String speedText) {
        this.speedText = speedText;
        if (TextUtils.isEmpty(speedText)) {
            // Show title when speed text is empty.
            showTitle();
        } else {
            // Show speed text when it is not empty.
            playSpeedText.setText(speedText);
        }
    }

    public void clearSpeed() {
        speedText = "";
        playSpeedText.setText(speedText);
    }

    public void showTitle() {
        toolBarText.setText(title);
        playSpeedText.setText("");
    }

    public void showRecordView() {
        recordView.setVisibility(VISIBLE);
        // The timer fires with no delay, so after a reset the clock first reads 00:00:01.
        startElapsedTimer();
    }

    public void hideRecordView() {
        recordView.setVisibility(GONE);
        // Resets now, and stopElapsedTimer also queues message 2 so a tick already queued cannot
        // leave a stale time.
        resetTimer();
        stopElapsedTimer();
    }

    public boolean isRecordShowing() {
        return recordView.getVisibility() == View.VISIBLE;
    }

    public void updateLockState(boolean show, int errorType) {
        // 1005 selects the device password lock
        if (errorType == 1005) {
            lockImage.setImageResource(PlayModuleResources.drawable.livepreview_window_devicepassword_n);
            devPwdLockTipText.setVisibility(show ? VISIBLE : GONE);
            devicePasswordLock = true;
        } else {
            lockImage.setImageResource(PlayModuleResources.drawable.livepreview_window_cloudpassword_n);
            devPwdLockTipText.setVisibility(GONE);
            devicePasswordLock = false;
        }

        lockView.setVisibility(show ? VISIBLE : View.INVISIBLE);
        // The lock's click handler is attached only while the lock is shown.
        lockImage.setOnClickListener(show ? this : null);
        if (show) {
            // update UI when lockView shows
            playManager.updateWinState(PlayHelper.WinState.NONE, winIndex, "");
        }
        // helpView and lockView is mutually exclusive
        setHelpVisible(false);
    }

    public void setLockVisible(boolean visible) {
        lockView.setVisibility(visible ? VISIBLE : View.INVISIBLE);
        lockImage.setOnClickListener(visible ? this : null);
        if (visible) {
            // update UI when lockView shows
            playManager.updateWinState(PlayHelper.WinState.NONE, winIndex, "");
        }
        // helpView and lockView is mutually exclusive
        setHelpVisible(false);
    }

    public void setHelpVisible(boolean visible) {
        // Showing help first hides the lock; that setLockVisible(false) calls back here with
        // false, which only hides helpText and ends the recursion before this line makes it
        // visible.
        if (visible && needShowHelp) {
            setLockVisible(false);

            playManager.updateWinState(PlayHelper.WinState.REFRESH, winIndex, "");
        }

        helpText.setVisibility((visible && needShowHelp) ? VISIBLE : GONE);
    }

    public void setBitrateVisible(boolean visible) {
        bitrateText.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getWinIndex() {
        return winIndex;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public void setPlayManager(PlayWindowStore playManager) {
        this.playManager = playManager;
    }

    private void startElapsedTimer() {
        // Cancels any running clock so repeated showRecordView calls keep a single one-second
        // tick.
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
        elapsedTimer = new Timer();
        elapsedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    private void stopElapsedTimer() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
        // Queued instead of run directly, so it is handled after any tick messages already in the
        // queue.
        uiHandler.obtainMessage(2).sendToTarget();
    }

    public void addRecordBytes(final long bytes) {
        // Posted to uiHandler so recordBytes changes on the same thread where updateSpeed reads
        // it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                recordBytes += bytes;
            }
        });
    }

    /**
     * Example: samples [0,0,0,0] and 409600 new bytes give (409600 / 4) / 1024 = 100, shown as
     * "100KB/s".
     */
    private void updateSpeed() {
        // Step 1. move before
        for (int i = 0; i < sampleCount - 1; i++) {
            speedSamples[i] = speedSamples[i + 1];
        }
        // Step 2. catch latest
        speedSamples[sampleCount - 1] = recordBytes - lastRecordBytes;
        // Step 3. sum
        int sum = 0;
        // Averages only when the latest second moved data, so a stalled second shows 0KB/s at once
        // even if earlier samples were nonzero.
        if (speedSamples[sampleCount - 1] > 0) {
            for (int i = 0; i < sampleCount; i++) {
                sum += speedSamples[i];
            }
        }

        sum /= sampleCount;
        sum /= 1024;
        // Example: stopSpeedTimer zeroes recordBytes but keeps lastRecordBytes at 5000; after a
        // restart, 1000 bytes give a delta of -4000, and the next second's 2000 still averages
        // below zero, so the clamp shows 0.
        if (sum < 0) {
            sum = 0;
        }
        bitrateText.setText(String.format("%dKB/s", sum));
        lastRecordBytes = recordBytes;
    }

    public void startSpeedTimer() {
        // The null check makes repeated start calls no-ops while a timer runs.
        if (recordTimer == null) {
            recordTimer = new Timer();
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 3;
                    uiHandler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

    public void stopSpeedTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
            // Only recordBytes is cleared; lastRecordBytes and speedSamples keep their values.
            recordBytes = 0;
        }
        bitrateText.setText("0KB/s");
    }

    public void showLoading() {
        // Cancels any pending progress step so a repeated showLoading does not run two chains.
        loadingText.removeCallbacks(progressRunnable);

        loadingView.setVisibility(View.VISIBLE);
        // Brings the loading view above the overlay's other children.
        loadingView.bringToFront();

        updateLoadingSize();

        loadingAnim.start();
        progress = 0;
        loadingText.setText(progress + "%");
        loadingText.post(progressRunnable);

        // Loading, help and lock never show together.
        setHelpVisible(false);
        setLockVisible(false);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        loadingText.removeCallbacks(progressRunnable);
        loadingAnim.stop();
    }

    public void updateLoadingSize() {
        // The divisor shrinks the animation: 2 by default and for 4 or 9 windows, 3 for 16, and 2
        // again when this window is maximized; for example a 120 px frame with 16 windows becomes
        // 40 px.
        int offset = 2;
        switch (playManager.getSplitCount()) {
            case 4:
            case 9:
                offset = 2;
                break;
            case 16:
                offset = 3;
                break;
        }

        if (playManager.isWindowMaximized(winIndex)) {
            offset = 2;
        }
        // The cast needs loadingImage's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingImage.getLayoutParams();
        params.width = loadingAnim.getIntrinsicWidth() / offset;
        params.height = loadingAnim.getIntrinsicHeight() / offset;
        loadingImage.setLayoutParams(params);
    }

    public void resetView() {
        stopSpeedTimer();
        hideRecordView();
        showTitle();
        clearSpeed();
        hideLoading();
        // Also drops queued addRecordBytes posts and timer messages; progressRunnable is posted on
        // loadingText, not here, and hideLoading has already removed it.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public void clearAll() {
        resetView();
        setHelpVisible(false);
        setLockVisible(false);
        // An empty title has no separator, so the tool bar's tag keeps any earlier code.
        setTitle("");
    }

    /**
     * When false, setHelpVisible never shows help.
     */
    public void setNeedShowHelp(boolean needShowHelp) {
        this.needShowHelp = needShowHelp;
    }

    public void resetTimer() {
        seconds = 0;
        minutes = 0;
        hours = 0;
        recordText.setText("00:00:00");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == PlayModuleResources.id.lock_img) {
            // Click lock panel
            Bundle bundle = new Bundle();
            // The window index and the flag go with the password action so the handler knows which
            // window to unlock.
            bundle.putInt("integer_param", winIndex);
            bundle.putBoolean("needDeleteForgetPwd", true);
            PlayHelper.dispatch(devicePasswordLock ? PlayConstants.DEVICE_PASSWORD_ACTION : PlayConstants.CLOUD_PASSWORD_ACTION, bundle);
        } else if (id == PlayModuleResources.id.help_txt) {
            // -1 when the title carried no code; a tag that is not integer text makes parseInt
            // throw NumberFormatException.
            int typeCode = -1;
            if (toolBarText.getTag() != null) {
                String code = (String) toolBarText.getTag();
                typeCode = Integer.parseInt(code);
            }

            // Opens the help screen through ARouter, passing the code as the "code" extra.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MainModule/activity/ FagActivity").withInt("code", typeCode).navigation();
        }
    }

    // The presenters' and screens' names for the overlay's states.

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void clearLoading() {
        hideLoading();
    }

    public void setMaskVisible(boolean visible) {
        setLoading(visible);
    }

    /** Shows why the window does not play, in its tool bar. */
    public void showError(String error) {
        // An empty error keeps the tool bar's current text.
        if (!TextUtils.isEmpty(error)) {
            toolBarText.setText(error);
        }
    }

    /** A window that failed shows its help (tap to see why). */
    public void showErrorView() {
        hideLoading();
        // Help appears only if needShowHelp is true.
        setHelpVisible(true);
    }

    public void refreshView() {
        // Resizes only while loading shows, since the size depends on the current split count and
        // maximized state.
        if (loadingView.getVisibility() == VISIBLE) {
            updateLoadingSize();
        }
    }

    /** A playback window that stopped offers to play again (its help). */
    public void setReplayVisible(boolean visible) {
        hideLoading();
        setHelpVisible(visible);
    }

    /** A window that failed with a password error (1004, 1005) shows its lock. */
    public void setErrorVisible(boolean visible, int errorType) {
        hideLoading();
        // Only 1005 selects the device password lock; any other value shows the cloud password
        // lock.
        updateLockState(visible, errorType);
    }

    public void showReplayView(boolean visible) {
        setReplayVisible(visible);
    }

    public void showLockView(boolean visible, int errorType) {
        updateLockState(visible, errorType);
    }

    public void showReplay(boolean visible) {
        setReplayVisible(visible);
    }

    public void showErrorTip(boolean visible, int errorType) {
        setErrorVisible(visible, errorType);
    }

    /** A window that stopped offers to play again (the door screen's name). */
    public void setRefreshVisible(boolean visible) {
        setReplayVisible(visible);
    }

    /** A window's state for a play event (a password error shows the lock). */
    public void showState(boolean visible, int event) {
        // The event is passed as the error type, so the same 1005 rule picks the lock image.
        setErrorVisible(visible, event);
    }
}
