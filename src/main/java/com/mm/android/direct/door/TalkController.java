/*
 * Holds one process-wide controller that starts and stops two-way audio with the cloud device in
 * the shared PlayWindow. init must run first, because talk, isCloudDevice and supportsAbility
 * dereference callback, playWindow and context. To start, talk works out the talk key, saves it
 * with the SN and the selected window in fields, and requests a talk URL. talkUrlHandler then
 * builds an RTSP talk target from the reply and starts an AudioTalker, and onTalkState reports the
 * outcome through TalkCallback. setPendingPassword overrides the key for the next start only.
 */
package com.mm.android.direct.door;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.saas.utils.TalkUtils;
import com.cloud.saas.utils.Utils;
import com.mm.Api.RTSPCamera;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.ITalkerListerner;
import com.mm.audiotalk.target.RTSPTalkTarget;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.uc.PlayWindow;

public class TalkController implements ITalkerListerner {
    /**
     * The singleton is created eagerly and shared by every caller, so each init replaces the
     * context, window and callback used by all of them.
     */
    private static TalkController instance = new TalkController();
    private Context context;
    private PlayWindow playWindow;
    private TalkCallback callback;
    private boolean encrypt;
    private String psk;
    private int selectedWindow;
    private String sn;
    private AudioTalker audioTalker;
    private boolean talking = false;
    private boolean audioSampling = true;
    private String pendingPassword;
    private boolean usePendingPassword = false;
    private boolean pendingEncrypt = false;

    private TalkController() {
    }

    public static TalkController getInstance() {
        return instance;
    }

    public void init(Context context, PlayWindow playWindow, TalkCallback callback) {
        this.context = context;
        this.playWindow = playWindow;
        this.callback = callback;
    }

    public void setPendingPassword(boolean encrypt, String password) {
        // This is a one-shot override: talk applies pendingPassword to the next start and then
        // clears the flag.
        usePendingPassword = true;
        pendingEncrypt = encrypt;
        pendingPassword = password;
    }

