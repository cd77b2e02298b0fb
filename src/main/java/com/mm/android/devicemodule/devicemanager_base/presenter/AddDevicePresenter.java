/*
 * Adds a cloud device by serial number through a chain of asynchronous tasks, each of which
 * reports back to this presenter. buildDeviceEntity must run first, because loginP2P, the bind
 * step and the final callbacks all read the shared deviceEntity it creates. checkDevice starts a
 * verification task, plus a thread that probes online status into deviceOnline. The verification
 * result then goes through registered, platform and binding checks, an online check, a P2P login
 * and a bind, and ends in view.onDeviceReady. A failing stage reports to the view with its own
 * numeric code and stops the chain.
 */
package com.mm.android.devicemodule.devicemanager_base.presenter;

import android.content.Context;

import com.cloud.buss.adddevice.AddDeviceInfo;
import com.cloud.buss.adddevice.CheckDeviceIsOnlineTask;
import com.cloud.buss.adddevice.CheckDeviceP2PLoginResultTask;
import com.cloud.buss.adddevice.CheckDeviceTask;
import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.commonmodule.DeviceLoginParams;
import com.cloud.buss.commonmodule.ExtP2PInfo;
import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.buss.task.BindDeviceTask;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.view.AddDeviceView;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class AddDevicePresenter implements CheckDeviceIsOnlineTask.OnCheckDeviceIsOnlineListener, CheckDeviceP2PLoginResultTask.OnCheckDeviceP2PLoginListener, CheckDeviceTask.OnCheckDeviceResultListener, SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener, BindDeviceTask.OnBindDeviceResultListener {
    private AddDeviceView view;
    private DeviceEntity deviceEntity;
    private Context context;

    /**
     * Written by the OnlineStatusChecker thread and read in onCheckDeviceResult, where a true
     * value ends the flow as unsupported.
     */
    private boolean deviceOnline;

    public AddDevicePresenter(AddDeviceView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Creates and stores the entity used by every later step. The password is encrypted with
     * AesEncrypt256 and the account provider's key before it is stored, so loginP2P and the tasks
     * receive only the encrypted form. The view's indices are shifted: previewType 0 is stored as
     * 2 and playbackType 0 as 1. The port is stored as the string "37777".
     */
    public DeviceEntity buildDeviceEntity(String sn, String account, String password, String deviceName, int previewType, int playbackType) {
        deviceEntity = new DeviceEntity();
        deviceEntity.setBelongModule(0);
        String aesPassword = Easy4IpComponentApi.instance().AesEncrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), password);
        deviceEntity.setSN(sn);
        deviceEntity.setDeviceName(deviceName);
        deviceEntity.setUserName(account);
        deviceEntity.setPassWord(aesPassword);
        deviceEntity.setPreviewType(previewType + 2);
        deviceEntity.setPlaybackType(playbackType + 1);
        deviceEntity.setPort(37777 + "");
        deviceEntity.setAlarmSunscription("0");
        return deviceEntity;
    }

    /**
     * Runs CheckDeviceTask with two empty arguments and the serial. OnlineStatusChecker starts on
     * a new thread with the same task, so it can call onCheckCloudOver when its probe ends. The
     * verification outcome arrives in onCheckDeviceResult.
     */
    public void checkDevice(String sn) {
        CheckDeviceTask verifyTask = new CheckDeviceTask(this);
        verifyTask.execute("", "", sn);
        OnlineStatusChecker onlineStatusChecker = new OnlineStatusChecker(sn, verifyTask);
        new Thread(onlineStatusChecker).start();
    }

    //    判断设备是否已经注册
    private boolean checkRegistered(AddDeviceInfo result) {
        // Any value other than the exact string "true", including null, fails with code 700.
        if (!"true".equals(result.getDevExist())) {
            view.showCheckError(700, result);
            LogHelper.i("blue", "checkRegister failed", null);
            return false;
        } else {
            LogHelper.i("blue", "checkRegister pass", null);
        }
        return true;
    }

    //    判断设备是否支持添加
    private boolean checkPlatform(AddDeviceInfo result) {
        boolean ret = true;
        // Platform 1 is always rejected. Platform 2 passes only when the class string contains one
        // of the listed tokens: "IPC-X" passes, "ABC" fails. Any other platform value passes.
        if (result.getPlatForm() == 1) {
            LogHelper.d("blue", "device platform = 1", null);
            view.showUnsupported();
            ret = false;
        } else if (result.getPlatForm() == 2) {
            if (!result.getmClass().contains("IPC") && !result.getmClass().contains("NVR") && !result.getmClass().contains("SD") &&
                    !result.getmClass().contains("HCVR") && !result.getmClass().contains("DVR") && !result.getmClass().contains("XVR")
                    && !result.getmClass().contains("IVSS")) {
                LogHelper.d("blue", "mClass not contain, current =" + result.getmClass(), null);
                view.showUnsupported();
                ret = false;
            }
        }
        return ret;
    }

    //    检测设备是否被其他人绑定
    private boolean checkBinding(AddDeviceInfo result) {
        List<String> list = result.getUsers();
        boolean ret = true;
        // A null or empty user list passes. Any non-empty list fails, whichever of the branches
        // below reports it.
        if (list != null && list.size() != 0) {
            if (view.isSynchronizeMode()) {
                LogHelper.d("blue", "checkBind by other, synchronize true", null);
                view.synchronizeUsers(list, result.getDeviceSN());

            } else {
                // Only the first user is compared. The current account gets code 701. Another
                // account is masked and formatted into the message with code 702, and if
                // formatting throws, a fixed message with code 703 is shown instead.
                String userName = list.get(0);
                if (userName.equals(ProviderLocator.getAccountProvider().getUserAccount())) {
                    view.showCheckError(701, result);
                } else {
                    String showMessage = context.getResources().getString(R.string.cloud_add_device_bind_by_others);
                    try {
                        String message = String.format(showMessage, CommonUtils2.maskAccount(userName));
                        view.showCheckError(702, message);
                    } catch (Exception e) {
                        String message = context.getResources().getString(R.string.cloud_add_device_bind_repeat);
                        view.showCheckError(703, message);
                    }
                }
            }
            ret = false;
            LogHelper.i("blue", "checkBind failed", null);
        } else {
            LogHelper.i("blue", "checkBind pass", null);
        }
        return ret;
    }

    private void checkOnline(AddDeviceInfo result) {
        CheckDeviceIsOnlineTask task = new CheckDeviceIsOnlineTask(result, this);
        task.execute();
    }

    /**
     * Registers one P2P login entry built from deviceEntity, whose password is already encrypted.
     * The extra destination port is the entity's RTSP port when it is positive, otherwise 554.
     * CheckDeviceP2PLoginResultTask then verifies the login and answers in
     * onCheckDeviceP2PLoginResult.
     */
    private void loginP2P(AddDeviceInfo result) {
        List<DeviceLoginParams> p2pDevicesInfoList = new ArrayList<>();
        DeviceLoginParams loginParams = new DeviceLoginParams(deviceEntity.getSN(), 0,
                37777, deviceEntity.getUserName(), deviceEntity.getPassWord());
        ExtP2PInfo extP2PInfo = new ExtP2PInfo();
        extP2PInfo.setDstPort(deviceEntity.getRtspPort() > 0 ? deviceEntity.getRtspPort() : 554);
        List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
        extP2PInfos.add(extP2PInfo);
        loginParams.setExtP2PInfo(extP2PInfos);
        p2pDevicesInfoList.add(loginParams);
        LoginSAASModule.instance().addP2PDevices(p2pDevicesInfoList);
        LoginSAASModule.instance().fetchDevicePort(p2pDevicesInfoList);
        // 校验是否登录成功
        CheckDeviceP2PLoginResultTask task = new CheckDeviceP2PLoginResultTask(
                deviceEntity, ProviderLocator.getAccountProvider().getEncryptKey(), this, result, context, ProviderLocator.getLoginProvider().getUsername(3));
        task.execute();
    }

    @Override
    public void onCheckDeviceResult(int result, AddDeviceInfo addDeviceInfo) {
        // The online flag takes priority over the verification result: when it is true, no checks
        // run.
        if (deviceOnline) {
            view.showUnsupported();
            return;
        }
        if (result == 20000) {
            // Short-circuit order means the view gets at most one error: a failed registration
            // check skips the platform and binding checks.
            if (checkRegistered(addDeviceInfo) && checkPlatform(addDeviceInfo) && checkBinding(addDeviceInfo)) {
                checkOnline(addDeviceInfo);
            }
        } else {
            view.showCheckError(705, result);
        }
    }

    @Override
    public void onCheckDeviceIsOnlineResult(int result, AddDeviceInfo addDeviceInfo) {
        // A nonzero result fails with code 704, except for platform 0 devices, which continue to
        // the P2P login just as a zero result does.
        if (result != 0) {
            if (addDeviceInfo.getPlatForm() == 0) {
                LogHelper.i("blue", "PlatForm 0, continue add", null);
                loginP2P(addDeviceInfo);
            } else { // 服务器返回不在线
                view.showCheckError(704, result);
                LogHelper.i("blue", "checkIsOnline failed", null);
            }
        } else {
            LogHelper.i("blue", "checkIsOnline pass", null);
            loginP2P(addDeviceInfo);
        }
    }

    @Override
    public void onCheckDeviceP2PLoginResult(int result, int channelNo, int channelCount, AddDeviceInfo addDeviceInfo) {
        if (result == 20000) {
            LogHelper.i("blue", "checkP2PLoginResult pass", null);
            // Binding starts only when the code-match value is "no", ignoring case; any other
            // value ends the chain here without a view callback. The channel count from the login
            // is copied into deviceEntity first.
            if ("no".equals(addDeviceInfo.getDevCodeMatch().toLowerCase())) {
                deviceEntity.setChannelCount(channelCount);
                BindDeviceTask task = new BindDeviceTask(addDeviceInfo, new double[2], this, "", deviceEntity, ProviderLocator.getAccountProvider().getEncryptKey(), ProviderLocator.getLoginProvider().getUsername(3), context);
                task.execute();
            }
        } else {
            LogHelper.i("blue", "checkP2PLoginResult failed", null);
            view.onP2PLoginFailed(result, channelNo);
        }
    }

    @Override
    public void onBindDeviceResult(int result) {
        if (result == 20000) {
            LogHelper.i("blue", "checkBindResult pass", null);
            // Platform 1 or above goes through onSetDeviceTimeZoneResult(-1), which also ends in
            // onDeviceReady, so both branches finish alike.
            if (deviceEntity.getDevPlatform() >= 1) {
                onSetDeviceTimeZoneResult(-1);
            } else {
                view.onDeviceReady(deviceEntity.getSN());
            }
        } else {
            view.showCheckError(708, new Object());
        }
    }

    @Override
    public void onSetDeviceTimeZoneResult(int result) {
        view.onDeviceReady(deviceEntity.getSN());
    }

    /**
     * Runs off the main thread. It asks LoginSAASModule whether the serial is online through the
     * fixed relay host, stores true only for a return of 1, and then tells the verification task
     * that the probe is over.
     */
    public class OnlineStatusChecker implements Runnable {
        private String deviceSn;
        private CheckDeviceTask checkTask;

        public OnlineStatusChecker(String sn, CheckDeviceTask task) {
            deviceSn = sn;
            checkTask = task;
        }

        @Override
        public void run() {
            LogHelper.i("blue", "isVendorDeviceOnline start", null);
            deviceOnline = LoginSAASModule.instance().isDeviceOnline(this.deviceSn, "relay.service.example") == 1;
            LogHelper.i("blue", "isVendorDeviceOnline overresult: " + deviceOnline, null);
            checkTask.onCheckCloudOver();
        }
    }

}
