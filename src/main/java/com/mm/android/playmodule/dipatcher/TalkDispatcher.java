/*
 * Runs two-way audio talk for a play window through LCOpenSDK_Talk. startTalk and
 * startTalkWithMode check the talk ability and the RECORD_AUDIO permission, asking for it through
 * a dialog if needed, then build a talker. They mute audio on all windows and pass the talker to
 * the SDK as Gson JSON. The SDK reports back through TalkResultListener, which posts a message
 * code to the Handler; handleTalkState then starts sound and mic capture or tears the session
 * down. The fields talking, talkWindow, talkChannel and sampleAudioOn hold session state; only
 * stopTalk resets it, and only a success result sets talking.
 */
package com.mm.android.playmodule.dipatcher;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorreno.opensdk.LCOpenSDK_Talk;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.json.GsonHelper;
import com.mm.android.mobilecommon.dmss.permission.PermissionBaseCallback;
import com.mm.android.mobilecommon.dmss.permission.PermissionHelper;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayHelperConstants;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.DispatcherContract;
import com.mm.android.playmodule.mvp.contract.TalkContract;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter2;
import com.mm.android.playmodule.talker.BaseTalker;
import com.mm.android.account.ProviderLocator;

import java.lang.ref.WeakReference;

public class TalkDispatcher<T extends DispatcherContract.DispatcherView, F extends PlayDataSource> extends BaseDispatcher<T, F> {
    /**
     * Set true only by a success result in handleTalkState and cleared only by stopTalk, so it
     * stays false while a connection is still pending.
     */
    private boolean talking;
    /**
     * -1 means no talk window; set only by talkWithWindow, so startTalk leaves it at -1.
     */
    private int talkWindow = -1;
    private int talkChannel = -1;
    /**
     * Tracks whether mic capture is on; toggleSampleAudio reads it to decide between pause and
     * resume.
     */
    private boolean sampleAudioOn = true;