    public boolean isTalking() {
        return talking;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    public boolean isAudioSampling() {
        return audioSampling;
    }

    public void startSampleAudio() {
        if (audioTalker != null) {
            audioTalker.startSampleAudio();
            audioSampling = true;
        }
    }

    public void stopSampleAudio() {
        if (audioTalker != null) {
            audioTalker.stopSampleAudio();
            audioSampling = false;
        }
    }

    public void stopTalk() {
        // Unlike talk(true, ...), this leaves talking unchanged and does not notify the callback.
        if (audioTalker != null) {
            audioTalker.stopTalk();
            audioTalker.destroy();
            audioTalker = null;
        }
    }

    public void talk(boolean isStop, DeviceEntity device) {
        // The callback hears about both start and stop requests before any work is done.
        callback.onTalkRequested();
        if (isStop) {
            LogHelper.d("blue", "onPAASStartTalk stop", null);
            talking = false;
            if (audioTalker != null) {
                LogHelper.d("blue", "mAudioTalker not null", null);
                audioTalker.stopTalk();
                audioTalker.destroy();
                audioTalker = null;
            }
            callback.onTalkStopped();
        } else {
            // The start path needs a non-null device.
            String sn = device.getSN();
            String username = device.getUserName();
            String password = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), device.getPassWord());
            String talkPsk = password;
            // The key is the lower-case MD5 of the decrypted password unless
            // Md5Utils.equalsOrEmpty matches it against the SN. In that case the password itself
            // is used.
            if (!Md5Utils.equalsOrEmpty(password, device.getSN())) {
                talkPsk = Md5Utils.md5Lower(password);
            }
            // For platform 2, the key follows the same rule as DoorPlayHelper.createRtspCamera: a
            // token of the cloud-free password if it is non-empty, otherwise a token of the SN.
            if (device.getDevPlatform() == 2) {
                talkPsk = Md5Utils.buildToken(sn);
                if (device.getCloudFreePwd() != null && !"".equals(device.getCloudFreePwd())) {
                    talkPsk = Md5Utils.buildToken(device.getCloudFreePwd());
                }
            }
            // The pending override is applied last, so it wins over every rule above. It is then
            // cleared, so only this start uses it.
            if (usePendingPassword) {
                talkPsk = pendingPassword;
                usePendingPassword = false;
            }
            int channel = 0;
            // A device with more than one channel requests channel 5 instead of 0.
            if (device.getChannelCount() > 1) {
                channel = 5;
            }
            // The generated id tags the start log and goes with the URL request.
            long startTime = Utils.generateUUID();
            LogHelper.d("LOG_TALK_STEP", "" + startTime + "_TalkBegin_" + System.currentTimeMillis(), null);
            // The missing-parameter check runs before the empty-field defaults below, so those
            // defaults only apply when anyNull is false.
            if (Utils.anyNull(sn, username, password)) {
                LogHelper.d("LCSDK", "LCSDK_Talk error ! param is null or not set listener", null);
            } else {
                // An empty username or password is replaced by fixed defaults for the URL request
                // only.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    username = "lorreno";
                    password = "lc2014";
                }
                // These fields carry the start parameters to talkUrlHandler and onTalkState. A
                // second start before the reply arrives overwrites them.
                encrypt = true;
                psk = talkPsk;
                selectedWindow = playWindow.getSelectedWindowIndex();
                this.sn = sn;
                TalkUtils.getTalkUrl(sn, 0, username, password, channel, true, false, startTime, talkUrlHandler);
            }
        }

    }

    public boolean isCloudDevice() {
        if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getEncryptKey())) {
            // This returns true only when the account has an encrypt key, the selected window
            // shows an RTSP camera, and that camera's SN maps to a stored device with platform 2.
            // The device must exist, or getDevPlatform throws.
            if (playWindow.getCamera(playWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
                DeviceEntity entity = deviceDao.getDeviceBySN(((RTSPCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex())).getSn());
                if (entity.getDevPlatform() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean supportsAbility(String ability, DeviceEntity device) {
        // With no device given, the camera in the selected window is checked. Its device's ability
        // string is checked first, then its channel's string. A missing device gives false. If the
        // selected camera is not RTSP, the method falls through and returns true.
        if (device == null) {
            if (playWindow.getCamera(playWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                RTSPCamera camera = (RTSPCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex());
                DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
                DeviceEntity entity = deviceDao.getDeviceBySN(camera.getSn());
                if (entity != null) {
                    if (entity.getAbility() != null && entity.getAbility().contains(ability)) {
                        return true;
                    } else {
                        ChannelDao channelDao = ChannelDao.getInstance(context,
                                ProviderLocator.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(camera.getSn(), camera.getChannelNum());
                        if (channelEntity != null && channelEntity.getAbility() != null && channelEntity.getAbility().contains(ability)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } else if (!device.getAbility().contains(ability)) {
            return false;
        }
        return true;
    }

    private Handler talkUrlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String talkUrl = (String) msg.obj;
            if (talkUrl != null) {
                // A reply made only of an optional minus sign and digits is an error code, not a
                // URL. It is passed on as the result with window 99.
                if (talkUrl.matches("^-?\\d+$")) {
                    callback.onTalkResult(talkUrl, 99, sn);
                } else {
                    LogHelper.i("blue", "talk url:" + talkUrl, null);
                    RTSPTalkTarget talkTarget = new RTSPTalkTarget();
                    talkTarget.setEncrypt(encrypt);
                    talkTarget.setPsk(psk);
                    talkTarget.setUrl(talkUrl);
                    // The talk stream is 8000 Hz and 16-bit.
                    talkTarget.setSampleRate(8000);
                    talkTarget.setSampleDepth(16);
                    talkTarget.setEncodeType(14);
                    talkTarget.setPackType(0);
                    audioTalker = new AudioTalker(talkTarget);
                    audioTalker.setListener(TalkController.this);
                    // A start return of 0 is reported as result "-1" at once. Otherwise the
                    // outcome arrives later through onTalkState.
                    if (audioTalker.startTalk() == 0) {
                        callback.onTalkResult("-1", 99, sn);
                    }
                }
            } else {
                callback.onTalkResult("-1", 99, sn);
            }
        }
    };

    @Override
    public void onTalkPlayReady() {
        LogHelper.i("blue", "onTalkPlayReady", null);
    }

    @Override
    public void onTalkState(int state) {
        LogHelper.i("blue", "onTalkState :" + state, null);
        // State 4 starts microphone sampling and reports "1" with the window saved at start. This
        // goes straight to audioTalker, so audioSampling is left unchanged. State 7 reports "-1"
        // with 7, and any other state reports "-1" with 99.
        if (state == 4) {
            audioTalker.startSampleAudio();
            callback.onTalkResult("1", selectedWindow, sn);
        } else if (state == 7) {
            callback.onTalkResult("-1", 7, sn);
        } else {
            callback.onTalkResult("-1", 99, sn);
        }

    }
}
