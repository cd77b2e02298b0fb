/*
 * Backs the live-preview screen: it saves and restores the window layout, answers device
 * capability queries, drives PTZ and lens moves, toggles a device's LeTrack analysis rule and
 * calls cloud device services. Most methods wrap their work in a HandlerSubscriber or SdkTask,
 * hand it to taskRunner, and report back by posting a Message to the caller's Handler; what 1
 * carries a result or status code, and what 2, where used, carries an INetSDK error. Window ids of
 * 1000000 or more are kept as memory previews, and smaller ids are kept as local channels in the
 * PreChannel device cache. getWindowDevice reads the list that getAllWindowDevices fills.
 * openWindow runs the shared analyseRules buffer and flags through loadLetrackRule,
 * saveLetrackRule and saveSceneType, in that order.
 */
package com.mm.android.playmodule.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.company.NetSDK.CFG_ANALYSEGLOBAL_INFO;
import com.company.NetSDK.CFG_ANALYSERULES_INFO;
import com.company.NetSDK.CFG_CAP_ACCESSCONTROL;
import com.company.NetSDK.CFG_IVS_LETRACK_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.company.NetSDK.NET_IN_ADJUSTRELATIVELENSFOCUS;
import com.company.NetSDK.NET_IN_GETLENSINFO;
import com.company.NetSDK.NET_IN_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_ADJUSTRELATIVELENSFOCUS;
import com.company.NetSDK.NET_OUT_GETLENSINFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.WhiteLightModeInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.playmodule.base.SdkTask;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.dipatcher.PlayDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;
import com.mm.db.PreChannel;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.params.CommandParams;
import com.mm.params.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds per-instance state that is kept between calls: the cached group list and the LeTrack rule
 * buffer with its three flags.
 */
public class PreviewModel extends PlayDataModel implements WindowPlayControl {

    /**
     * Reused by every openWindow call. loadLetrackRule fills it from the device, and
     * saveLetrackRule edits that same object and writes it back, so the two must run in that order
     * on the same channel.
     */
    private CFG_ANALYSERULES_INFO analyseRules = new CFG_ANALYSERULES_INFO(100);
    /**
     * Last known enable state of the LeTrack rule. loadLetrackRule sets it from the device, and
     * saveLetrackRule flips it after a successful write to choose between codes 4004 and 4005.
     */
    private boolean ruleEnabled = false;
    /**
     * Set by openWindow before loading. While it is true, saveLetrackRule inverts bRuleEnable. It
     * is cleared only after both the rule write and the scene-type write succeed, so after a
     * failed attempt it stays true.
     */
    private boolean ruleToggleRequested = false;
    /**
     * Set only by loadLetrackRule when a LeTrack rule is found, and nothing in this class clears
     * it. openWindow uses it to pick between codes 4002 and 4003.
     */
    private boolean ruleQueried = false;

    /**
     * Read once when the instance is created. It is used for the group query and for the
     * PlayHelper ability checks.
     */
    Context context = ProviderLocator.getAppProvider().getContext();

    /**
     * Filled by getAllWindowDevices and indexed by getWindowDevice, so positions refer to the most
     * recent refresh.
     */
    private List<GroupInfo> channelList = new ArrayList<>();

    @Override
    public List<GroupInfo> getAllWindowDevices() {
        // The list is cleared and refilled in place, and the same instance is returned, so a
        // caller still holding an earlier result sees the new contents.
        channelList.clear();
        channelList.addAll(GroupDao.getInstance().getAllGroups(context, ProviderLocator.getAccountCustomProvider().getUsername(3)));
        return channelList;
    }

