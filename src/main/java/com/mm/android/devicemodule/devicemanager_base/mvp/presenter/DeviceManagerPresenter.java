/*
 * Presenter for a device management screen. It takes the device from an intent or bundle and
 * reloads it, from the cloud device DAO when the id is 1000000 or more and from the local database
 * otherwise. It then serves view requests by running SDK config calls, async tasks and manager
 * queries, and routes each result back to the view. The upgrade-state callback releases a latch
 * that jumpToUpgrade may wait on. The three alarm-output callbacks fill one shared AllAlarmOutInfo
 * and meet at a barrier before the view is shown. Confirmed arm/disarm and IoT capabilities are
 * cached in TagStore by device id, so later calls skip the device query.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.buss.upgrade.QueryDeviceStatusTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.SharedAccountEntity;
import com.cloud.params.DeviceVersion;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.CFG_CAP_EVENTMANAGER_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.NET_CFG_DISABLE_LINKAGE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceMvp;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DataCallback;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SharedAccountModel;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.listcache.TagStore;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.alarm.ArmScheduleQueryTask;
import com.mm.buss.alarm.SoundQueryTask;
import com.mm.buss.alarm.SoundSetTask;
import com.mm.buss.cctv.alarmout.AlarmOutManager;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.buss.cctv.alarmbox.AlarmboxManager;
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
import java.util.concurrent.Executors;

import rx.Observable;

/**
 * Implements every listener interface itself, so each task and manager is handed this presenter as
 * its callback. All view access goes through viewRef from BasePresenter.
 */
public class DeviceManagerPresenter<T extends DeviceMvp.View2> extends BasePresenter<T> implements QueryDeviceStatusTask.QueryDeviceStatueListener, DeviceMvp.Presenter, DataCallback<List<SharedAccountEntity>>, ArmScheduleQueryTask.ArmScheduleQueryListener, SoundQueryTask.SoundQueryListener, SoundSetTask.SoundSetListener, AlarmOutManager.AlarmOutListener, AlarmboxManager.AlarmboxListener, AlarmStatusQueryTask.AlarmStatusListener
{
  // released once the cloud upgrade state query has returned
  CountDownLatch queryLatch = new CountDownLatch(1);

