/*
 * Shows the user's cloud and local devices with their alarm-push state, opens per-device push
 * settings, and toggles push for switch rows. refreshDeviceList fills the shared deviceList, and
 * PushAdapter renders it, storing each row's id in its hint text for the click handler. Cloud ids
 * are offset by 1000000 and section headers use negative ids, so every branch picks the cloud or
 * local path from the id's range. Toggling runs on worker threads that log in, subscribe or
 * unsubscribe through PushManager, save the device, and then post back to rebuild the list. Cloud
 * toggles go through a chain: get a token, then SendPushIdTask, then an ability update whose
 * callback saves the result.
 */
package com.mm.android.direct.cctv.push;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.SendPushIdTask;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.company.NetSDK.INetSDK;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.device.AlarmBoxDeviceInfo;
import com.mm.device.AlarmSubscriptions;
import com.mm.device.DeviceInfo;
import com.mm.device.DeviceManager;
import com.mm.device.VtoDeviceInfo;
import com.mm.android.session.AppSession;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxPushConfig;
import com.mm.android.direct.cloud.config.CloudPushConfig;
import com.mm.android.direct.commonmodule.utility.ErrorCodeUtils;
import com.mm.android.direct.commonmodule.utility.RepushUtils;
import com.mm.android.direct.commonmodule.utility.UIUtils;
import com.mm.android.direct.commonmodule.widget.ChooseAlertDialog;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.utils.PhoneUtils;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint({"UseValueOf"})
public class DevicePushActivity extends BaseActivity implements SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener, SendPushIdTask.SendPushIdListener
{
  // Adapter created in initTitleBar; it has no items of its own and reads deviceList directly.
  private PushAdapter adapter;
  // Shared by the adapter, the click handler and worker threads; refreshDeviceList clears and
  // refills it in place, headers included.
  private List<DevicePushItem> deviceList;
  // Dialog shown by the row click handler; distinct from the BaseActivity dialog driven by
  // showProgressDialog and dismissProgressDialog.
  private ProgressDialog progressDialog;
  private int state = 0;
  // Taken from the "type" extra in onCreate: 0 selects the local section, any other value the
  // cloud section.
  private int deviceType;
  private String accountUid;
  // Created during construction on the main thread, so runnables posted from worker threads run on
  // the UI thread.
  private Handler handler = new Handler();

  // Cloud device being toggled, set in onPushSwitchClicked and read later by syncAlarmAbility and
  // setChannelAbilityStatusResult.
  private DeviceEntity currentDevice;
  private ImageView rightImage = null;
  private ChooseAlertDialog alertDialog;
  private boolean showPreviewDevices = true;
  private boolean showLocalDevices = true;
  // Push token read in onCreate; it may be null or empty, in which case fetchPushToken tries again
  // before sending the push id.
  private String registrationToken = null;