    @Override
    public GroupInfo getWindowDevice(int position) {
        // Returns null only when the list is empty. Otherwise position must be within range of the
        // last getAllWindowDevices result.
        if (channelList.size() > 0) {
            return channelList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void updateWindowList(final int split, final List<WindowInfo> windowInfoList, final Handler handler) {
        // Persists the current layout on a worker thread. Example: windows with ids "1000005" and
        // "12" give one MemoryPreviewEntity (split, sn, channel number) and one local channel id,
        // which is resolved through PlayHelper.getChannel and saved in the PreChannel cache.
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                PreChannel windows = new PreChannel();
                //移除数据库列表
                clearMemoryPreviews();
                // Old memory previews were cleared just above, so this call replaces the saved set
                // instead of appending to it. The split is stored both on the cache object and
                // through setPreSplit.
                windows.setSplit(split);
                setPreSplit(split);
                List<Integer> channels = new ArrayList<>();
                List<MemoryPreviewEntity> memoryPreviewEntityList = new ArrayList<>();
                // Each getWindowId must be a decimal integer string; otherwise parseInt throws a
                // NumberFormatException inside execute.
                for (int i = 0; i < windowInfoList.size(); i++) {
                    //编号不小于 1000000 的为云端通道
                    if (Integer.parseInt(windowInfoList.get(i).getWindowId()) >= 1000000) {
                        MemoryPreviewEntity memoryPreviewEntity = new MemoryPreviewEntity();
                        memoryPreviewEntity.setSplit(split);
                        memoryPreviewEntity.setSn(windowInfoList.get(i).getDeviceSn());
                        memoryPreviewEntity.setChannelNum(windowInfoList.get(i).getChannelNum());
                        memoryPreviewEntityList.add(memoryPreviewEntity);
                        addMemoryPreview(memoryPreviewEntity);
                    } else {
                        // A local window whose channel cannot be resolved is dropped, so the saved
                        // channel list can be shorter than the window count.
                        ChannelInfo channelInfo = PlayHelper.getChannel(windowInfoList.get(i));
                        if (channelInfo != null) {
                            channels.add(channelInfo.getId());
                        }
                    }
                }
                windows.setChannels(channels);
                // The cache holds only the local channel ids; cloud windows were persisted one by
                // one through addMemoryPreview. The success message is posted only after both
                // stores are written.
                saveDeviceCache(windows);
                handler.obtainMessage(1, Boolean.valueOf(true)).sendToTarget();
            }
        };

        taskRunner.subscribeOnThread(handlerSubscriber);
    }