  /**
   * Created only by checkShared, for cloud devices that are neither shared nor of device type 7;
   * stays null otherwise, which release checks.
   */
  private SharedAccountModel deviceModel;
  /**
   * Set by parseIntent or parseBundle and replaced by loadDevice; most methods dereference it, so
   * one of the parse methods must run first.
   */
  private Device device;
  private boolean fromPlayPage;
  // three alarm out query callbacks plus the thread that waits for them
  private CyclicBarrier barrier = new CyclicBarrier(4);
  /**
   * Written by the alarm-output callback threads and read by the waiting thread in queryAlarmOut
   * after the barrier trips.
   */
  private AllAlarmOutInfo alarmOutInfo = new AllAlarmOutInfo();
  /**
   * These three fields are set only by onQueryDeviceStatueResult and read by jumpToUpgrade.
   */
  private String upgradeStatus;
  private String upgradePercent;
  private DeviceVersion deviceVersion;
  private CurWifiInfo curWifiInfo;
  /**
   * Built without an explicit Looper, so messages are handled on the thread that constructs the
   * presenter.
   */
  private Handler wifiHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      LogHelper.d("blue", "over get cur wifi info", null);
      // A reply that comes in after the screen is no longer active is dropped rather than shown.
      if (!DeviceManagerPresenter.this.viewRef.get().isActive()) return;
      // What 1 is the code the worker in queryWifiInfo sends along with the CurWifiInfo.
      if (msg.what == 1) {
        DeviceManagerPresenter.this.curWifiInfo = ((CurWifiInfo)msg.obj);
        // The info is stored even when the link is disabled, so getCurWifiInfo still returns it;
        // only the SSID display is skipped.
        if (DeviceManagerPresenter.this.curWifiInfo.isLinkEnable())
          DeviceManagerPresenter.this.viewRef.get().showWifiName(DeviceManagerPresenter.this.curWifiInfo.getSSID());
        else
          LogHelper.d("blue", "isLinkEnable false", null);
      }
    }
  };

  /**
   * True from the start of the cloud upgrade query until its callback; jumpToUpgrade uses it to
   * decide whether to wait on the latch.
   */
  private boolean upgrading = false;
  /**
   * Compared by reference with device, so a new Device object from loadDevice is decrypted again.
   */
  private Device decryptedDevice;

  public DeviceManagerPresenter(T viewParam) {
    super(viewParam);
  }

  @Override
  public void parseIntent(Intent intent) {
    super.parseIntent(intent);
    if (intent != null) {
      // Extras "device" and "is_from_play_page"; fromPlayPage is false when the extra is absent.
      this.device = ((Device)intent.getSerializableExtra("device"));
      this.fromPlayPage = intent.getBooleanExtra("is_from_play_page", false);
    }
  }

  @Override
  public void parseBundle(Bundle bundle) {
    super.parseBundle(bundle);
    // Only the device is restored from a bundle; fromPlayPage keeps its current value.
    if (bundle != null)
      this.device = ((Device)bundle.getSerializable("device"));
  }

  @Override
  public Device getDevice()
  {
    return this.device;
  }

  @Override
  public boolean isFromPlayPage() {
    return this.fromPlayPage;
  }

  @Override
  public void loadDevice() {
    // Ids at or above 1000000 mark cloud devices, whose serial is held in getIp. For example, id
    // 1000005 is looked up in the DeviceDao by that serial for the account from getUsername(3),
    // while id 42 comes from DeviceDbManager.
    if (this.device.getId() >= 1000000) {
      String accountId = ProviderLocator.getAccountCustomProvider().getUsername(3);
      DeviceDao dao = DeviceDao.getInstance(ProviderLocator.getAppProvider().getAppContext(), accountId);
      DeviceEntity entity = dao.getDeviceBySN(this.device.getIp());
      // If the DAO has no entity for the serial, the device from the intent is kept unchanged.
      if (entity != null)
        this.device = entity.toDevice();
    } else {
      // The local branch assigns the database result with no null check.
      this.device = DeviceDbManager.getInstance().getDeviceById3(this.device.getId());
    }
  }

  @Override
  public void checkShared() {
    // A device shared to this account only shows the shared state; no shared-account list is
    // loaded for it.
    if ((this.device.getCloudDevice() != null) && (this.device.getCloudDevice().getIsShared() == 1)) {
      this.viewRef.get().showSharedDevice(true);
    } else if (this.device.getId() >= 1000000) {
      // Cloud device type 7 gets neither the shared state nor the account list.
      if (this.device.getCloudDevice().getDeviceType() == 7) return;
      this.deviceModel = new SharedAccountModel(this.device.getIp(), this.viewRef.get().getContext());
      this.deviceModel.setCallback(this);
      // The loaded account list arrives in onDataResult.
      this.deviceModel.load();
    }
  }

  @Override
  public void queryUpgradeState() {
    if (this.device.getId() >= 1000000) {
      String capacity = this.device.getCloudDevice().getCapacity();
      // The query runs only for platform 2 or when the capacity string contains "CloudUpdate";
      // other cloud devices and all local devices leave upgrading false.
      if ((this.device.getCloudDevice().getDevPlatform() == 2) || ((capacity != null) && (capacity.contains("CloudUpdate")))) {
        LogHelper.d("blue", "device go get upgrade state", null);
        // Set before the query starts, so a jumpToUpgrade call made before the reply waits on the
        // latch instead of using stale values.
        this.upgrading = true;
        UpGradeModule.instance().queryDeviceStatue(this.device.getCloudDevice(), this);
      } else {
        LogHelper.d("blue", "device not contains upgrade condition", null);
      }
    }
  }

  @Override
  public void jumpToUpgrade(final Intent intent, final Context context) {
    // While the upgrade query is pending, the wait happens on a new thread so the caller's thread
    // is not blocked.
    if (this.upgrading) {
      this.viewRef.get().showProgressDialog(R.string.common_msg_wait, false);

      new Thread(new Runnable() {

        @Override
        public void run() {
          try {
            // The latch count is one and the latch is never recreated, so after the first
            // countDown every later await returns at once.
            DeviceManagerPresenter.this.queryLatch.await();
          } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
          }
          DeviceManagerPresenter.this.viewRef.get().hideProgressDialog();
          // The upgrade screen opens only when the installed build orders before the upgrade build
          // by compareTo. Otherwise a non-empty software version is shown; with no version,
          // nothing happens beyond hiding the dialog.
          if ((DeviceManagerPresenter.this.deviceVersion != null) && (DeviceManagerPresenter.this.deviceVersion.getSoftBuild().compareTo(DeviceManagerPresenter.this.deviceVersion.getUpgradeBuild()) < 0)) {
            intent.putExtra("devSN", DeviceManagerPresenter.this.device.getCloudDevice().getSN());
            intent.putExtra("upgradeStatus", DeviceManagerPresenter.this.upgradeStatus);
            intent.putExtra("upgradePercent", DeviceManagerPresenter.this.upgradePercent);
            // The receiving screen must read the key exactly as spelled here.
            intent.putExtra("deviecVersion", DeviceManagerPresenter.this.deviceVersion);
            context.startActivity(intent);
          } else if ((DeviceManagerPresenter.this.deviceVersion != null) && (!TextUtils.isEmpty(DeviceManagerPresenter.this.deviceVersion.getSWVersion()))) {
            DeviceManagerPresenter.this.viewRef.get().showDeviceVersion(DeviceManagerPresenter.this.deviceVersion);
          }
        }
      }).start();
    } else if ((this.deviceVersion != null) && (this.deviceVersion.getSoftBuild().compareTo(this.deviceVersion.getUpgradeBuild()) < 0)) {
      // With no query pending, the cached result is used immediately on the calling thread with
      // the same extras and fallbacks as the waiting branch.
      intent.putExtra("devSN", this.device.getCloudDevice().getSN());
      intent.putExtra("upgradeStatus", this.upgradeStatus);
      intent.putExtra("upgradePercent", this.upgradePercent);
      intent.putExtra("deviecVersion", this.deviceVersion);
      context.startActivity(intent);
    } else if ((this.deviceVersion != null) && (!TextUtils.isEmpty(this.deviceVersion.getSWVersion())))
      this.viewRef.get().showDeviceVersion(this.deviceVersion);
  }

  @Override
  public void queryAlarmOut()
  {
    this.viewRef.get().showProgressDialog(R.string.common_msg_wait, false);

    // A fresh info object keeps results from an earlier run from leaking into this one.
    this.alarmOutInfo = new AllAlarmOutInfo();
    // Reset sends BrokenBarrierException to any thread still waiting from a previous run, which
    // lets that thread finish, and gives this run a clean four-party barrier.
    this.barrier.reset();
    // The listener is registered before the three queries start, so no result can reach an old
    // listener.
    AlarmOutManager.getInstance().setListener(this);
    AlarmOutManager.getInstance().queryTriggerMode(this.device);
    AlarmOutManager.getInstance().queryAlarmboxOut(this.device);
    // The light alarm query gets the localized horn label from the view's resources.
    AlarmOutManager.getInstance().queryLightAlarmOut(this.device, this.viewRef.get().getContext().getString(R.string.alarm_out_horn));

    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          LogHelper.d("blue", "getAllAlarmOutInfo await", null);
          // Blocks until the three result callbacks have each reached the barrier. If the wait is
          // interrupted or broken, the info is shown as far as it was filled.
          DeviceManagerPresenter.this.barrier.await();
        } catch (InterruptedException e) {
          ThrowableExtension.printStackTrace(e);
        } catch (BrokenBarrierException e) {
          ThrowableExtension.printStackTrace(e);
        }
        DeviceManagerPresenter.this.viewRef.get().showAlarmOutInfo(DeviceManagerPresenter.this.alarmOutInfo);
      }
    }).start();
  }

  @Override
  public void queryLinkage()
  {
    SubscriptionManager subscriptionManager = new SubscriptionManager();

    // Login and the SDK calls inside block for up to their 5000 ms timeouts.
    subscriptionManager.subscribe(new Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        LoginHandle pLoginHandle = LoginModule.getInstance().login(DeviceManagerPresenter.this.device);
        // A zero handle means login failed; the view gets (-1, -1) and no config is read.
        if (pLoginHandle.handle == 0L) {
          DeviceManagerPresenter.this.viewRef.get().showLinkageState(-1, -1);
          return;
        }

        NET_CFG_DISABLE_LINKAGE disableLinkage = new NET_CFG_DISABLE_LINKAGE();
        // Config 9300 is read into NET_CFG_DISABLE_LINKAGE. A failed read gives (-1, -1), bEnable
        // true gives (0, 1) and false gives (0, 0).
        if (!INetSDK.GetConfig(pLoginHandle.handle, 9300, -1, disableLinkage, 5000, null)) {
          DeviceManagerPresenter.this.viewRef.get().showLinkageState(-1, -1);
        } else {
          if (disableLinkage.bEnable) {
            DeviceManagerPresenter.this.viewRef.get().showLinkageState(0, 1);
          }
          else
            DeviceManagerPresenter.this.viewRef.get().showLinkageState(0, 0);
        }
      }
    });
  }

  @Override
  public void queryArmState() {
    // A cached tag means the capability was already confirmed, so 0 is reported without logging
    // in.
    if (TagStore.getInstance().hasTag(this.device.getId(), "ArmDisArm")) {
      LogHelper.d("blue", "queryXVRProtectStateCap cache", null);
      this.viewRef.get().showArmDisarmCap(0);
      return;
    }

    SubscriptionManager subscriptionManager = new SubscriptionManager();

    subscriptionManager.subscribe(new Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        LogHelper.d("blue", "queryXVRProtectStateCap start", null);

        // Starts at 0, meaning supported; login failure, query failure, parse failure or
        // nSupportDisableLinkage of 0 each set it to -1.
        int disEnableValue = 0;
        LoginHandle pLoginHandle = LoginModule.getInstance().login(DeviceManagerPresenter.this.device);
        if (pLoginHandle.handle != 0L) {
          CFG_CAP_EVENTMANAGER_INFO info = new CFG_CAP_EVENTMANAGER_INFO();
          // The raw capability reply goes into this 1024-char buffer and is then parsed into info.
          char[] szOutBuffer = new char[1024];
          Integer outBufLen = new Integer(0);
          if (INetSDK.QueryNewSystemInfo(pLoginHandle.handle, "eventManager.getCaps", 0, szOutBuffer, outBufLen, 5000)) {
            if (INetSDK.ParseData("eventManager.getCaps", szOutBuffer, info, null)) {
              if (info.nSupportDisableLinkage == 0)
                disEnableValue = -1;
            }
            else
              disEnableValue = -1;
          }
          else
            disEnableValue = -1;
        }
        else {
          disEnableValue = -1;
        }

        // The view may be gone by the time the device answers, so it is checked before use.
        if (DeviceManagerPresenter.this.viewRef.get() != null) {
          LogHelper.d("blue", "queryXVRProtectStateCap", null);
          DeviceManagerPresenter.this.viewRef.get().showArmDisarmCap(disEnableValue);
          // Only a supported result is cached, so failures and unsupported answers are queried
          // again on the next call.
          if (disEnableValue == 0) {
            TagStore.getInstance().addTag(DeviceManagerPresenter.this.device.getId(), "ArmDisArm");
            LogHelper.d("blue", "queryXVRProtectStateCap set", null);
          }
        }
      }
    });
  }

  @Override
  public void queryWifiInfo() {
    // Wi-Fi info is fetched only for cloud devices that are not shared and report the WLAN
    // ability.
    if ((this.device.getId() >= 1000000) && (this.device.getCloudDevice().getIsShared() != 1) && (this.device.getCloudDevice().hasAbility("WLAN"))) {
      LogHelper.d("blue", "start get cur wifi info", null);
      HandlerSubscriber subscribe = new HandlerSubscriber(this.wifiHandler)
      {
        @Override
        public void execute() throws BusinessException
        {
          // The provider call is given a 45000 ms timeout.
          CurWifiInfo info = ProviderLocator.getSaasProvider().queryCurWifiInfo(DeviceManagerPresenter.this.device.getCloudDevice().getSN(), 45000);
          Handler handler = getHandler();
          // The handler may be null, in which case the result is discarded.
          if (handler != null)
            handler.obtainMessage(1, info).sendToTarget();
        }
      };
      SubscriptionManager subscriptionManager = new SubscriptionManager();
      subscriptionManager.subscribe(subscribe);
    }
  }

  @Override
  public CurWifiInfo getCurWifiInfo() {
    return this.curWifiInfo;
  }

  @Override
  public void setLinkage(final boolean val) {
    SubscriptionManager subscriptionManager = new SubscriptionManager();
    subscriptionManager.subscribe(new Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        LoginHandle pLoginHandle = LoginModule.getInstance().login(DeviceManagerPresenter.this.device);

        // Each failure path reports -1 and success reports 0 through onSetLinkageResult.
        if (pLoginHandle.handle == 0L) {
          DeviceManagerPresenter.this.viewRef.get().onSetLinkageResult(-1);
          return;
        }

        NET_CFG_DISABLE_LINKAGE disableLinkage = new NET_CFG_DISABLE_LINKAGE();

        // Read-modify-write: the current config is read first and only bEnable is changed, so the
        // other fields are written back as the device returned them.
        if (INetSDK.GetConfig(pLoginHandle.handle, 9300, -1, disableLinkage, 5000, null)) {
          disableLinkage.bEnable = val;
          if (INetSDK.SetConfig(pLoginHandle.handle, 9300, -1, disableLinkage, 5000, null, null))
            DeviceManagerPresenter.this.viewRef.get().onSetLinkageResult(0);
          else
            DeviceManagerPresenter.this.viewRef.get().onSetLinkageResult(-1);
        }
        else {
          DeviceManagerPresenter.this.viewRef.get().onSetLinkageResult(-1);
        }
      }
    });
  }

  @Override
  public void queryAlarmHorn() {
    this.viewRef.get().showProgressDialog(R.string.common_msg_wait, false);

    // The listener is set before the query so the state result reaches this presenter.
    AlarmboxManager.getInstance().setListener(this);
    AlarmboxManager.getInstance().queryState(this.device);
  }

  @Override
  public void queryAuthority() {
    this.viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
    // The schedule comes back through onResult(int, NET_CFG_ARMSCHEDULE_INFO), which hides the
    // dialog.
    new ArmScheduleQueryTask(this.device, this).execute(new String[0]);
  }

  @Override
  public void queryDeviceTask() {
    this.viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
    // The sound value comes back through onResult(int, int).
    new SoundQueryTask(this.device, this).execute(new String[0]);
  }

  @Override
  public void queryByType(int type) {
    this.viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
    // The type is passed to SoundSetTask, and its outcome comes back through onResult(int).
    new SoundSetTask(this.device, this, type).execute(new String[0]);
  }

  @Override
  public void queryIotCap() {
    if (this.device != null) {
      // Cloud devices hold an encrypted password, decrypted in place here before the capability
      // task logs in; each device object is decrypted only once.
      if (this.device.isFromCloud() && this.device != this.decryptedDevice) {
        String psw = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getPasswordKey(), this.device.getPassWord());
        this.device.setPassWord(psw);
        this.decryptedDevice = this.device;
      }
      // Either tag counts as cached; each capability is still reported from its own tag with
      // message id 0.
      if ((TagStore.getInstance().hasTag(this.device.getId(), "AGUSB")) || (TagStore.getInstance().hasTag(this.device.getId(), "AGCamera"))) {
        LogHelper.d("blue", "getIotCap cache", null);
        this.viewRef.get().showIotCap(0, TagStore.getInstance().hasTag(this.device.getId(), "AGUSB"), TagStore.getInstance().hasTag(this.device.getId(), "AGCamera"));
      }
      else
      {
        // Each call runs the task on a newly created cached thread pool.
        new AlarmStatusQueryTask(this.device, this).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
      }
    }
  }

  @Override
  public void release() {
    // Only present after checkShared created it; cancel runs before release.
    if (this.deviceModel != null) {
      this.deviceModel.cancel();
      this.deviceModel.release();
    }
  }

  @Override
  public void onQueryDeviceStatueResult(int result, String upgradeStatus, String upgradePercent, DeviceVersion deviceVersion)
  {
    LogHelper.d("blue", "get cloud upgrade state result = " + result, null);
    // The fields are assigned before the flag is cleared and the latch released, so a waiting
    // thread reads the new values of status, percent and version.
    this.upgradeStatus = upgradeStatus;
    this.upgradePercent = upgradePercent;
    this.deviceVersion = deviceVersion;
    this.upgrading = false;
    // The countDown happens before the view update, so a waiting jumpToUpgrade thread is released
    // even if showing the state fails.
    this.queryLatch.countDown();
    if (deviceVersion != null) {
      // This callback can come in after the view is released, so both the reference and its target
      // are checked.
      if ((this.viewRef != null) && (this.viewRef.get() != null))
        this.viewRef.get().showUpgradeState(upgradeStatus, upgradePercent, deviceVersion);
    }
    else
      LogHelper.d("blue", "cloud upgrade state get failed", null);
  }

  @Override
  public void onHardDiskState(int ret, SDK_HARDDISK_STATE diskInfo)
  {
    this.viewRef.get().showHardDiskState(ret, diskInfo);
  }

  @Override
  public void onAlarmControl(final int result, final ALARM_CONTROL[] parAlarmControl) {
    // The barrier await blocks until every party arrives, so it runs on a new thread rather than
    // the thread delivering the callback.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Switch mode is marked present only for a successful, non-empty reply; the result code is
        // stored in every case so the view can tell failures apart.
        if ((result == 0) && (parAlarmControl != null) && (parAlarmControl.length > 0)) {
          DeviceManagerPresenter.this.alarmOutInfo.setHasSwithMode(true);
          DeviceManagerPresenter.this.alarmOutInfo.setAlarmCtrol(parAlarmControl);
        }

        DeviceManagerPresenter.this.alarmOutInfo.setSwithModeResult(result);

        try {
          LogHelper.d("blue", "onQueryStates await", null);
          // When onTriggerMode takes its error-code branch it does not await, so the four-party
          // count then depends on this callback arriving.
          DeviceManagerPresenter.this.barrier.await();
        } catch (InterruptedException e) {
          ThrowableExtension.printStackTrace(e);
        } catch (BrokenBarrierException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }).start();
  }

  @Override
  public void onAlarmControlSet(int result, ALARM_CONTROL[] parAlarmControl)
  {
  }

  @Override
  public void onTriggerMode(final int result, final TRIGGER_MODE_CONTROL[] createModeInfo) {
    // on this error code the alarm states are queried instead
    if (result == -2147483569) {
      // This branch neither writes alarmOutInfo nor awaits the barrier.
      AlarmOutManager.getInstance().queryAlarmStates(this.device);
    } else {
      new Thread(new Runnable() {
        @Override
        public void run() {
          // Three-mode data is recorded only on a successful, non-empty reply; the result code is
          // always stored.
          if ((result == 0) && (createModeInfo != null) && (createModeInfo.length > 0)) {
            DeviceManagerPresenter.this.alarmOutInfo.setHasThreeMode(true);
            DeviceManagerPresenter.this.alarmOutInfo.setAlarmTriggerMode(createModeInfo);
          }

          DeviceManagerPresenter.this.alarmOutInfo.setThreeModeResult(result);

          try {
            LogHelper.d("blue", "onQueryAlarmTriggerMode await", null);
            DeviceManagerPresenter.this.barrier.await();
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
  public void onTriggerModeSet(int result, TRIGGER_MODE_CONTROL[] createModeInfo)
  {
  }

  @Override
  public void onAlarmboxOut(final int result, final ArrayList<AlarmboxAlarmOutInfo> alarmOutInfos) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The alarm box outputs are stored only on a successful, non-empty reply; the result code
        // is stored either way.
        if ((result == 0) && (alarmOutInfos != null) && (alarmOutInfos.size() > 0)) {
          DeviceManagerPresenter.this.alarmOutInfo.setHasAlarmboxMode(true);
          DeviceManagerPresenter.this.alarmOutInfo.setExAlarmOutputStates(alarmOutInfos);
        }

        DeviceManagerPresenter.this.alarmOutInfo.setAlarmboxModeResult(result);

        try {
          LogHelper.d("blue", "onGetAlarmboxAlarmOutResult await", null);
          DeviceManagerPresenter.this.barrier.await();
        } catch (InterruptedException e) {
          ThrowableExtension.printStackTrace(e);
        } catch (BrokenBarrierException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }).start();
  }

  @Override
  public void onAlarmLightOut(final int result, final ArrayList<AlarmHornInfo> arrayList) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The light outputs are stored only on a successful, non-empty reply; the result code is
        // recorded regardless.
        if ((result == 0) && (arrayList != null) && (arrayList.size() > 0)) {
          DeviceManagerPresenter.this.alarmOutInfo.setHasAlarmLightMode(true);
          DeviceManagerPresenter.this.alarmOutInfo.setAlarmLightOutStates(arrayList);
        }

        DeviceManagerPresenter.this.alarmOutInfo.setAlarmLightModeResult(result);

        try {
          LogHelper.d("blue", "onQueryLightAlarmOutResult await", null);
          DeviceManagerPresenter.this.barrier.await();
        } catch (InterruptedException e) {
          ThrowableExtension.printStackTrace(e);
        } catch (BrokenBarrierException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }).start();
  }

  @Override
  public void onIotCap(int msgId, boolean usbCap, boolean cameraCap)
  {
    LogHelper.d("blue", "onQueryIotCapResult: usbCap" + usbCap + ", cameraCap" + cameraCap, null);
    if (this.viewRef.get() != null) {
      this.viewRef.get().showIotCap(msgId, usbCap, cameraCap);
    }
    // Only true capabilities are tagged, so a device reporting neither is queried again on every
    // call.
    if (usbCap == true) {
      TagStore.getInstance().addTag(this.device.getId(), "AGUSB");
    }
    if (cameraCap == true)
      TagStore.getInstance().addTag(this.device.getId(), "AGCamera");
  }

  @Override
  public void onDataResult(List<SharedAccountEntity> sharedAccountEntities)
  {
    // The loaded account list goes straight to the view.
    this.viewRef.get().showSharedAccounts(sharedAccountEntities);
  }

  @Override
  public void onTextResult(String text)
  {
  }

  @Override
  public void onResult(int errorCode, NET_CFG_ARMSCHEDULE_INFO armscheduleInfo)
  {
    // Each task result hides the dialog its query showed before the result is displayed.
    this.viewRef.get().hideProgressDialog();
    this.viewRef.get().showArmSchedule(errorCode, armscheduleInfo);
  }

  @Override
  public void onResult(int errorCode, int sound)
  {
    this.viewRef.get().hideProgressDialog();
    this.viewRef.get().showSoundQueryResult(errorCode, sound);
  }

  @Override
  public void onResult(int errorCode)
  {
    this.viewRef.get().hideProgressDialog();
    this.viewRef.get().showSoundSetResult(errorCode);
  }
}
