/*
 * Drives a device's function screen: it holds the Device passed in as the device extra and starts
 * several independent device queries whose results arrive through listener callbacks and reach the
 * view. Devices with an id of at least 1000000 are looked up and handled as cloud devices, which
 * brings shared-account loading, a cloud upgrade-state query whose completion releases
 * upgradeLatch for openUpgradeDetail, and password decryption before status queries.
 * loadAlarmOutInfo starts three alarm-output queries and joins their callbacks on a four-party
 * CyclicBarrier, filling one AllAlarmOutInfo that a waiting thread then shows. The simpler
 * callbacks forward their result to the view unchanged.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.upgrade.QueryDeviceStatusTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.SharedAccountEntity;
import com.cloud.params.DeviceVersion;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.NET_CFG_DISABLE_LINKAGE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.contract.devicefunction.DeviceFunctionPresenterApi;
import com.mm.android.direct.cctv.devicemanager.contract.devicefunction.DeviceFunctionView;
import com.mm.android.direct.cctv.devicemanager.model.ResultCallback;
import com.mm.android.direct.cctv.devicemanager.model.SharedAccountLoader;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.common.CompletionFlag;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.alarm.ArmScheduleQueryTask;
import com.mm.buss.alarm.SoundQueryTask;
import com.mm.buss.alarm.SoundSetTask;
import com.mm.buss.cctv.alarmbox.AlarmboxManager;
import com.mm.buss.cctv.alarmout.AlarmOutManager;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.buss.cctv.alarmstatus.AlarmStatusQueryTask;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import rx.Observable;

public class DeviceFunctionPresenter<T extends DeviceFunctionView> extends BasePresenter<T> implements QueryDeviceStatusTask.QueryDeviceStatueListener, DeviceFunctionPresenterApi, ResultCallback<List<SharedAccountEntity>>, ArmScheduleQueryTask.ArmScheduleQueryListener, SoundQueryTask.SoundQueryListener, SoundSetTask.SoundSetListener, AlarmOutManager.AlarmOutListener, AlarmboxManager.AlarmboxListener, AlarmStatusQueryTask.AlarmStatusListener {

    /**
     * Set only by dispatchIntentData or dispatchBundleData and replaced by reloadDevice. Methods
     * reach it through getDevice(), and only queryAlarmStatus checks it for null.
     */
    private Device device;
    /**
     * The Device instance whose password queryAlarmStatus last decrypted in place. It is compared
     * by identity, so the same instance is not decrypted twice, while a new instance from
     * reloadDevice is decrypted again.
     */
    private Device decryptedDevice;

    private SharedAccountLoader sharedAccountLoader;
    /**
     * True from the moment queryUpgradeState starts a cloud query until onQueryDeviceStatueResult
     * arrives. openUpgradeDetail uses it to choose between waiting on upgradeLatch and acting at
     * once.
     */
    private boolean isQueryingUpgrade = false;
    private CompletionFlag completionFlag = new CompletionFlag(false);
    /**
     * Latest version info from the cloud upgrade query, or null if none has arrived.
     * openUpgradeDetail opens the detail screen only when its soft build compares below its
     * upgrade build.
     */
    private DeviceVersion deviceVersion;
    //闭锁，在获取到设备的云端升级状态之前阻塞等待线程
    CountDownLatch upgradeLatch;
    /**
     * Kept from the upgrade callback only to be passed as an extra to the upgrade detail screen,
     * together with upgradeStatus.
     */
    private String upgradePercent;
    private String upgradeStatus;
    //报警输出模块
    private CyclicBarrier alarmBarrier = new CyclicBarrier(4);
    /**
     * Shared result object written by the callback threads and read by the display thread once the
     * barrier trips. Returning from await orders the callbacks' writes before the display thread's
     * read.
     */
    private AllAlarmOutInfo alarmOutInfo = new AllAlarmOutInfo();

    @Override
    public void dispatchIntentData(Intent intent) {

        super.dispatchIntentData(intent);
        if (null != intent) {
            device = (Device) intent.getSerializableExtra("device");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (null != bundle) {
            device = (Device) bundle.getSerializable("device");
        }
    }

    /**
     * 类的构造方法，
     * @param t    传进来的包含了一个视图的泛型
     *             要求    泛型必须继承了DeviceFunctionView接口
     */
    public DeviceFunctionPresenter(T t) {
        super(t);
        // Created with a count of one and only here, so the single countDown in
        // onQueryDeviceStatueResult opens it for good and any later await in openUpgradeDetail
        // returns at once.
        upgradeLatch = new CountDownLatch(1);

    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void reloadDevice() {
        // Ids of 1000000 or more are read again from the cloud device table by the serial held in
        // getIp(), and a missing row keeps the current object. Smaller ids, for example 12, are
        // read again from the local device database by id.
        if (device.getId() >= 1000000) {
            DeviceEntity queryByKey = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(), ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(device.getIp());
            if (queryByKey != null) {
                device = queryByKey.toDevice();
            }
        } else {
            device = DeviceDbManager.getInstance().getDeviceById(device.getId());
        }
    }

    @Override
    public void loadCloudModel() {
        // A cloud device shared with this account only switches the view to shared mode. Otherwise
        // a device with an id of 1000000 or more whose cloud type is not 7 starts a
        // SharedAccountLoader, whose list comes back through onSharedAccountsLoaded; smaller ids
        // do neither.
        if (getDevice().getCloudDevice() != null && getDevice().getCloudDevice().getIsShared() == 1) {
            //我的共享设备
            viewRef.get().setSharedDeviceMode(true);
        } else {
            if (getDevice().getId() >= 1000000 && getDevice().getCloudDevice().getDeviceType() != 7) {
                //我的设备
                sharedAccountLoader = new SharedAccountLoader(getDevice().getIp(), viewRef.get().getViewContext());
                sharedAccountLoader.setCallback(this);
                sharedAccountLoader.startLoading();
            }
        }
    }

    @Override
    public void queryUpgradeState() {
        //判断是否是云端设备且是否满足升级条件（平台为2或具有“CloudUpdate”能力）
        if (getDevice().getId() >= 1000000) {
            // Example: a cloud device on platform 2, or one whose capacity string contains
            // CloudUpdate, sends the query. A null capacity on another platform only logs and
            // leaves isQueryingUpgrade false.
            String capacity = getDevice().getCloudDevice().getCapacity();
            if (getDevice().getCloudDevice().getDevPlatform() == 2 || (capacity != null && capacity.contains("CloudUpdate"))) {
                LogHelper.d("blue", "device go get upgrade state", null);
                // Set before the query starts, so an openUpgradeDetail call made in the meantime
                // waits on upgradeLatch instead of reading a deviceVersion that is not yet set.
                isQueryingUpgrade = true;
                UpGradeModule.instance().queryDeviceStatue(getDevice().getCloudDevice(), (QueryDeviceStatusTask.QueryDeviceStatueListener) this);
                return;
            }
            LogHelper.d("blue", "device not contains upgrade condition", null);
        }
    }

    @Override
    public void openUpgradeDetail(final Intent intent, final Context context) {
        // While a query runs, the wait happens on a new thread so the caller is not blocked; that
        // thread then hides the dialog and makes the same version check and launch as the branch
        // below. When no query is running and no version is known, nothing happens.
        if (this.isQueryingUpgrade) {
            //正在获取升级状态，弹出提示框
            viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks until onQueryDeviceStatueResult counts the latch down. If
                        // interrupted, it logs and goes on with whatever deviceVersion holds at
                        // that point.
                        upgradeLatch.await();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    viewRef.get().hideProgressDialog();
                    if (deviceVersion != null)
                    if (deviceVersion.getSoftBuild().compareTo(deviceVersion.getUpgradeBuild()) < 0) {
                        intent.putExtra("devSN", getDevice().getCloudDevice().getSN());
                        intent.putExtra("upgradeStatus", upgradeStatus);
                        intent.putExtra("upgradePercent", upgradePercent);
                        intent.putExtra("deviecVersion", deviceVersion);
                        context.startActivity(intent);
                    }
                }
            }).start();
        } else if (deviceVersion != null) {
            if (deviceVersion.getSoftBuild().compareTo(deviceVersion.getUpgradeBuild()) < 0) {
                intent.putExtra("devSN", getDevice().getCloudDevice().getSN());
                intent.putExtra("upgradeStatus", upgradeStatus);
                intent.putExtra("upgradePercent", upgradePercent);
                intent.putExtra("deviecVersion", deviceVersion);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 获取报警控制通道数与开关量，三态功能
     */
    @Override
    public void loadAlarmOutInfo() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        // Each load gets a fresh result object and a reset barrier, so results from an earlier
        // load do not mix in. Resetting makes any thread still waiting from before fail with
        // BrokenBarrierException.
        alarmOutInfo = new AllAlarmOutInfo();
        alarmBarrier.reset();
        AlarmOutManager.getInstance().addListener(this);
        AlarmOutManager.getInstance().queryAlarmboxOutputs(getDevice());
        AlarmOutManager.getInstance().queryLightOutputs(getDevice());
        AlarmOutManager.getInstance().queryHornOutputs(getDevice(), viewRef.get().getViewContext().getString(R.string.alarm_out_horn));
        // Waits on its own thread as one of the four barrier parties. It shows alarmOutInfo once
        // the other three have awaited, or right away if its wait is interrupted or the barrier is
        // broken.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.d("blue", "getAllAlarmOutInfo await", null);
                    alarmBarrier.await();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (BrokenBarrierException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                viewRef.get().showAllAlarmOutInfo(alarmOutInfo);
            }
        }).start();
    }

    /**
     * 设置总联动开关状态
     * @param enanle 是否启用联动
     */
    @Override
    public void setLinkageEnabled(final boolean enanle) {
        // Runs on an IO thread and reports 0 or -1 through onLinkageEnableResult. The config is
        // read first and written back with only bEnable changed, so the other fields read from the
        // device are kept; a failed read or write reports -1.
        new SubscriptionManager().subscribeOnIo(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                        LoginHandle login = LoginModule.getInstance().login(getDevice());
                        if (login.handle == 0) {
                            viewRef.get().onLinkageEnableResult(-1);
                        }
                        NET_CFG_DISABLE_LINKAGE mLinkageEnableInfo = new NET_CFG_DISABLE_LINKAGE();
                        if (INetSDK.GetConfig(login.handle, 9300, -1, mLinkageEnableInfo, 5000, null)) {
                            mLinkageEnableInfo.bEnable = enanle;
                            if (INetSDK.SetConfig(login.handle, 9300, -1, mLinkageEnableInfo, 5000, null, null)) {
                                viewRef.get().onLinkageEnableResult(0);
                            } else {
                                viewRef.get().onLinkageEnableResult(-1);
                            }
                        } else {
                            viewRef.get().onLinkageEnableResult(-1);
                        }
                    }
                });
    }

    @Override
    public void queryAlarmboxInfo() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        AlarmboxManager.getInstance().addListener((AlarmboxManager.AlarmboxListener)this);
        AlarmboxManager.getInstance().queryAlarmboxInfo(getDevice());
    }

    @Override
    public void queryAlarmLinkage() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        new ArmScheduleQueryTask(getDevice(), (ArmScheduleQueryTask.ArmScheduleQueryListener)this).execute(new String[0]);
    }

    @Override
    public void queryAlarmTrigger() {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        new SoundQueryTask(getDevice(), (SoundQueryTask.SoundQueryListener)this).execute(new String[0]);
    }

    @Override
    public void queryChannelAlarm(int channel) {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        new SoundSetTask(getDevice(), (SoundSetTask.SoundSetListener)this,channel).execute(new String[0]);
    }

    @Override
    public void queryAlarmStatus() {
        if (getDevice() == null) {
            return;
        }
        //云端设备的密码需先解密
        if (getDevice().isFromCloud() && getDevice() != decryptedDevice) {
            String hashPassword = getDevice().getPassWord();
            String realPassword= Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getAesKey(),hashPassword);
            getDevice().setPassWord(realPassword);
            decryptedDevice = getDevice();
        }
        // Runs after the password step, so the task reads the decrypted password from the same
        // Device instance.
        new AlarmStatusQueryTask(getDevice(),(AlarmStatusQueryTask.AlarmStatusListener)this).execute(new String[0]);
    }

    @Override
    public void reloadModel() {
        // Restarts the shared-account load only if loadCloudModel created a loader, and cancels
        // any load in progress before starting over.
        if (sharedAccountLoader != null) {
            sharedAccountLoader.cancelLoading();
            sharedAccountLoader.startLoading();
        }
    }
    //查询升级状态的回调信息
    @Override
    public void onQueryDeviceStatueResult(int result, String upgradeStatus, String upgradePercent, DeviceVersion deviceVersion) {
        LogHelper.d("blue", "get cloud upgrade state result = " + result, null);
        // The fields are assigned before the flag is cleared and the latch released, so a waiting
        // thread reads the new deviceVersion.
        this.upgradeStatus = upgradeStatus;
        this.upgradePercent = upgradePercent;
        this.deviceVersion = deviceVersion;
        this.isQueryingUpgrade = false;
        upgradeLatch.countDown();//状态查询结束，放开等待线程的阻塞
        // A null deviceVersion counts as a failed query and is only logged. Otherwise the view is
        // updated only while it is still attached.
        if (deviceVersion != null) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().showUpgradeState(upgradeStatus, upgradePercent, deviceVersion);
                return;
            }
            return;
        }
        LogHelper.d("blue", "cloud upgrade state get failed", null);
    }

    @Override
    public void onErrorMessage(String msg) {

    }

    @Override
    public void onSharedAccountsLoaded(List<SharedAccountEntity> sharedAccounts) {
        viewRef.get().showSharedAccounts(sharedAccounts);
    }

    /**
     * 获取报警输出模式的回调函数
     * @param ret        ret=0 代表获取成功
     * @param out       报警控制状态
     */
    @Override
    public void onAlarmControlResult(final int ret, final ALARM_CONTROL[] out) {
        // In DMSS-compatible mode the result goes straight to the view and this callback does not
        // await the barrier. Otherwise it fills alarmOutInfo and awaits as a barrier party.
        if (ProviderLocator.getDmssCompatibleProvider().isDmssCompatible()) {
            viewRef.get().showAlarmControl(ret, out);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The switch-mode flag and data are set only for ret 0 with at least one
                    // entry. The result code is stored in every case, including an empty or null
                    // array.
                    if (ret == 0 && out != null && out.length > 0) {
                        alarmOutInfo.setHasSwithMode(true);
                        alarmOutInfo.setAlarmCtrol(out);
                    }
                    alarmOutInfo.setSwithModeResult(ret);
                    try {
                        LogHelper.d("blue", "onQueryStates await", null);
                        alarmBarrier.await();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (BrokenBarrierException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
        }
    }


    @Override
    public void onAlarmControlChanged(int currentChannel, ALARM_CONTROL[] out) {

    }

    //报警控制模块，三态模式
    @Override
    public void onAlarmTriggerModeResult(final int ret, final TRIGGER_MODE_CONTROL[] out) {
        //返回该错误码时改为查询报警输出
        if (ret == -2147483569) {
            // Returning here means this call adds no party to alarmBarrier.
            AlarmOutManager.getInstance().queryAlarmOutputs(this.getDevice());
            return;
        }
        if (ProviderLocator.getDmssCompatibleProvider().isDmssCompatible()) {
            viewRef.get().showAlarmTriggerMode(ret, out);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same pattern as onAlarmControlResult: three-state data is set only for ret 0
                    // and a non-empty array, the result code is always stored, and then the thread
                    // awaits.
                    if (ret == 0 && out != null && out.length > 0) {
                        alarmOutInfo.setHasThreeMode(true);
                        alarmOutInfo.setAlarmTriggerMode(out);
                    }
                    alarmOutInfo.setThreeModeResult(ret);
                    try {
                        LogHelper.d("blue", "onQueryAlarmTriggerMode await", null);
                        alarmBarrier.await();
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (BrokenBarrierException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onAlarmTriggerModeChanged(int currentChannel, TRIGGER_MODE_CONTROL[] out) {

    }

    //报警箱开关量状态
    @Override
    public void onAlarmboxAlarmOutResult(final int ret, final ArrayList<AlarmboxAlarmOutInfo> out) {
        // Runs on a new thread because await blocks until all four parties arrive, which would
        // otherwise hold up the thread that delivers this callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Alarm-box output states are recorded only for ret 0 and a non-empty list. An
                // empty list leaves hasAlarmboxMode unset, but ret is still recorded.
                if (ret == 0 && out != null && out.size() > 0) {
                    alarmOutInfo.setHasAlarmboxMode(true);
                    alarmOutInfo.setExAlarmOutputStates(out);
                }
                alarmOutInfo.setAlarmboxModeResult(ret);
                try {
                    LogHelper.d("blue", "onGetAlarmboxAlarmOutResult await", null);
                    alarmBarrier.await();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (BrokenBarrierException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    @Override
    public void onAlarmLightResult(final int result, final ArrayList<AlarmHornInfo> alarmHornInfos) {
        // Same barrier pattern for light outputs: data is set only when result is 0 and the list
        // is non-empty, the result code is always stored, and the await happens on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (result == 0 && alarmHornInfos != null && alarmHornInfos.size() > 0) {
                    alarmOutInfo.setHasAlarmLightMode(true);
                    alarmOutInfo.setAlarmLightOutStates(alarmHornInfos);
                }
                alarmOutInfo.setAlarmLightModeResult(result);
                try {
                    LogHelper.d("blue", "onQueryLightAlarmOutResult await", null);
                    alarmBarrier.await();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (BrokenBarrierException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        }).start();
    }

    @Override
    public void onArmScheduleResult(int currentChannel, NET_CFG_ARMSCHEDULE_INFO out) {
        viewRef.get().hideProgressDialog();
        viewRef.get().showArmSchedule(currentChannel, out);
    }

    @Override
    public void onChannelValueResult(int currentChannel, int out) {
        viewRef.get().hideProgressDialog();
        viewRef.get().showChannelValue(currentChannel, out);
    }

    @Override
    public void onAlarmOutStateChanged(int currentChannel, boolean result, boolean isAlarmLight) {
        // Like onQueryDeviceStatueResult, this callback skips the update when no view is attached.
        if (viewRef.get() != null) {
            viewRef.get().showAlarmOutState(currentChannel, result, isAlarmLight);
        }
    }

    @Override
    public void onCountResult(int number) {
        viewRef.get().hideProgressDialog();
        viewRef.get().showCount(number);
    }

    @Override
    public void onHardDiskState(int currentChannel, SDK_HARDDISK_STATE out) {
        viewRef.get().showHardDiskState(currentChannel,out);
    }


}