    @Override
    public void stopAllWindows(final Handler handler) {
        // Rebuilds the saved layout rather than stopping anything. It merges cloud previews and
        // cached local channels into one PreChannel and posts it with what 1.
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<Integer> channels = new ArrayList<>();
                // Used when neither store has data. In that case the posted PreChannel has split 1
                // and an empty channel list.
                int split = 1;
                // Cloud previews are read only when the account has a non-empty user key.
                if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getUserKey())) {
                    List<MemoryPreviewEntity> memoryPreviewEntityList = getMemoryPreviewList();
                    if (memoryPreviewEntityList != null && memoryPreviewEntityList.size() > 0) {
                        // The split comes from the first stored preview. All previews were saved
                        // with the same split by updateWindowList.
                        split = memoryPreviewEntityList.get(0).getSplit();
                        for (int i = 0; i < memoryPreviewEntityList.size(); i++) {
                            //云端通道编号偏移 1000000
                            ChannelEntity channelEntity = getChannelBySnAndNum(memoryPreviewEntityList.get(i).getSn(), memoryPreviewEntityList.get(i).getChannelNum());
                            if (channelEntity != null) {
                                // This re-applies the cloud offset so the id falls back into the
                                // cloud range. Example: channel entity id 42 becomes 1000042.
                                // Previews whose channel no longer exists are skipped.
                                channels.add(channelEntity.getId() + 1000000);
                            }
                        }
                    }
                }
                // When a local cache exists, its split overrides the cloud one, and its channels
                // are appended after the cloud channels.
                PreChannel windows = getDeviceCache();
                if (windows != null) {
                    split = windows.getSplit();
                    for (int i = 0; i < windows.getChannels().size(); i++) {
                        channels.add(windows.getChannels().get(i));
                    }
                }
                PreChannel preChannel = new PreChannel();
                preChannel.setChannels(channels);
                preChannel.setSplit(split);
                handler.obtainMessage(1, preChannel).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    /**
     * For a local device, SdkTask logs in and onLogin reads bTalkTransfer from the production
     * definition. For a cloud-linked device, false is posted at once from the calling thread.
     */
    public void hasTalkPermission(final WindowInfo windowInfo, final boolean isNetLinkCloudDevice, final Handler handler) {
        if (!isNetLinkCloudDevice) {
            SdkTask sdkHandleSubscriber = new SdkTask(handler, windowInfo) {
                @Override
                public void onLogin(int handle, long lLoginID) {
                    SDK_PRODUCTION_DEFNITION sdk_production_defnition = new SDK_PRODUCTION_DEFNITION();
                    LogHelper.i("talkopt", "PreviewModel.hasChannelTalkPermission, before call QueryProductionDefinition...", null);
                    boolean ret = INetSDK.QueryProductionDefinition(lLoginID, sdk_production_defnition, 5000);
                    LogHelper.i("talkopt", "PreviewModel.hasChannelTalkPermission, after call QueryProductionDefinition...", null);
                    // Stays false when QueryProductionDefinition fails or does not return within
                    // 5000 ms.
                    boolean tempHasTalkPermission = false;
                    if (ret) {
                        tempHasTalkPermission = sdk_production_defnition.bTalkTransfer;
                    }
                    handler.obtainMessage(1, tempHasTalkPermission).sendToTarget();
                }
            };
            taskRunner.subscribe(sdkHandleSubscriber);
        }
        else {
            handler.obtainMessage(1, false).sendToTarget();
        }
    }

    @Override
    public void setWindowAudio(final WindowInfo windowInfo, final boolean openAudio, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {

            @Override
            public void execute() {
                // 3001 is the default and also the result when the device command succeeds.
                int source = 3001;
                int index = Integer.parseInt(windowInfo.getWindowId());
                Device device = null;
                // A cloud window that has no DeviceEntity leaves device null and ends with 3003. A
                // cloud window with openAudio false falls through to the command path using the
                // decrypted device.
                if (index >= 1000000) {
                    DeviceEntity deviceEntity = getDeviceBySn(windowInfo.getDeviceSn());
                    if (null != deviceEntity) {
                        // The stored password is AES-decrypted with the account user key before
                        // logging in.
                        String decryptPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getUserKey(), deviceEntity.getPassWord());
                        device = deviceEntity.toDevice();
                        device.setPassWord(decryptPwd);
                        if (openAudio) {
                            // Both ids have the cloud offset removed. Example: window id 1000007
                            // and channel id 1000002 give hasAbility(7, 2, "PTZ"). The result is
                            // 3001 if hasAbility returns true, and 3004 otherwise.
                            int barSn = index - 1000000;
                            int channelNum = Integer.parseInt(windowInfo.getChannelId()) - 1000000;
                            boolean ret = hasAbility(barSn, channelNum, "PTZ");
                            source = ret ? 3001 : 3004;

                            handler.obtainMessage(1, source).sendToTarget();
                            return;
                        }
                    }
                } else {
                    device = PlayHelper.getDevice(windowInfo);
                }
                if (null != device) {
                    CommandParams params = new CommandParams();
                    params.userName = device.getUserName();
                    // The login handle is not checked before sending. A failed login shows up only
                    // as a failed command.
                    params.command = new String("MPTZ");
                    LoginResult result = new LoginResult();
                    LoginHandle loginHandle = LoginModule.getInstance().login(device);
                    long lLoginID = loginHandle.handle;
                    boolean success = CommandSender.getInstance().sendCommand(lLoginID, params, result);

                    // Error code -7777 is checked before the success flag and maps to 3003, the
                    // same code used when no device is found.
                    if (result.errorCode == -7777) {
                        handler.obtainMessage(1, 3003).sendToTarget();
                        return;
                    }

                    // Any other failure maps to 3002.
                    if (success) {
                        source = 3001;
                    } else {
                        source = 3002;
                    }
                } else {
                    source = 3003;
                }
                handler.obtainMessage(1, source).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void operatePtz(final PTZDispatcher.PtzOperationType control, final boolean isStop, final WindowInfo windowInfo, final boolean isFast) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(null) {

            @Override
            public void execute() {
                double lH = 0;
                double lV = 0;
                double lP = 0;
                // Each move lasts 200 ms. A fast zoom in or out lasts 10000 ms, and fast has no
                // effect on the other directions.
                long time = 200;
                if (isFast) {
                    if (control == PTZDispatcher.PtzOperationType.zoomin) {
                        time = 10000;
                    } else if (control == PTZDispatcher.PtzOperationType.zoomout) {
                        time = 10000;
                    }
                }
                // Pan (lH) and tilt (lV) use ±0.625, while zoom uses ±0.5 on lP. Example: leftUp
                // gives lH -0.625, lV 0.625 and lP 0.
                double scale = 0.625;

                if (!isStop) {
                    switch (control) {
                        case left:
                            lV = lP = 0;
                            lH = -1 * scale;
                            break;
                        case right:
                            lV = lP = 0;
                            lH = scale;
                            break;
                        case up:
                            lH = lP = 0;
                            lV = scale;
                            break;
                        case leftUp:
                            lP = 0;
                            lH = -1 * scale;
                            lV = scale;
                            break;
                        case leftDown:
                            lP = 0;
                            lH = lV = -1 * scale;
                            break;
                        case rightUp:
                            lP = 0;
                            lH = lV = scale;
                            break;
                        case rightDown:
                            lP = 0;
                            lH = scale;
                            lV = -1 * scale;
                            break;
                        case down:
                            lH = lP = 0;
                            lV = -1 * scale;
                            break;
                        case zoomin:
                            lH = lV = lP = 0;
                            lP = -0.5;
                            break;
                        case zoomout:
                            lH = lV = lP = 0;
                            lP = 0.5;
                            break;
                        default:
                            break;
                    }
                } else {
                    // A stop request sends all three speeds as 0 with the same duration.
                    lH = lV = lP = 0;
                }
                try {
                    // The channel number is sent as a string, with a 15000 ms timeout.
                    ProviderLocator.getSaasProvider().controlPtz(windowInfo.getDeviceSn(), windowInfo.getChannelNum() + "", lH, lV, lP, time, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        };
        taskRunner.subscribeOnThread(handlerSubscriber);
    }

    @Override
    public void controlPtzAux(final int control, final boolean isStop, final byte step1, final byte step2, final WindowInfo windowInfo) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(null) {

            @Override
            public void execute() {

                Device device = PlayHelper.getDevice(windowInfo);
                if (null == device) {
                    return;
                }
                LoginHandle loginHandle = LoginModule.getInstance().login(device);
                if (null == loginHandle || loginHandle.handle == 0) {
                    return;
                }
                // Control codes 4 to 7 first try the relative lens-focus API. Only when
                // GetLensInfo fails does the code fall back to SDKPTZControl.
                if (control == 7 || control == 6 || control == 5 || control == 4) {
                    //变倍/聚焦：优先通过镜头相对调节
                    NET_IN_GETLENSINFO lensInParm = new NET_IN_GETLENSINFO();
                    NET_OUT_GETLENSINFO lensOutParm = new NET_OUT_GETLENSINFO();
                    lensInParm.nChannel = windowInfo.getChannelNum();
                    boolean resuGetLensInfo = INetSDK.GetLensInfo(loginHandle.handle, lensInParm, lensOutParm, 5000);
                    if (!resuGetLensInfo) {
                        LogHelper.d("waylen", "GetLensInfo Failed!", null);
                        LogHelper.d("PTZOPT", "before call INetSDK.SDKPTZControl...", null);
                        //走老控制
                        INetSDK.SDKPTZControl(loginHandle.handle, windowInfo.getChannelNum(), control, step1, step2, (byte) 0, isStop);
                        LogHelper.d("PTZOPT", "after call INetSDK.SDKPTZControl...", null);
                    } else {
                        LogHelper.d("waylen", "镜头类型" + lensOutParm.emLensType, null);
                        NET_IN_ADJUSTRELATIVELENSFOCUS adjustRelativeLensFocusParamIn = new NET_IN_ADJUSTRELATIVELENSFOCUS();
                        NET_OUT_ADJUSTRELATIVELENSFOCUS adjustRelativeLensFocusParamOut = new NET_OUT_ADJUSTRELATIVELENSFOCUS();
                        adjustRelativeLensFocusParamIn.nChannel = windowInfo.getChannelNum();
                        // On this path the size of each step comes from getFocusStep, not from
                        // step1 or step2.
                        adjustRelativeLensFocusParamIn.stuCmdInfo.emLensAction = 0;
                        int zoomStep = getFocusStep();
                        // Code 7 sets focus to -step and code 6 to +step; code 5 sets zoom to
                        // -step and code 4 to +step. The other axis is 0. Example: step 10 with
                        // code 5 gives nZoom -10 and nFocus 0.
                        if (control == 7 || control == 6) {
                            adjustRelativeLensFocusParamIn.stuCmdInfo.nZoom = 0;
                            if (control == 7) {
                                adjustRelativeLensFocusParamIn.stuCmdInfo.nFocus = -zoomStep;
                            } else {
                                adjustRelativeLensFocusParamIn.stuCmdInfo.nFocus = zoomStep;
                            }

                        } else {
                            adjustRelativeLensFocusParamIn.stuCmdInfo.nFocus = 0;
                            if (control == 5) {
                                adjustRelativeLensFocusParamIn.stuCmdInfo.nZoom = -zoomStep;
                            } else {
                                adjustRelativeLensFocusParamIn.stuCmdInfo.nZoom = zoomStep;
                            }
                        }

                        // The result is only logged, and nothing is reported to the caller.
                        boolean resultAdjustRelativeLensFocus = INetSDK.AdjustRelativeLensFocus(loginHandle.handle, adjustRelativeLensFocusParamIn, adjustRelativeLensFocusParamOut, 5000);
                        if (!resultAdjustRelativeLensFocus) {
                            LogHelper.d("waylen", "AdjustRelativeLensFocus Failed!", null);
                        } else {
                            LogHelper.d("waylen", "AdjustRelativeLensFocus Success!", null);
                        }
                    }
                } else {
                    // Every other code goes straight to SDKPTZControl with the caller's isStop
                    // flag.
                    LogHelper.d("PTZOPT", "before call INetSDK.SDKPTZControl...389, control:" + control + ", step1:" + step1 + ", step2:" + step2 + ", isStop:" + isStop, null);
                    INetSDK.SDKPTZControl(loginHandle.handle, windowInfo.getChannelNum(), control, step1, step2, (byte) 0, isStop);
                    LogHelper.d("PTZOPT", "after call INetSDK.SDKPTZControl...389", null);
                }
            }
        };
        taskRunner.subscribeOnThread(handlerSubscriber);
    }

    @Override
    public void controlPtz(final int control, final byte step1, final byte step2, final WindowInfo windowInfo) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(null) {

            @Override
            public void execute() {

                Device device = PlayHelper.getDevice(windowInfo);
                if (null == device) {
                    return;
                }
                LoginHandle loginHandle = LoginModule.getInstance().login(device);
                // A null handle or a handle of 0 means login failed, and the step is skipped.
                if (null != loginHandle && loginHandle.handle != 0) {
                    sendPtzStep(loginHandle.handle, windowInfo.getChannelNum(), control, step1, step2);
                } else {
                    return;
                }
            }
        };

        taskRunner.subscribeOnThread(handlerSubscriber);
    }

    @Override
    public void playWindow(final int window ,final PlayWindowStore playWindowStore, final int playerId ,final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {

            @Override
            public void execute() {

                long handlerTask = playWindowStore.play(window, playerId);
                handler.obtainMessage(1, handlerTask).sendToTarget();
            }
        };

        taskRunner.subscribe(subscriber);
    }

    /**
     * Sends start, sleeps for 200 ms, then sends stop on the worker thread. If the sleep is
     * interrupted, the stack trace is printed and the stop command is still sent, so the move does
     * not run on.
     */
    private void sendPtzStep(long loginHandle, int channel, int control, byte step1, byte step2) {
        INetSDK.SDKPTZControl(loginHandle, channel, control, step1, step2, (byte) 0, false);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        INetSDK.SDKPTZControl(loginHandle, channel, control, step1, step2, (byte) 0, true);
    }

    @Override
    public void openWindow(final WindowInfo windowInfo, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() {
                //获取乐跟帧LetTrack 规则
                Device device = PlayHelper.getDevice(windowInfo);
                if (device == null) {
                    handler.obtainMessage(1, 4001).sendToTarget();
                    return;
                }

                LoginHandle loginHandle = LoginModule.getInstance().login(device);
                if (loginHandle == null || loginHandle.handle == 0) {
                    // This uses the two-int form, so arg1 is 5001 and arg2 is the error. The error
                    // is INetSDK.GetLastError when there is no handle at all, and the handle's own
                    // errorCode otherwise.
                    handler.obtainMessage(1, 5001, loginHandle == null ? INetSDK.GetLastError() : loginHandle.errorCode).sendToTarget();
                    return;
                }
                // Must be set before the save so that saveLetrackRule inverts the rule's enable
                // flag.
                ruleToggleRequested = true;
                //加载LetTrack规则
                if (!loadLetrackRule(loginHandle, windowInfo.getChannelNum())) {
                    // 4002 means no LeTrack rule has ever been found and the SDK reports no error.
                    // 4003 covers a failed query and a rule that was found before but is missing
                    // now.
                    if (!ruleQueried && INetSDK.GetLastError() == 0) {
                        handler.obtainMessage(1, 4002).sendToTarget();
                    } else {
                        handler.obtainMessage(1, 4003).sendToTarget();
                    }
                    return;
                }

                //规则设置
                int rst = saveLetrackRule(loginHandle, windowInfo.getChannelNum());
                // This can be -1 (rule write failed), 4003 (scene type failed), 4004 (rule now
                // enabled) or 4005 (rule now disabled).
                handler.obtainMessage(1, rst).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    /**
     * Reads all video analysis rules for the channel into analyseRules, allowing up to 1024*1024
     * bytes. It returns true if at least one LeTrack rule is present.
     */
    private boolean loadLetrackRule(LoginHandle loginHandleInfo, int channelId) {
        boolean letrackRuleFound = false;

        long handle = loginHandleInfo.handle;
        boolean rulesQueried = PlayDispatcher.queryDevConfig("VideoAnalyseRule", analyseRules, handle, channelId, 1024 * 1024);
        if (rulesQueried) {
            int count = analyseRules.nRuleCount;
            int number = 0;
            // The whole list is scanned without stopping at the first match, so with several
            // LeTrack rules the last one sets ruleEnabled.
            while (number < count) {
                //366 为乐跟帧规则类型
                if (analyseRules.pRuleBuf[number].dwRuleType == 366) {
                    // A rule of this type is expected to have its detail object of class
                    // CFG_IVS_LETRACK_INFO; any other class would throw a ClassCastException here.
                    ruleEnabled = ((CFG_IVS_LETRACK_INFO) analyseRules.pIvsRuleBuf[number]).bRuleEnable;
                    ruleQueried = true;
                    letrackRuleFound = true;
                }
                number++;
            }
        }
        return letrackRuleFound;
    }

    /**
     * Edits the buffer filled by loadLetrackRule and writes the whole rule set back. It returns -1
     * when that write fails.
     */
    private int saveLetrackRule(LoginHandle loginHandleInfo, int channelId) {
        int rst = -1;

        long handle = loginHandleInfo.handle;

        int count = analyseRules.nRuleCount;

        int number = 0;

        while (number < count) {
            if (analyseRules.pRuleBuf[number].dwRuleType == 366) {
                CFG_IVS_LETRACK_INFO stuLetrackInfo = (CFG_IVS_LETRACK_INFO) analyseRules.pIvsRuleBuf[number];
                if (ruleToggleRequested) {
                    // Every matching rule is inverted, not only the first one.
                    stuLetrackInfo.bRuleEnable = !stuLetrackInfo.bRuleEnable;
                }

                //全周全天时间段
                int iRow = 0;
                // All 7 rows of 10 sections are overwritten to span 00:00:00 to 23:59:59 with mask
                // 22 (16 + 4 + 2). Any schedule already on the device is replaced.
                while(iRow < 7){
                    int iCol = 0;
                    while(iCol < 10){
                        stuLetrackInfo.stuTimeSection[iRow][iCol].dwRecordMask = 16 + 4 + 2;
                        stuLetrackInfo.stuTimeSection[iRow][iCol].nBeginHour = 0;
                        stuLetrackInfo.stuTimeSection[iRow][iCol].nBeginMin = 0;
                        stuLetrackInfo.stuTimeSection[iRow][iCol].nBeginSec = 0;
                        stuLetrackInfo.stuTimeSection[iRow][iCol].nEndHour = 23;
                        stuLetrackInfo.stuTimeSection[iRow][iCol].nEndMin = 59;
                        stuLetrackInfo.stuTimeSection[iRow][iCol].nEndSec = 59;
                        iCol++;
                    }
                    iRow++;
                }

            }
            number++;
        }

        // All rules are written back, including ones that are not LeTrack rules, just as they were
        // read.
        boolean isRuleConfigChanged = PlayDispatcher.setDevConfig("VideoAnalyseRule", analyseRules, handle, channelId, 1024 * 1024);
        if(isRuleConfigChanged){
            boolean isSceneTypeConfigChanged = saveSceneType(loginHandleInfo, channelId);
            if(!isSceneTypeConfigChanged){
                // When the scene type fails, the rule write has already been applied on the
                // device, and ruleToggleRequested stays true.
                rst = 4003;
            }else{
                // ruleEnabled still holds the state before the toggle. A rule that was enabled
                // becomes disabled and gives 4005; otherwise it becomes enabled and gives 4004.
                if(ruleEnabled){
                    ruleEnabled = false;
                    rst = 4005;
                }else {
                    ruleEnabled = true;
                    rst = 4004;
                }
                ruleToggleRequested = false;
            }
        }

        return rst;
    }

    /**
     * Reads the global analysis config for the channel, allowing up to 4096 bytes, sets its scene
     * type to "LeTrack", and writes it back. It returns true only when both the read and the write
     * succeed.
     */
    private boolean saveSceneType(LoginHandle loginHandle, int channelId){
        CFG_ANALYSEGLOBAL_INFO analyseGlobal = new CFG_ANALYSEGLOBAL_INFO(10, 10);
        long handle = loginHandle.handle;
        boolean isSceneTypeGot = PlayDispatcher.queryDevConfig("VideoAnalyseGlobal", analyseGlobal, handle, channelId, 4096);
        if(isSceneTypeGot){
            // szSceneType must hold at least the seven bytes of this name, or the arraycopy below
            // throws.
            String type = "LeTrack";
            // The bytes of the name are copied into the scene type buffer and the rest is zeroed.
            System.arraycopy(type.getBytes(), 0, analyseGlobal.szSceneType, 0, type.getBytes().length);
            Arrays.fill(analyseGlobal.szSceneType, type.getBytes().length, analyseGlobal.szSceneType.length, (byte) 0);
            // The first entry of the scene type list is replaced with a zero-length byte array
            // before saving.
            analyseGlobal.szSceneTypeList[0] = "".getBytes();
            boolean isSceneTypeSaved = PlayDispatcher.setDevConfig("VideoAnalyseGlobal", analyseGlobal, handle, channelId, 4096);
            if(isSceneTypeSaved){
                return true;
            }
        }
        return false;
    }

    @Override
    public void closeWindow(final WindowInfo windowInfo, final Handler handler) {
        SdkTask handlerSubscriber = new SdkTask(handler, windowInfo) {
            @Override
            public void onLogin(int handle, long lLoginID) {
                SDK_PRODUCTION_DEFNITION sdk_production_defnition = new SDK_PRODUCTION_DEFNITION();
                boolean ret = INetSDK.QueryProductionDefinition(lLoginID, sdk_production_defnition, 5000);
                //是否有雨刷
                if (ret) {
                    handler.obtainMessage(1, sdk_production_defnition.bRainBrushControl).sendToTarget();
                } else {
                    handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                }
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void setWindowRecord(final WindowInfo windowInfo, final boolean openRecord, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {

            @Override
            public void execute() {

                // This default is also posted when openRecord is false and no local device is
                // found.
                int source = 6002;
                if (openRecord) {
                    DeviceEntity deviceEntity = getDeviceBySn(windowInfo.getDeviceSn());
                    ChannelEntity channelEntity = getChannelBySnAndNum(windowInfo.getDeviceSn(), windowInfo.getChannelNum());
                    if (channelEntity == null || deviceEntity == null) {
                        handler.obtainMessage(1, 6003).sendToTarget();
                        return;
                    }
                    // On a single-channel device, the device-level abilities answer 6001 directly,
                    // without looking at the channel.
                    if (deviceEntity != null && deviceEntity.getChannelCount() == 1) {
                        String deviceAbility = deviceEntity.getAbility();
                        if (deviceAbility.contains("Siren") && deviceAbility.contains("WhiteLight")) {
                            handler.obtainMessage(1, 6001).sendToTarget();
                            return;
                        }
                    }
                    String channelAbility = channelEntity.getAbility();
                    // A channel with no ability string is reported as 6002. Both "Siren" and
                    // "WhiteLight" must be present to get 6001.
                    if (channelAbility == null || channelAbility.isEmpty()) {
                        handler.obtainMessage(1, 6002).sendToTarget();
                        return;
                    } else {
                        if (channelAbility.contains("Siren") && channelAbility.contains("WhiteLight")) {
                            source = 6001;
                        } else {
                            source = 6002;
                        }
                    }
                } else {
                    Device device = PlayHelper.getDevice(windowInfo);
                    if (null != device) {
                        NET_IN_GET_COAXIAL_CONTROL_IO_CAPS vCoaxialControlIOCap = new NET_IN_GET_COAXIAL_CONTROL_IO_CAPS();
                        vCoaxialControlIOCap.nChannel = windowInfo.getChannelNum();
                        LoginHandle loginHandle = LoginModule.getInstance().login(device);
                        // A failed login is reported with what 2 and the SDK's last error, instead
                        // of a status code.
                        if (loginHandle.handle == 0) {
                            handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                            return;
                        }
                        NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS bGetDevCaps = new NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS();
                        boolean success = INetSDK.GetDevCaps(loginHandle.handle, 30, vCoaxialControlIOCap, bGetDevCaps, 10000);

                        if (!success) {
                            handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                            return;
                        }

                        // Support for either light control or speaker control is enough for 6001.
                        if (bGetDevCaps.bSupportControlLight || bGetDevCaps.bSupportControlSpeaker) {
                            source = 6001;
                        } else {
                            source = 6002;
                        }
                    }
                }
                handler.obtainMessage(1, source).sendToTarget();
                return;
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void pauseWindow(final WindowInfo windowInfo, final Handler handler) {
        SdkTask handlerSubscriber = new SdkTask(handler, windowInfo) {
            @Override
            public void onLogin(int handle, long lLoginID) {
                CFG_CAP_ACCESSCONTROL cfgEncode = new CFG_CAP_ACCESSCONTROL();
                // The raw reply is written into this 10*1024-char buffer and then parsed into
                // cfgEncode.
                char[] szOutBuffer = new char[10 * 1024];
                boolean ret = INetSDK.QueryNewSystemInfo(lLoginID, "accessControlManager.getCaps", 0, szOutBuffer, new Integer(0), 5000);
                if (!ret) {
                    handler.obtainMessage(1, -1).sendToTarget();
                }
                boolean parse = INetSDK.ParseData("accessControlManager.getCaps", szOutBuffer, cfgEncode, null);
                if (!parse) {
                    handler.obtainMessage(1, -1).sendToTarget();
                } else {
                    if (cfgEncode.nAccessControlGroups == 2) {
                        handler.obtainMessage(1, 9001).sendToTarget();
                    } else {
                        handler.obtainMessage(1, 9002).sendToTarget();
                    }
                }
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void openWindowStream(final WindowInfo windowInfo, final int channel, final Handler handler) {
        SdkTask handlerSubscriber = new SdkTask(handler, windowInfo) {

            @Override
            public void onLogin(int handle, long lLoginID) {
                NET_CTRL_ACCESS_OPEN netCtrlAccessOpen = new NET_CTRL_ACCESS_OPEN();
                netCtrlAccessOpen.nChannelID = channel;
                netCtrlAccessOpen.szTargetID = null;
                boolean resultControlDevice = INetSDK.ControlDevice(lLoginID, 254, netCtrlAccessOpen, 5000);
                if (resultControlDevice) {
                    handler.obtainMessage(1, 0).sendToTarget();
                } else {
                    int errorId = INetSDK.GetLastError();
                    handler.obtainMessage(2, errorId).sendToTarget();
                }
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void switchWindowStream(final WindowInfo windowInfo, final int streamType, final Handler handler) {
        SdkTask handlerSubscriber = new SdkTask(handler, windowInfo) {

            @Override
            public void onLogin(int handle, long lLoginID) {
                NET_CTRL_ACCESS_OPEN netCtrlAccessOpen = new NET_CTRL_ACCESS_OPEN();
                netCtrlAccessOpen.nChannelID = 0;
                boolean resultControlDevice = INetSDK.ControlDevice(lLoginID, streamType, netCtrlAccessOpen, 10000);
                if (resultControlDevice) {
                    handler.obtainMessage(1, 0).sendToTarget();
                } else {
                    int errorId = INetSDK.GetLastError();
                    handler.obtainMessage(2, errorId).sendToTarget();
                }
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void openWindowByFile(final WindowInfo windowInfo, final String filePath, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                SoundCameraStatusInfo soundCameraStatusInfo = ProviderLocator.getSaasProvider().getSoundCameraStatus(windowInfo.getDeviceSn(), filePath, 15000);
                handler.obtainMessage(1, soundCameraStatusInfo).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void openUrlOnWindow(final String time, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean ret = ProviderLocator.getSaasProvider().queryStatus(time, 15000);
                handler.obtainMessage(1, ret).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void snapshotToFile(final WindowInfo windowInfo, final String snapshotPath, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                SoundCameraStatusInfo soundCameraStatusInfo = null;

                if (windowInfo != null) {
                    boolean hasSnapShotAbility = PlayHelper.hasSnapshotAbility(context, windowInfo.getCameraInfo().getCameraParam());
                    boolean isUpgrading = PlayHelper.isUpgrading(windowInfo, context);
                    if (hasSnapShotAbility && isUpgrading) {
                        soundCameraStatusInfo = ProviderLocator.getSaasProvider().querySoundCameraStatus(windowInfo.getDeviceSn(), snapshotPath, 15000);
                    }
                }
                handler.obtainMessage(1, soundCameraStatusInfo).sendToTarget();
            }
        };
        taskRunner.subscribeOnThread(handlerSubscriber);
    }

    @Override
    public void setWindowPlaying(final WindowInfo windowInfo, final boolean on, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String whiteLightMode = "";
                boolean isSearchLight = PlayHelper.hasAbility(context, windowInfo.getCameraInfo().getCameraParam(), "SearchLight");
                if (isSearchLight) {
                    ResponseMapInfo responseMapInfo = ProviderLocator.getSaasProvider().getLightModes(windowInfo.getDeviceSn(), 15000);
                    TreeMap<Integer, String> responseMap = responseMapInfo.getResponseMap();
                    // An index of -1, an empty or null map, or an index with no entry leaves the
                    // mode as "". That value is still passed through getLightModeName.
                    if (responseMapInfo.getIndex() != -1 && responseMap != null && !responseMap.isEmpty()) {
                        whiteLightMode = responseMap.get(responseMapInfo.getIndex()) == null ? "" : responseMap.get(responseMapInfo.getIndex());
                    }
                    whiteLightMode = PlayHelper.getLightModeName(whiteLightMode);
                }
                // The ability name sent to the cloud is searchLight when the camera has
                // SearchLight, and whiteLight otherwise.
                String abilityName = isSearchLight ? DeviceEntity.Ability.searchLight.name() : DeviceEntity.Ability.whiteLight.name();
                boolean isPlaying = ProviderLocator.getSaasProvider().setLightEnabled(windowInfo.getDeviceSn(), String.valueOf(windowInfo.getChannelNum()), abilityName, on, 15000);
                WhiteLightModeInfo whiteLightModeInfo = new WhiteLightModeInfo(isSearchLight, isPlaying, whiteLightMode);
                handler.obtainMessage(1, whiteLightModeInfo).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void openFileOnWindow(final String sn, final String chn, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                MotionRegionInfo regionInfo = ProviderLocator.getSaasProvider().getMotionRegion(sn, chn, 15000);
                handler.obtainMessage(1, regionInfo).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

    @Override
    public void loginDeviceForWindow(final String sn, final String userName, final String password, final Handler handler) {
        HandlerSubscriber handlerSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean login = ProviderLocator.getSaasProvider().loginDevice(sn, userName, password, 15000);
                handler.obtainMessage(1, login).sendToTarget();
            }
        };
        taskRunner.subscribe(handlerSubscriber);
    }

}