  // Dismisses any dialog already showing, so only one repush prompt exists at a time. The prompt
  // cannot be cancelled: confirm starts the repush and cancel leaves the screen.
  private void showRepushDialog() {
    if (this.alertDialog != null && this.alertDialog.isShowing())
    {
      this.alertDialog.dismiss();
      this.alertDialog = null;
    }
    this.alertDialog = new ChooseAlertDialog.Builder(this).setCancelable(false).setTitle(R.string.alarm_repush_content_other).setPositiveButton(R.string.common_confirm, new ChooseAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(ChooseAlertDialog dialog, int which)
      {
        dialog.dismiss();
        RepushUtils.startRepush(DevicePushActivity.this.getBaseContext());
      }
    }).setNegativeButton(R.string.common_cancel, new ChooseAlertDialog.OnClickListener()
    {
      @Override
      public void onClick(ChooseAlertDialog dialog, int which)
      {
        dialog.dismiss();
        // Declining the repush closes the whole screen, not just the dialog.
        DevicePushActivity.this.finish();
      }
    }).setMessage(R.string.alarm_repush_content_other).setShowCheckBox(true).setCheckBoxChecked(true).setCheckBox(R.string.alarm_repush_tag, new ChooseAlertDialog.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(ChooseAlertDialog dialog, boolean checked)
      {
      }
    }).show();
  }

  // Picks the settings screen from the id range and starts it with request code 0, so the result
  // returns through onActivityResult. Example: id 1000005 loads database row 5 and passes 1000005
  // back as the deviceId extra.
  private void openPushSettings(long loginHandle, int alarmInCount, int deviceId)
  {
    // Cloud devices are listed with their database id offset by 1000000
    if (deviceId >= 1000000)
    {
      // The DAO is scoped to the logged-in account's user name, the same lookup used everywhere
      // else in this class.
      DeviceEntity deviceEntity = DeviceDao.getInstance(this, AppSession.getAccountInfo().getUsername(3)).getDeviceById(deviceId - 1000000);
      Intent cloudIntent = new Intent();
      // Cloud devices always pass false here. Local ones pass true only for a door station with
      // login type 1 (see isAlarmEnabled).
      cloudIntent.putExtra("isDirectVTO", false);
      cloudIntent.putExtra("name", deviceEntity.getDeviceName());
      cloudIntent.putExtra("deviceId", deviceEntity.getId() + 1000000);
      cloudIntent.putExtra("uid", this.accountUid);
      cloudIntent.putExtra("alarmInCount", alarmInCount);
      cloudIntent.setClass(this, PushCloudConfigActivity.class);
      startActivityForResult(cloudIntent, 0);
      overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
    else
    {
      DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(deviceId);
      Intent localIntent = new Intent();
      localIntent.putExtra("isDirectVTO", isAlarmEnabled(deviceInfo.getId()));
      localIntent.putExtra("name", deviceInfo.getName());
      localIntent.putExtra("deviceId", deviceInfo.getId());
      localIntent.putExtra("uid", this.accountUid);
      localIntent.putExtra("alarmInCount", alarmInCount);
      localIntent.setClass(this, PushConfigActivity.class);
      startActivityForResult(localIntent, 0);
      overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
  }

  // Besides the title bar, this creates the adapter and wires row clicks. onCreate calls it after
  // refreshDeviceList, so the first bind already sees rows.
  private void initTitleBar(View rootView) {
    ImageView backImage = (ImageView) rootView.findViewById(R.id.title_left_image);
    // 0 is View.VISIBLE. The right image below uses 4 (INVISIBLE) so it keeps its space, and 8
    // (GONE) removes the extra icon entirely.
    backImage.setVisibility(0);
    backImage.setBackgroundResource(R.drawable.title_btn_back);
    backImage.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        DevicePushActivity.this.finish();
        DevicePushActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
      }
    });
    this.rightImage = ((ImageView) rootView.findViewById(R.id.title_right_image));
    this.rightImage.setVisibility(4);
    ((TextView) rootView.findViewById(R.id.title_center)).setText(R.string.alarmbox_alarm_check);
    rootView.findViewById(R.id.title_rightex_image2).setVisibility(8);
    this.adapter = new PushAdapter(this, R.layout.device_push_item);
    PullToRefreshListView listView = (PullToRefreshListView) rootView.findViewById(R.id.device_listview);
    listView.setAdapter(this.adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId)
      {
        // The id comes back from the hint that getView wrote, so the -1 and -2 headers fail the
        // check below and ignore taps.
        final int deviceId = Integer.parseInt(((TextView) itemView.findViewById(R.id.device_push_desc)).getHint().toString());
        if (deviceId >= 0)
        {
          if (deviceId >= 1000000)
          {
            // Platform-2 cloud devices open their settings directly, without a device login, and
            // with an alarm input count of 0.
            if (DeviceDao.getInstance(DevicePushActivity.this, AppSession.getAccountInfo().getUsername(3)).getDeviceById(deviceId - 1000000).getDevPlatform() == 2)
            {
              DevicePushActivity.this.openPushSettings(0L, 0, deviceId);
            }
            else if (DevicePushActivity.this.deviceList.get(position - 1).getItemType() == 0)
            {
              // Shifts the list-view position by one to index deviceList. Only type-0 rows log in.
              // The non-cancelable dialog is closed by the posted runnable, or earlier by
              // loginDevice's failure path.
              DevicePushActivity.this.progressDialog = ProgressDialog.show(DevicePushActivity.this, DevicePushActivity.this.getString(R.string.common_msg_wait), DevicePushActivity.this.getString(R.string.common_msg_connecting));
              DevicePushActivity.this.progressDialog.setCancelable(false);
              new Thread()
              {
                @Override
                public void run()
                {
                  // Passing false makes a failed login show a toast and close the progress dialog
                  // instead of writing a prompt onto the row.
                  long loginHandle = DevicePushActivity.this.loginDevice(deviceId, false);
                  if (loginHandle != 0L)
                  {
                    Integer alarmInCount = new Integer(0);
                    // If the IO query fails, the settings screen receives an alarm input count of
                    // 0.
                    Integer result = !INetSDK.QueryIOControlState(loginHandle, 1, null, alarmInCount, 5000) ? Integer.valueOf(0) : alarmInCount;
                    DevicePushActivity.this.openPushSettings(loginHandle, result.intValue(), deviceId);
                  }
                  // Runs whether or not the login succeeded; the login slot is keyed by the id's
                  // string form.
                  LoginManager.instance().release(String.valueOf(deviceId));
                  // Dismissal is posted to the main thread because this code runs on the worker
                  // thread.
                  DevicePushActivity.this.handler.post(new Runnable()
                  {
                    @Override
                    public void run()
                    {
                      DevicePushActivity.this.dismissProgress();
                    }
                  });
                }
              }
              .start();
            }
          }
          else if (DevicePushActivity.this.deviceList.get(position - 1).getItemType() == 0)
          {
            // Local ids take the same login, query and open sequence as cloud devices whose
            // platform is not 2.
            DevicePushActivity.this.progressDialog = ProgressDialog.show(DevicePushActivity.this, DevicePushActivity.this.getString(R.string.common_msg_wait), DevicePushActivity.this.getString(R.string.common_msg_connecting));
            DevicePushActivity.this.progressDialog.setCancelable(false);
            new Thread()
            {
              @Override
              public void run()
              {
                long loginHandle = DevicePushActivity.this.loginDevice(deviceId, false);
                if (loginHandle != 0L)
                {
                  Integer alarmInCount = new Integer(0);
                  Integer result = !INetSDK.QueryIOControlState(loginHandle, 1, null, alarmInCount, 5000) ? Integer.valueOf(0) : alarmInCount;
                  DevicePushActivity.this.openPushSettings(loginHandle, result.intValue(), deviceId);
                }
                LoginManager.instance().release(String.valueOf(deviceId));
                DevicePushActivity.this.handler.post(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    DevicePushActivity.this.dismissProgress();
                  }
                });
              }
            }
            .start();
          }
        }
      }
    });
    // Search and pull-to-refresh are turned off here; these views are looked up on the activity,
    // not on rootView.
    findViewById(R.id.alarm_device_search_layout).setVisibility(8);
    ((SwipeRefreshLayout) findViewById(R.id.devicemanager_refresh_layout)).setEnabled(false);
  }

  // The position is the list index stored as the switch tag in getView, so it indexes deviceList
  // directly. That entry must hold an AlarmBoxDeviceInfo.
  private void togglePushSwitch(final boolean enable, final int position, View view)
  {
    showProgressDialog(R.string.common_msg_connecting, false);
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        AlarmBoxDeviceInfo alarmBox = (AlarmBoxDeviceInfo) DevicePushActivity.this.deviceList.get(position).getDeviceInfo();
        LoginHandle loginHandle = DeviceLoginHelper.getInstance().login(alarmBox);
        if (loginHandle.handle == 0L)
          DevicePushActivity.this.showToastText(ErrorCodeUtils.getErrorDescription(loginHandle.errorCode, DevicePushActivity.this.getBaseContext()), 0);
        // enable is the inverse of the switch's selected state, as passed by
        // AlarmBoxSwitchListener.
        boolean success = enable ? DevicePushActivity.this.pushAlarmBox(alarmBox, loginHandle.handle)
            : DevicePushActivity.this.cancelAlarmBoxPush(alarmBox, loginHandle.handle);
        DevicePushActivity.this.dismissProgressDialog();
        if (success)
        {
          // Rebuilding from the saved devices makes the switch redraw from the push flag that
          // pushAlarmBox or cancelAlarmBoxPush just stored.
          DevicePushActivity.this.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              DevicePushActivity.this.refreshDeviceList();
              DevicePushActivity.this.adapter.notifyDataSetChanged();
            }
          });
        }
      }
    }).start();
  }

  // Runs on a worker thread. Steps: log in, get the register id, subscribe with the device's
  // topics, release the login. Any failing step shows a toast and returns false. The device must
  // be a VtoDeviceInfo.
  private boolean pushDevice(DeviceInfo deviceInfo) {
    boolean result = true;
    LoginHandle loginHandle = DeviceLoginHelper.getInstance().login(deviceInfo);
    if (loginHandle.handle == 0L)
    {
      showToastText(ErrorCodeUtils.getErrorDescription(loginHandle.errorCode, this), 0);
      result = false;
    }
    else
    {
      String registerId = PushManager.getInstance().getRegisterId(this);
      if (registerId == null)
      {
        LogHelper.d("push", "获取RegisterID失败", null);
        showToast(R.string.push_subscribe_failed, 0);
        result = false;
      }
      else
      {
        // A null or empty stored push config subscribes with PushManager's empty topic set;
        // otherwise its topics are parsed from that config string.
        boolean subscribed = ((VtoDeviceInfo) deviceInfo).getPushConfig() != null && !"".equals(((VtoDeviceInfo) deviceInfo).getPushConfig())
            ? PushManager.getInstance().subscribe(loginHandle.handle, registerId, getPackageName(), 500654080L, PushManager.getInstance().parseTopics(((VtoDeviceInfo) deviceInfo).getPushConfig()), deviceInfo.getSerialNumber(), deviceInfo.getName(), 1)
            : PushManager.getInstance().subscribe(loginHandle.handle, registerId, getPackageName(), 500654080L, PushManager.getInstance().emptyTopics(), deviceInfo.getSerialNumber(), deviceInfo.getName(), 1);
        // Release happens right after subscribing, before the result is checked, so the login is
        // freed whether or not subscribing worked.
        LoginManager.instance().release(String.valueOf(deviceInfo.getId()));
        if (!subscribed)
        {
          showToast(R.string.push_push_failed, 0);
          result = false;
        }
      }
    }
    return result;
  }

  // Returns the login handle, with 0 meaning failure; the id range chooses a cloud login by access
  // token or a local login. Failure feedback is posted to the UI thread. Every call in this class
  // passes updateItem false, which gives a toast and closes the dialog.
  private long loginDevice(final int deviceId, final boolean updateItem)
  {
    long handle;
    if (deviceId >= 1000000)
    {
      DeviceEntity deviceEntity = DeviceDao.getInstance(this, AppSession.getAccountInfo().getUsername(3)).getDeviceById(deviceId - 1000000);
      final LoginHandle cloudLoginHandle = DeviceLoginHelper.getInstance().loginCloudDevice(deviceEntity, AppSession.getCloudAccount().getAccessToken());
      handle = cloudLoginHandle.handle;
      if (handle == 0L)
      {
        LogHelper.i("info", "login devcie failed:" + deviceId, null);
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            if (updateItem)
            {
              // The list may have been rebuilt since the login started, so a missing item is
              // skipped.
              DevicePushItem item = DevicePushActivity.this.findItemByDeviceId(deviceId);
              if (item != null)
                item.setPrompt(ErrorCodeUtils.getErrorDescription(INetSDK.GetLastError(), DevicePushActivity.this));
            }
            else
            {
              DevicePushActivity.this.showToastText(ErrorCodeUtils.getErrorDescription(cloudLoginHandle.errorCode, DevicePushActivity.this), 0);
              DevicePushActivity.this.dismissProgress();
            }
          }
        });
      }
    }
    else
    {
      DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(deviceId);
      final LoginHandle localLoginHandle = DeviceLoginHelper.getInstance().login(deviceInfo);
      handle = localLoginHandle.handle;
      if (handle == 0L)
      {
        LogHelper.d("DevicePushFragment", "login devcie failed:" + deviceId, null);
        runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            if (updateItem)
            {
              DevicePushItem item = DevicePushActivity.this.findItemByDeviceId(deviceId);
              if (item != null)
                item.setPrompt(ErrorCodeUtils.getErrorDescription(INetSDK.GetLastError(), DevicePushActivity.this));
            }
            else
            {
              DevicePushActivity.this.showToastText(ErrorCodeUtils.getErrorDescription(localLoginHandle.errorCode, DevicePushActivity.this), 0);
              DevicePushActivity.this.dismissProgress();
            }
          }
        });
      }
    }
    return handle;
  }

  // Linear scan that returns the first item with the id, or null when none matches.
  private DevicePushItem findItemByDeviceId(int deviceId) {
    for (int i = 0; i < this.deviceList.size(); i++) {
      if (this.deviceList.get(i).getDeviceId() == deviceId) {
        return this.deviceList.get(i);
      }
    }
    return null;
  }

  // Builds rows in this order: cloud header, cloud devices, local header, local devices. Each
  // device row carries its id, name, description as prompt, and enabled state.
  private void refreshDeviceList()
  {
    if (this.deviceList == null)
      this.deviceList = new ArrayList<>();
    else
      this.deviceList.clear();
    ArrayList subscribedIds = new ArrayList<>();
    // Items with id -1 and -2 are the cloud and local section headers
    if (OEMMoudle.instance().isNeedCloudAccount() && this.deviceType != 0)
    {
      // The cloud header appears only when the OEM build needs a cloud account and the cloud
      // section was chosen.
      DevicePushItem cloudHeader = new DevicePushItem();
      cloudHeader.setDeviceId(-1);
      this.deviceList.add(cloudHeader);
    }
    // Cloud devices are listed only when a cloud access token exists. Only platform-2 devices not
    // marked shared (isShared 1) are kept.
    if (!TextUtils.isEmpty(AppSession.getCloudAccount().getAccessToken()) && this.showPreviewDevices)
    {
      for (DeviceEntity deviceEntity : DeviceDao.getInstance(this, AppSession.getAccountInfo().getUsername(3)).getALLPreviewDeviceList())
      {
        if (deviceEntity.getDevPlatform() == 2 && deviceEntity.getIsShared() != 1)
        {
          DevicePushItem cloudItem = new DevicePushItem();
          // A subscription field of "1" marks the row enabled. Example: entity 7 with "1" becomes
          // item 1000007, enabled.
          if ("1".equals(deviceEntity.getAlarmSunscription()))
          {
            subscribedIds.add(Integer.valueOf(deviceEntity.getId() + 1000000));
            cloudItem.setEnabled(true);
          }
          else
          {
            cloudItem.setEnabled(false);
          }
          cloudItem.setDeviceId(deviceEntity.getId() + 1000000);
          cloudItem.setName(deviceEntity.getDeviceName());
          cloudItem.setPrompt(deviceEntity.toDevice().getDescription());
          cloudItem.setSelectable(false);
          cloudItem.setDeviceInfo(deviceEntity.toDevice());
          this.deviceList.add(cloudItem);
        }
      }
    }
    // Without a cloud account the local section is forced on whatever the type was, and no local
    // header is added.
    if (OEMMoudle.instance().isNeedCloudAccount())
    {
      if (this.deviceType == 0)
      {
        DevicePushItem localHeader = new DevicePushItem();
        localHeader.setDeviceId(-2);
        this.deviceList.add(localHeader);
      }
    }
    else
    {
      this.showLocalDevices = true;
    }
    if (this.showLocalDevices)
    {
      List localDevices = new ArrayList<>();
      // Local devices of types 0 to 3 are appended in that order, so rows group by type.
      localDevices.addAll(DeviceManager.getInstance().getDevicesByType(0));
      localDevices.addAll(DeviceManager.getInstance().getDevicesByType(1));
      localDevices.addAll(DeviceManager.getInstance().getDevicesByType(2));
      localDevices.addAll(DeviceManager.getInstance().getDevicesByType(3));
      for (DeviceInfo deviceInfo : (List<DeviceInfo>) localDevices)
      {
        DevicePushItem localItem = new DevicePushItem();
        // Local push state comes from AlarmSubscriptions, not from the device record.
        if (AlarmSubscriptions.getInstance().isSubscribed(deviceInfo.getId()))
        {
          subscribedIds.add(Integer.valueOf(deviceInfo.getId()));
          localItem.setEnabled(true);
        }
        else
        {
          localItem.setEnabled(false);
        }
        localItem.setDeviceId(deviceInfo.getId());
        localItem.setName(deviceInfo.getName());
        localItem.setPrompt(deviceInfo.getDescription());
        localItem.setSelectable(false);
        localItem.setDeviceInfo(deviceInfo);
        this.deviceList.add(localItem);
      }
    }
  }

  // Cloud ids (strictly above 1000000 here) ignore enable: syncAlarmAbility derives the target
  // from the stored subscription flag. Other ids are cast to VtoDeviceInfo and pushed or cancelled
  // on a worker thread.
  private void onPushSwitchClicked(boolean enable, int deviceId, View view)
  {
    if (deviceId > 1000000)
    {
      this.currentDevice = DeviceDao.getInstance(getBaseContext(), AppSession.getAccountInfo().getUsername(3)).getDeviceById(deviceId - 1000000);
      // If the row's cloud record can't be loaded, nothing happens and no dialog is shown.
      if (this.currentDevice != null)
      {
        showProgressDialogText(getString(R.string.common_msg_wait), false);
        // With a token, an unsent push id is sent first and onSendPushIdResult continues to
        // syncAlarmAbility; once sent, the sync runs directly.
        if (this.registrationToken != null && !this.registrationToken.equals(""))
        {
          if (!CloudPushConfig.isPushIdSent())
            sendPushId();
          else
            syncAlarmAbility();
        }
        else
        {
          // Without a token, fetchPushToken obtains one and then calls sendPushId, joining the
          // same chain.
          fetchPushToken();
        }
      }
    }
    else
    {
      final VtoDeviceInfo vtoDevice = (VtoDeviceInfo) DeviceManager.getInstance().getDevice(deviceId);
      if (enable)
      {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            boolean success = DevicePushActivity.this.pushDevice(vtoDevice);
            DevicePushActivity.this.dismissProgressDialog();
            if (success)
            {
              // Push mode 1 is what getView reads to draw a door-station switch as on; the cancel
              // path below saves 0.
              vtoDevice.setPushMode(1);
              DeviceManager.getInstance().saveDevice(vtoDevice);
              DevicePushActivity.this.runOnUiThread(new Runnable()
              {
                @Override
                public void run()
                {
                  DevicePushActivity.this.refreshDeviceList();
                  DevicePushActivity.this.adapter.notifyDataSetChanged();
                  DevicePushActivity.this.showToast(R.string.push_push_success, 20000);
                }
              });
            }
          }
        }).start();
      }
      else
      {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            boolean success = DevicePushActivity.this.cancelDevicePush(vtoDevice);
            DevicePushActivity.this.dismissProgressDialog();
            if (success)
            {
              vtoDevice.setPushMode(0);
              DeviceManager.getInstance().saveDevice(vtoDevice);
              DevicePushActivity.this.runOnUiThread(new Runnable()
              {
                @Override
                public void run()
                {
                  DevicePushActivity.this.refreshDeviceList();
                  DevicePushActivity.this.adapter.notifyDataSetChanged();
                  DevicePushActivity.this.showToast(R.string.push_cancel_push, 20000);
                }
              });
            }
          }
        }).start();
      }
    }
  }

  // Same steps as pushDevice, but it subscribes with 1000L and an empty topic map, the call this
  // class uses to stop push. It returns false with a toast on a failed login, missing register id
  // or failed call.
  private boolean cancelDevicePush(DeviceInfo deviceInfo) {
    boolean result = true;
    LoginHandle loginHandle = DeviceLoginHelper.getInstance().login(deviceInfo);
    if (loginHandle.handle == 0L)
    {
      showToastText(ErrorCodeUtils.getErrorDescription(loginHandle.errorCode, this), 0);
      result = false;
    }
    else
    {
      String registerId = PushManager.getInstance().getRegisterId(this);
      if (registerId == null)
      {
        LogHelper.d("push", "获取RegisterID失败", null);
        showToast(R.string.push_subscribe_failed, 0);
        result = false;
      }
      else
      {
        boolean unsubscribed = PushManager.getInstance().subscribe(loginHandle.handle, registerId, getPackageName(), 1000L, new HashMap<String, ArrayList<Integer>>(), deviceInfo.getSerialNumber(), deviceInfo.getName(), 1);
        LoginManager.instance().release(String.valueOf(deviceInfo.getId()));
        if (!unsubscribed)
        {
          showToast(R.string.push_cancel_push_failed, 0);
          result = false;
        }
      }
    }
    return result;
  }

  // Nulls the field after dismissing, so later calls, such as the one in onDestroy, do nothing.
  private void dismissProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  // True only for a door-station device whose login type is 1.
  private boolean isAlarmEnabled(int deviceId) {
    DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(deviceId);
    return (deviceInfo.isVtoDevice()) && (deviceInfo.getLoginType() == 1);
  }

  // Sends the sender id, token, client id and phone id; this activity is the listener, so the
  // outcome arrives in onSendPushIdResult.
  private void sendPushId()
  {
    new SendPushIdTask(OEMMoudle.instance().getSenderID(), this.registrationToken, AppSession.getAppInfo().getClientId(), PhoneUtils.getPhoneId(), this).execute(new String[] { "" });
  }

  // Only platform-2 devices are synced. Channel 0's motionDetect is set to the inverse of the
  // stored flag, so a device marked "1" is sent false and one marked "0" is sent true. The outcome
  // arrives in setChannelAbilityStatusResult.
  private void syncAlarmAbility()
  {
    if (this.currentDevice != null && this.currentDevice.getDevPlatform() == 2)
    {
      HashMap<Integer, HashMap<String, Boolean>> channelStatus = new HashMap<>();
      HashMap<String, Boolean> abilityStatus = new HashMap<>();
      abilityStatus.put("motionDetect", !"1".equals(this.currentDevice.getAlarmSunscription()));
      channelStatus.put(0, abilityStatus);
      DeviceAbilityTaskServer.instance().setChannelListAblityStatus(this, this.currentDevice.getSN(), channelStatus);
    }
  }

  // Fetches the token off the main thread. If the field was filled in the meantime, the thread
  // does nothing. If the token is still null or empty after fetching, the user sees a failure and
  // the wait dialog closes.
  private void fetchPushToken()
  {
    new Thread(new Runnable()
    {
      @Override
      public void run() {
        if ((DevicePushActivity.this.registrationToken == null) || (DevicePushActivity.this.registrationToken.equals("")))
        {
          DevicePushActivity.this.registrationToken = FirebaseInstanceId.getInstance().getToken();
          if ((DevicePushActivity.this.registrationToken != null) && (!DevicePushActivity.this.registrationToken.equals("")))
          {
            DevicePushActivity.this.sendPushId();
          }
          else
          {
            DevicePushActivity.this.showToast(R.string.push_subscribe_failed, 0);
            DevicePushActivity.this.dismissProgressDialog();
          }
        }
      }
    }).start();
  }

  // Called on a worker thread by togglePushSwitch. Subscribes under the package name with dots
  // turned to underscores plus "_alarmbox"; for example "a.b.c" becomes "a_b_c_alarmbox". The push
  // flag is saved as true on success and false on failure.
  public boolean pushAlarmBox(AlarmBoxDeviceInfo alarmBox, long loginHandle)
  {
    String registerId = PushManager.getInstance().getRegisterId(getBaseContext());
    boolean result;
    if (registerId == null)
    {
      showToast(R.string.push_subscribe_failed, 0);
      result = false;
    }
    else
    {
      HashMap topics = AlarmBoxPushConfig.getDefaultPushTopics();
      if (PushManager.getInstance().subscribe(loginHandle, registerId, getPackageName().replace(".", "_") + "_alarmbox", 500654080L, topics, alarmBox.getSerialNumber(), alarmBox.getName(), 2))
      {
        alarmBox.setPushEnabled(true);
        DeviceManager.getInstance().saveDevice(alarmBox);
        showToast(R.string.push_push_success, 20000);
        result = true;
      }
      else
      {
        alarmBox.setPushEnabled(false);
        DeviceManager.getInstance().saveDevice(alarmBox);
        showToast(R.string.push_push_failed, 0);
        result = false;
      }
    }
    return result;
  }

  // Starts from false and turns true only after the empty-topic subscribe succeeds, the box is
  // marked push-disabled and saved. The login is released whatever the subscribe result.
  public boolean cancelAlarmBoxPush(AlarmBoxDeviceInfo alarmBox, long loginHandle)
  {
    boolean result = false;
    String registerId = PushManager.getInstance().getRegisterId(getBaseContext());
    if (registerId == null)
    {
      showToast(R.string.push_subscribe_failed, 0);
    }
    else
    {
      boolean unsubscribed = PushManager.getInstance().subscribe(loginHandle, registerId, getPackageName().replace(".", "_") + "_alarmbox", 1000L, new HashMap<String, ArrayList<Integer>>(), alarmBox.getSerialNumber(), alarmBox.getName(), 2);
      LoginManager.instance().release(String.valueOf(alarmBox.getId()));
      if (!unsubscribed)
      {
        showToast(R.string.push_cancel_push_failed, 0);
      }
      else
      {
        alarmBox.setPushEnabled(false);
        DeviceManager.getInstance().saveDevice(alarmBox);
        showToast(R.string.push_cancel_push, 20000);
        result = true;
      }
    }
    return result;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    System.gc();
    // Result codes 130, 129 and -1 (RESULT_OK) trigger a redraw. The list is rebuilt only when the
    // returned intent carries a deviceId other than -1.
    if ((resultCode == 130) || (resultCode == 129) || (resultCode == -1))
    {
      if (data.getIntExtra("deviceId", -1) != -1)
        refreshDeviceList();
      this.adapter.notifyDataSetChanged();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Window styling is applied before super.onCreate, and the layout is set before any view
    // lookups.
    UIUtils.setWindowStyle(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_manager);
    this.registrationToken = FirebaseInstanceId.getInstance().getToken();
    this.deviceType = getIntent().getIntExtra("type", 0);
    // Type 0 shows only local devices; any other type shows only cloud devices.
    if (this.deviceType == 0)
    {
      this.showPreviewDevices = false;
      this.showLocalDevices = true;
    }
    else
    {
      this.showPreviewDevices = true;
      this.showLocalDevices = false;
    }
    refreshDeviceList();
    initTitleBar(UIUtils.getContentView(this));
    // The repush prompt is delayed 200 ms and shown only when repush is not done and at least one
    // local device exists.
    if ((!RepushUtils.isRepushDone(getBaseContext())) && (DeviceManager.getInstance().getDeviceCount() != 0))
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public void run() {
          DevicePushActivity.this.showRepushDialog();
        }
      }
      , 200L);
  }

  @Override
  public void onDestroy()
  {
    // Closes the click-handler dialog so its window does not outlive the activity.
    dismissProgress();
    super.onDestroy();
  }

  @Override
  public void onSendPushIdResult(int result)
  {
    LogHelper.i("info", "onSendPushIdResult=" + result, null);
    // Result 1 marks the push id as sent, so later cloud toggles skip straight to
    // syncAlarmAbility.
    if (result == 1)
    {
      CloudPushConfig.setPushIdSent(true);
      syncAlarmAbility();
    }
    else
    {
      dismissProgressDialog();
      showToast(R.string.push_push_failed, 0);
    }
  }

  @Override
  public void setChannelAbilityStatusResult(int result, String message, final HashMap<Integer, HashMap<String, Boolean>> channelStatus)
  {
    LogHelper.i("info", "setChannelAbilityStatusResult=" + result, null);
    dismissProgressDialog();
    // 20000 is the success code. The returned map is then saved on a worker thread, and the list
    // is rebuilt on the UI thread.
    if (result == 20000)
    {
      showToast(R.string.push_push_success, 20000);
      new Thread(new Runnable()
      {
        @Override
        public void run() {
          // Becomes 1 if any ability in any channel is true; that decides the device's "1" or "0"
          // subscription flag.
          int anyEnabled = 0;
          Iterator channelIterator = channelStatus.entrySet().iterator();
          while (channelIterator.hasNext())
          {
            Map.Entry channelEntry = (Map.Entry) channelIterator.next();
            List alarmTypes = new ArrayList<>();
            // For each channel, collects the names of the abilities set to true and stores them as
            // that channel's alarm types. Example: {0: {motionDetect: true}} stores
            // ["motionDetect"] for channel 0 and sets the flag to "1".
            for (Map.Entry abilityEntry : (Set<Map.Entry>) ((HashMap) channelEntry.getValue()).entrySet())
            {
              if ((Boolean) abilityEntry.getValue())
              {
                alarmTypes.add(abilityEntry.getKey());
                anyEnabled = 1;
              }
            }
            ChannelDao.getInstance(DevicePushActivity.this.getBaseContext(), AppSession.getAccountInfo().getUsername(3)).updateChannelAlarm(DevicePushActivity.this.currentDevice.getSN(), (Integer) channelEntry.getKey(), alarmTypes);
          }
          DevicePushActivity.this.currentDevice.setAlarmSunscription(anyEnabled != 0 ? "1" : "0");
          DeviceDao.getInstance(DevicePushActivity.this.getBaseContext(), AppSession.getAccountInfo().getUsername(3)).updateDevice(DevicePushActivity.this.currentDevice);
          DevicePushActivity.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              DevicePushActivity.this.refreshDeviceList();
              DevicePushActivity.this.adapter.notifyDataSetChanged();
            }
          });
        }
      }).start();
    }
    else
    {
      showToast(R.string.push_push_failed, 0);
    }
  }

  // The tag holds the device id set in getView, and the click requests the opposite of the
  // switch's selected state.
  class DeviceSwitchListener
    implements View.OnClickListener
  {
    @Override
    public void onClick(View view)
    {
      DevicePushActivity.this.onPushSwitchClicked(!view.isSelected(), ((Integer) view.getTag()).intValue(), view);
    }
  }

  // The tag here holds the list position, not a device id, and togglePushSwitch indexes deviceList
  // with it.
  class AlarmBoxSwitchListener
    implements View.OnClickListener
  {
    @Override
    public void onClick(View view)
    {
      DevicePushActivity.this.togglePushSwitch(!view.isSelected(), ((Integer) view.getTag()).intValue(), view);
    }
  }

  // Item count and content come from deviceList instead of the ArrayAdapter's storage, so
  // notifyDataSetChanged after refreshDeviceList is enough to redraw.
  private class PushAdapter extends ArrayAdapter<Object>
  {
    private LayoutInflater inflater;
    private int layoutRes;

    public PushAdapter(Context context, int resource)
    {
      super(context, resource);
      this.inflater = LayoutInflater.from(context);
      this.layoutRes = resource;
    }

    @Override
    public int getCount()
    {
      // A null list counts as empty.
      return DevicePushActivity.this.deviceList == null ? 0 : DevicePushActivity.this.deviceList.size();
    }

    /**
     * Recycled rows keep their old visibility and text, so the switch, prompt and state views are
     * reset on every bind before the branch for the row's kind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder viewHolder;
      if (convertView == null)
      {
        viewHolder = new ViewHolder();
        convertView = this.inflater.inflate(this.layoutRes, null);
        viewHolder.logoView = ((ImageView) convertView.findViewById(R.id.device_push_logo));
        viewHolder.descView = ((TextView) convertView.findViewById(R.id.device_push_desc));
        // 19 is Gravity.CENTER_VERTICAL (16) combined with Gravity.LEFT (3).
        viewHolder.descView.setGravity(19);
        viewHolder.promptView = ((TextView) convertView.findViewById(R.id.device_push_prompt));
        viewHolder.stateView = ((TextView) convertView.findViewById(R.id.device_push_state));
        viewHolder.iconView = ((ImageView) convertView.findViewById(R.id.device_push_icon));
        viewHolder.switchView = ((ImageView) convertView.findViewById(R.id.device_push_switch));
        viewHolder.lineView = convertView.findViewById(R.id.line);
        viewHolder.mainView = convertView.findViewById(R.id.main);
        convertView.setTag(viewHolder);
      }
      else
      {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      viewHolder.switchView.setVisibility(8);
      viewHolder.promptView.setVisibility(8);
      viewHolder.stateView.setVisibility(0);
      DevicePushItem item = DevicePushActivity.this.deviceList.get(position);
      int deviceId = item.getDeviceId();
      if (deviceId == -1)
      {
        viewHolder.stateView.setVisibility(4);
        viewHolder.logoView.setVisibility(8);
        // The header writes its negative id into the hint so the click handler skips it.
        viewHolder.descView.setHint(String.valueOf(deviceId));
        viewHolder.descView.setText(R.string.cloud_device);
        viewHolder.descView.setTextSize(14.0F);
        viewHolder.iconView.setVisibility(8);
        viewHolder.descView.setTextColor(DevicePushActivity.this.getResources().getColor(R.color.color_common_level2_text));
        viewHolder.mainView.setBackgroundResource(R.color.color_common_all_page_bg);
        viewHolder.lineView.setVisibility(8);
      }
      else if (deviceId == -2)
      {
        viewHolder.stateView.setVisibility(4);
        viewHolder.logoView.setVisibility(8);
        viewHolder.descView.setHint(String.valueOf(deviceId));
        viewHolder.descView.setText(R.string.local_device);
        viewHolder.descView.setTextSize(14.0F);
        viewHolder.iconView.setVisibility(8);
        viewHolder.descView.setTextColor(DevicePushActivity.this.getResources().getColor(R.color.color_common_level2_text));
        viewHolder.mainView.setBackgroundResource(R.color.color_common_all_page_bg);
        viewHolder.lineView.setVisibility(8);
      }
      else
      {
        viewHolder.lineView.setVisibility(8);
        viewHolder.logoView.setVisibility(0);
        String name = item.getName();
        viewHolder.descView.setHint(String.valueOf(deviceId));
        viewHolder.descView.setTextSize(18.0F);
        viewHolder.descView.setTextColor(DevicePushActivity.this.getResources().getColor(R.color.color_common_main_text));
        viewHolder.descView.setText(name);
        // Type-0 rows are tappable rows with an arrow. A disabled row shows the closed state text;
        // an enabled row hides the state text.
        if (item.getItemType() == 0)
        {
          viewHolder.mainView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
          viewHolder.logoView.setImageResource(R.drawable.common_list_livepreview_n);
          viewHolder.iconView.setImageResource(R.drawable.devicemanager_arrow_select);
          viewHolder.iconView.setVisibility(0);
          if (!item.isEnabled())
          {
            viewHolder.stateView.setText(R.string.push_closed);
          }
          else
          {
            viewHolder.stateView.setVisibility(4);
            if (item.hasPrompt())
              viewHolder.promptView.setText(item.getPrompt());
            else
              viewHolder.promptView.setVisibility(8);
          }
        }
        else if (item.getItemType() == 1)
        {
          viewHolder.mainView.setBackgroundResource(R.color.color_common_all_page_bg);
          viewHolder.logoView.setImageResource(R.drawable.common_list_vto_n);
          viewHolder.iconView.setVisibility(8);
          viewHolder.stateView.setVisibility(4);
          viewHolder.switchView.setVisibility(0);
          // Door-station switches carry the device id. They read pushMode for VtoDeviceInfo and
          // the generic push flag for any other device.
          viewHolder.switchView.setTag(Integer.valueOf(item.getDeviceId()));
          viewHolder.switchView.setOnClickListener(new DeviceSwitchListener());
          DeviceInfo deviceInfo = item.getDeviceInfo();
          if (deviceInfo instanceof VtoDeviceInfo)
          {
            if (((VtoDeviceInfo) deviceInfo).getPushMode() == 1)
              viewHolder.switchView.setSelected(true);
            else
              viewHolder.switchView.setSelected(false);
          }
          else if (deviceInfo.isPushEnabled())
          {
            viewHolder.switchView.setSelected(true);
          }
          else
          {
            viewHolder.switchView.setSelected(false);
          }
        }
        else if (item.getItemType() == 2)
        {
          viewHolder.mainView.setBackgroundResource(R.color.color_common_all_page_bg);
          viewHolder.logoView.setImageResource(R.drawable.common_list_alrambox_n);
          viewHolder.iconView.setVisibility(8);
          viewHolder.stateView.setVisibility(4);
          viewHolder.switchView.setVisibility(0);
          viewHolder.switchView.setOnClickListener(new AlarmBoxSwitchListener());
          // Alarm-box switches carry the row position; types 2 and 3 are drawn the same way.
          viewHolder.switchView.setTag(Integer.valueOf(position));
          DeviceInfo deviceInfo = item.getDeviceInfo();
          if (deviceInfo instanceof AlarmBoxDeviceInfo)
          {
            if (((AlarmBoxDeviceInfo) deviceInfo).isPushEnabled())
              viewHolder.switchView.setSelected(true);
            else
              viewHolder.switchView.setSelected(false);
          }
        }
        else if (item.getItemType() == 3)
        {
          viewHolder.mainView.setBackgroundResource(R.color.color_common_all_page_bg);
          viewHolder.logoView.setImageResource(R.drawable.common_list_alrambox_n);
          viewHolder.iconView.setVisibility(8);
          viewHolder.stateView.setVisibility(4);
          viewHolder.switchView.setVisibility(0);
          viewHolder.switchView.setOnClickListener(new AlarmBoxSwitchListener());
          viewHolder.switchView.setTag(Integer.valueOf(position));
          DeviceInfo deviceInfo = item.getDeviceInfo();
          if (deviceInfo instanceof AlarmBoxDeviceInfo)
          {
            if (((AlarmBoxDeviceInfo) deviceInfo).isPushEnabled())
              viewHolder.switchView.setSelected(true);
            else
              viewHolder.switchView.setSelected(false);
          }
        }
      }
      return convertView;
    }

    /**
     * Caches each row's child views in the row's tag, so rebinding skips findViewById.
     */
    class ViewHolder
    {
      TextView descView;
      TextView promptView;
      TextView stateView;
      ImageView iconView;
      ImageView switchView;
      ImageView logoView;
      View lineView;
      View mainView;
    }
  }
}