    /**
     * Created on the dispatcher's constructing thread, so SDK results posted here run
     * handleTalkState on that thread's Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:  //talk success
                case 1002:  //talk fail
                case 1003:
                    // All three codes are passed through; handleTalkState treats every code except
                    // 1001 as a failure, so 1003 behaves like 1002.
                    TalkDispatcher.this.handleTalkState(msg.what);
                    break;
            }
        }
    };

    private TalkDispatcher<T, F>.TalkResultListener talkResultListener = new TalkResultListener();
    private LCOpenSDK_Talk talkSdk = new LCOpenSDK_Talk();

    public TalkDispatcher(WeakReference<T> view, F model, PlayWindowStore controller, PlayOptions options, BasePlayPresenter presenter) {
        super(view, model, controller, options, presenter);
    }

    private void handleTalkState(int msgWhat) {
        // The progress dialog opened by startTalk or startTalkWithMode is closed whatever the
        // result.
        viewRef.get().dismissProgressDialog();
        if (msgWhat == 1001) {
            talking = true;
            sampleAudioOn = true;
            // On success the remote sound and local mic capture both start, and the mic flag is
            // reset to on.
            talkSdk.playSound();
            talkSdk.startSampleAudio();
            // Mutes every play window so stream audio does not mix with the talk.
            presenter.closeAudio(PlayHelperConstants.ALL_WINDOWS);
            viewRef.get().updateTalkState(true);
            if (presenter instanceof PlayPresenter2) {
                ((PlayPresenter2) presenter).updateWindowMask(talkChannel);
            }
        } else {
            viewRef.get().showToast(PlayModuleResources.string.preview_talk_failed, Toast.LENGTH_SHORT);
            // Failure runs the full teardown, so the SDK listener is detached and the talk indexes
            // return to -1.
            stopTalk();
            viewRef.get().updateTalkState(false);
        }
    }

    /**
     * Talks to the device behind a channel index. If a talk is already running, the ability check
     * is skipped and the old talk is stopped before the new one starts.
     */
    public void startTalk(final int talkWindowIndex) {
        final PlayHelper.TalkMode talkMode = PlayHelper.TalkMode.device;
        final PlayHelper.TalkType talkType = PlayHelper.TalkType.talk;
        if (talking || PlayHelper.hasChannelAbility(talkWindowIndex, DeviceEntity.Ability.AudioTalk.name(), context)) {
            if (talking) {
                stopTalk();
            }
            viewRef.get().showProgressDialog(PlayModuleResources.string.common_msg_connecting, false);
            // Without RECORD_AUDIO the talk starts only after the user confirms the tip dialog and
            // the permission is granted in onGuarantee; on denial the progress dialog stays open.
            if (!PermissionHelper.getInstance().hasPermission(viewRef.get().getViewContext(), Manifest.permission.RECORD_AUDIO)) {
                String appName = "";
                try {
                    // The app name comes from the manifest meta-data key "app_name" and is
                    // formatted into the permission tip; if the package lookup fails, the trace is
                    // printed and the default value is used.
                    appName = viewRef.get().getViewContext().getPackageManager().getApplicationInfo(viewRef.get().getViewContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String permission_audio_tips = viewRef.get().getViewContext().getString(PlayModuleResources.string.permission_audio_tips);
                permission_audio_tips = String.format(permission_audio_tips, appName);
                new CommonAlertDialog.Builder(viewRef.get().getViewContext()).setMessage(permission_audio_tips)
                        .setPositiveButton(PlayModuleResources.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog commonAlertDialog, int i) {
                                PermissionHelper.getInstance().requestPermission(viewRef.get().getViewContext(), Manifest.permission.RECORD_AUDIO, new PermissionBaseCallback() {
                                    @Override
                                    public void onGuarantee(String permission, int index) {
                                        BaseTalker talker = PlayHelper.getTalkerByChannel(talkWindowIndex, talkMode, talkType, context);
                                        if (talker != null) {
                                            talkSdk.setListener(talkResultListener);
                                            // Example: with 4 windows this passes 0 and 3,
                                            // covering every window index.
                                            int count = ProviderLocator.getPlaySettingProvider().getMaxWindowCount() - 1;
                                            windowStore.stopWindowsAudio(0, count);
                                            String weDataJson = GsonHelper.getGson().toJson(talker);
                                            talkSdk.playTalkWithJsonString(weDataJson);
                                            // Only the channel is recorded here; talking stays
                                            // false until the SDK reports success.
                                            talkChannel = talkWindowIndex;
                                        } else {
                                            viewRef.get().dismissProgressDialog();
                                        }
                                    }
                                });
                            }
                        }).show();
            } else {
                BaseTalker talker = PlayHelper.getTalkerByChannel(talkWindowIndex, talkMode, talkType, context);
                if (talker != null) {
                    talkSdk.setListener(talkResultListener);
                    int count = ProviderLocator.getPlaySettingProvider().getMaxWindowCount() - 1;
                    windowStore.stopWindowsAudio(0, count);
                    String weDataJson = GsonHelper.getGson().toJson(talker);
                    talkSdk.playTalkWithJsonString(weDataJson);
                    talkChannel = talkWindowIndex;
                } else {
                    // No talker could be built, so the progress dialog is closed and no SDK call
                    // is made.
                    viewRef.get().dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Talks through the selected window. When a talk is running, a second call acts as a toggle
     * and only stops it if the selected window is the talk window or a channel is recorded;
     * otherwise it stops the old talk and starts a new one.
     */
    public void startTalkWithMode(final PlayHelper.TalkMode talkMode, final PlayHelper.TalkType talkType, final boolean ignoreStatus, final boolean isNeedWaitingStream) {
        int talkWindowIndex = windowStore.getSelectedWindow();
        if (talking) {
            if (talkWindowIndex == talkWindow || talkChannel != -1) {
                stopTalk();
                return;
            }
            stopTalk();
        }
        final WindowInfo info = PlayHelper.toWindowInfo(windowStore.getWindowTag(talkWindowIndex));
        // A window with no WindowInfo tag cannot talk, so the call ends without opening a dialog.
        if (info == null) return;
        final Camera camera = info.getCameraInfo().cameraParam;
        final int windowIndex = talkWindowIndex;
        // With ignoreStatus true the window need not be playing; otherwise a stopped window fails
        // the check and nothing happens.
        final boolean nextCheck = ignoreStatus ? true : windowStore.isWindowPlaying(talkWindowIndex);
        if (talking || nextCheck && PlayHelper.hasCameraAbility(viewRef.get().getViewContext(), camera, DeviceEntity.Ability.AudioTalk.name())) {
            viewRef.get().showProgressDialog(PlayModuleResources.string.common_msg_connecting, false);
            if (!PermissionHelper.getInstance().hasPermission(viewRef.get().getViewContext(), Manifest.permission.RECORD_AUDIO)) {
                String appName = "";
                try {
                    appName = viewRef.get().getViewContext().getPackageManager().getApplicationInfo(viewRef.get().getViewContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String permission_audio_tips = viewRef.get().getViewContext().getString(PlayModuleResources.string.permission_audio_tips);
                permission_audio_tips = String.format(permission_audio_tips, appName);
                new CommonAlertDialog.Builder(viewRef.get().getViewContext()).setMessage(permission_audio_tips)
                        .setPositiveButton(PlayModuleResources.string.smartconfig_next, new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog commonAlertDialog, int i) {
                                PermissionHelper.getInstance().requestPermission(viewRef.get().getViewContext(), Manifest.permission.RECORD_AUDIO, new PermissionBaseCallback() {
                                    @Override
                                    public void onGuarantee(String permission, int index) {
                                        // Channel mode first asks the PreviewModel whether channel
                                        // talk is allowed, so dataSource must be a PreviewModel on
                                        // this path.
                                        if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                                            PresenterHandler presenterHandler = new PresenterHandler(viewRef) {

                                                @Override
                                                protected void handleBusiness(Message msg) {
                                                    boolean isShowTalkMode = false;
                                                    // Only a message with what == 1 carries a Boolean
                                                    // result; any other reply falls back to device mode.
                                                    if (msg.what == 1) {
                                                        isShowTalkMode = (boolean) msg.obj;
                                                    }
                                                    PlayHelper.TalkMode finalTalkMode = isShowTalkMode ? talkMode : PlayHelper.TalkMode.device;
                                                    talkWithWindow(windowIndex, info, finalTalkMode, talkType, ignoreStatus, isNeedWaitingStream);
                                                }
                                            };

                                            // RTSP and HTTP real-time cameras are flagged so the
                                            // permission query can tell them apart from other
                                            // camera types.
                                            boolean isRealtimeProtocol = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                                            ((PreviewModel) dataSource).hasTalkPermission(info, isRealtimeProtocol, presenterHandler);
                                        } else {
                                            talkWithWindow(windowIndex, info, talkMode, talkType, ignoreStatus, isNeedWaitingStream);
                                        }
                                    }
                                });
                            }
                        }).show();
            } else {

                // Same flow as the permission callback above, run directly because RECORD_AUDIO is
                // already granted.
                if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                    PresenterHandler presenterHandler = new PresenterHandler(viewRef) {

                        @Override
                        protected void handleBusiness(Message msg) {
                            boolean isShowTalkMode = false;
                            if (msg.what == 1) {
                                isShowTalkMode = (boolean) msg.obj;
                            }
                            PlayHelper.TalkMode finalTalkMode = isShowTalkMode ? talkMode : PlayHelper.TalkMode.device;
                            talkWithWindow(windowIndex, info, finalTalkMode, talkType, ignoreStatus, isNeedWaitingStream);
                        }
                    };

                    boolean isRealtimeProtocol = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                    ((PreviewModel) dataSource).hasTalkPermission(info, isRealtimeProtocol, presenterHandler);
                } else {
                    talkWithWindow(windowIndex, info, talkMode, talkType, ignoreStatus, isNeedWaitingStream);
                }
            }
        }

    }

    /**
     * Builds and starts the talker for one window. If the window is still requesting or stopped
     * and the caller wants to wait for the stream, it only marks the window as waiting_preview and
     * starts no talk.
     */
    private void talkWithWindow(int windowIndex, WindowInfo info, PlayHelper.TalkMode talkMode, PlayHelper.TalkType talkType, boolean nextCheck, boolean isNeedWaitingStream) {
        int playstatus = windowStore.getPlayStatus(windowIndex);
        LogHelper.d("talkopt", "playstatus:" + playstatus + " isNeedWaitingStream:" + isNeedWaitingStream, null);
        // Play status is compared by enum ordinal, so it depends on PlayHelper.PlayState keeping
        // its order.
        boolean waitPreview = (playstatus == PlayHelper.PlayState.STATUS_REQUESTING.ordinal() || playstatus == PlayHelper.PlayState.STATUS_STOPED.ordinal());
        if (info.isPreview() && waitPreview && isNeedWaitingStream) {
            windowStore.setWindowExtra(windowIndex, "waiting_preview", true);
        } else {
            // The flag is cleared before talking so a window marked earlier no longer reads as
            // waiting.
            windowStore.setWindowExtra(windowIndex, "waiting_preview", false);
            boolean success = false;
            if (info.getCameraInfo().getCameraParam() instanceof HttpRTCamera) {
                // Only HTTP real-time cameras check whether the window already plays the stream
                // keyed by device serial and channel number; the result is passed to
                // getTalkerByCamera, and for every other camera it is false.
                success = windowStore.isSameStream(windowIndex, PlayHelper.buildStreamKey(info.getDeviceSn(), info.getChannelNo()));
            }
            LogHelper.i("talkopt", "TalkDispather.talk, before call PlayHelper.getTalkerByCamera...", null);
            BaseTalker talker = PlayHelper.getTalkerByCamera(viewRef.get().getViewContext(), info, talkMode, talkType, success);
            LogHelper.i("talkopt", "TalkDispather.talk, after call PlayHelper.getTalkerByCamera...", null);
            if (talker != null) {
                // The threshold is set on the talker before it is serialized, so the value is part
                // of the JSON sent to the SDK.
                talker.setThreshold(200);
                talkSdk.setListener(talkResultListener);
                int count = ProviderLocator.getPlaySettingProvider().getMaxWindowCount() - 1;
                windowStore.stopWindowsAudio(0, count);
                String weDataJson = GsonHelper.getGson().toJson(talker);
                LogHelper.i("talkopt", "TalkDispather.talk, before call playTalkWithJsonString, input:\n" + weDataJson, null);
                talkSdk.playTalkWithJsonString(weDataJson);
                LogHelper.i("talkopt", "TalkDispather.talk, after call playTalkWithJsonString...", null);
                talkWindow = windowIndex;
                // The channel id is a string and is parsed here; a non-numeric id throws
                // NumberFormatException after the SDK call has already been made.
                talkChannel = Integer.parseInt(info.getChannelId());
            } else {
                viewRef.get().dismissProgressDialog();
            }
        }
    }

    /**
     * Flips mic capture, then tells a TalkView the new mute state, where muted is the opposite of
     * sampleAudioOn.
     */
    public void toggleSampleAudio() {
        if (sampleAudioOn) {
            pauseSampleAudio();
        } else {
            resumeSampleAudio();
        }
        if (viewRef.get() instanceof TalkContract.TalkView) {
            ((TalkContract.TalkView) viewRef.get()).setMicMuted(!sampleAudioOn);
        }
    }

    public void resumeSampleAudio() {
        talkSdk.startSampleAudio();
        sampleAudioOn = true;
    }

    public void pauseSampleAudio() {
        talkSdk.stopSampleAudio();
        sampleAudioOn = false;
    }

    /**
     * Teardown order: sound, mic capture, then the talk itself, then the listener is detached so
     * late SDK results no longer reach the handler. It runs even with no active talk, so calling
     * it twice is harmless to the fields.
     */
    public void stopTalk() {
        viewRef.get().dismissProgressDialog();
        talkSdk.stopSound();
        talkSdk.stopSampleAudio();
        talkSdk.stopTalk();
        talkSdk.setListener(null);
        talkWindow = -1;
        talkChannel = -1;
        talking = false;
        sampleAudioOn = false;
        // The view update is posted to the handler, so a stopTalk called from another thread still
        // updates the view on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewRef.get().updateTalkState(false);
            }
        });
    }

    public boolean isTalking() {
        return talking;
    }

    public int getTalkChannel() {
        return talkChannel;
    }

    public int getTalkWindow() {
        return talkWindow;
    }

    /**
     * SDK callback; it maps each (msgId, msgCategory) pair to a message code and posts it, so no
     * UI work happens in the callback itself.
     */
    public class TalkResultListener extends LCOpenSDK_TalkerListener {

        @Override
        public void onTalkResult(String msgId, int msgCategory) {
            LogHelper.d("NETSDK_STREAM", "TalkDispatcher.onTalkResult, error:" + msgId + ", type:" + msgCategory, null);
            // This pair is ignored, leaving the state and the progress dialog unchanged.
            if (msgCategory == 5 && TextUtils.equals(msgId, "4000")) {
                return;
            }
            // Three pairs count as success: "4"/0, "0"/3 and "1000"/5.
            if (TextUtils.equals(msgId, "4") && msgCategory == 0
                    || TextUtils.equals(msgId, "0") && msgCategory == 3
                    || TextUtils.equals(msgId, "1000") && msgCategory == 5) {
                //talk success
                handler.obtainMessage(1001).sendToTarget();
            } else if (TextUtils.equals(msgId, "7") && msgCategory == 0
                    || TextUtils.equals(msgId, "1000005") && msgCategory == 5) {
                // "7"/0 and "1000005"/5 post 1003, which handleTalkState handles as a failure.
                handler.obtainMessage(1003).sendToTarget();
            } else {
                // Any pair not listed above, for example "1000"/0, is reported as failure code
                // 1002.
                handler.obtainMessage(1002).sendToTarget();
            }
        }
    }
}
