/*
 * Runs the add-device flow's work around one shared AddDeviceInfo2: it resets or partly keeps that
 * info, turns it into a Device record, writes the record and its channels to the local database,
 * and runs device checks, password changes and daylight-saving set-up. Steps fill the shared info
 * first, because createDevice and checkDeviceOnline read it when called. Network calls run on IO
 * threads through SubscriptionManager and report through Handler messages, whose what carries a
 * result code and obj the data. The string constants are substrings that the type tests in
 * AddDeviceInfo2 and keepDeviceInfo look for.
 */
package com.mm.android.deviceaddbase.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.db.dao.DeviceDao;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.deviceaddbase.helper.JsonHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.buss.cctv.channel.ChannelNameManager;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmChannelDao;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAddManager
  implements DeviceAddApi
{
  /**
   * createDevice maps MODE_0, MODE_1 and MODE_2 to device types 3, 2 and 1; any other mode goes to
   * the P2P type test.
   */
  public static int MODE_0 = 0;
  public static int MODE_1 = 1;
  public static int MODE_2 = 2;
  public static int MODE_3 = 3;
  public static int MODE_4 = 4;
  /**
   * Returned by AddDeviceInfo2.getDeviceMode; 12 marks the kinds isSoftApMode reports.
   */
  public static int DEVICE_MODE_10 = 10;
  public static int DEVICE_MODE_11 = 11;
  public static int DEVICE_MODE_12 = 12;
  /**
   * Matched with case-sensitive contains, so "IPC" also matches "IPC-C26E" and "IPC-L26", and
   * "C26" matches "IPC-C26E"; the order of the tests that use them decides the result.
   */
  public static String WIRELESS_CAMERA = "wirelesscamera";
  public static String WIRED_CAMERA = "wiredcamera";
  public static String NVR_DEVICES = "nvrdevices";
  public static String DVR_XVR_DEVICES = "dvrxvrdevices";
  public static String DOOR_DEVICES = "doordevices";
  public static String DOORBELL = "doorbell";
  public static String ALARM_HOST = "alarmhost";
  public static String ALARM_BOX = "alarmbox";
  public static String L26 = "L26";
  public static String C26 = "C26";
  public static String IVSS = "ivss";
  public static String DOOR_ACCESS = "doorAccess";
  public static String IPC = "IPC";
  public static String DB11 = "DB11";
  public static String DS11 = "DS11";
  public static String ZL = "ZL";
  public static String ARC2000B = "ARC2000B";
  public static String ARC2000E = "ARC2000E";
  public static String ARC3000 = "ARC3000";
  public static String ADC2W = "ADC2W";
  public static String IPC_C26E = "IPC-C26E";
  public static String IPC_L26 = "IPC-L26";
  public static String ARC5402 = "ARC5402";
  public static String VTO2101E = "VTO2101E";
  public static String VTO3211D = "VTO3211D";
  public static String VTO3221E = "VTO3221E";
  public static String VTO = "VTO";
  public static String ASI = "ASI";
  public static String ASC = "ASC";
  /**
   * Runs the IO tasks of checkDeviceUsers, checkDeviceOnline and modifyDevicePassword;
   * configureDeviceTime makes its own per call.
   */
  SubscriptionManager taskRunner = new SubscriptionManager();
  Context context = ProviderLocator.getAppProvider().getAppContext();
  /**
   * Static, so every manager and step sees the same info; it is null until getAddDeviceInfo first
   * creates it, and resetAddDeviceInfo and keepDeviceInfo set it back to null.
   */
  private static AddDeviceInfo2 addDeviceInfo;
  
  public static AddDeviceInfo2 getAddDeviceInfo()
  {
    if (addDeviceInfo == null) {
      addDeviceInfo = new AddDeviceInfo2();
    }
    return addDeviceInfo;
  }
  
  public static void resetAddDeviceInfo()
  {
    addDeviceInfo = null;
  }
  
  /**
   * Starts a fresh info object but carries over the serial number, add way and input flag, and
   * keeps the type string only when it names none of the general kinds. For example "DB11" or
   * "gateway" is carried over, while "doorbell", "wiredcamera-ae", "IPC-L26" (it contains "L26")
   * or an empty type is dropped.
   */
  public static void keepDeviceInfo()
  {
    String sn = getAddDeviceInfo().getSn();
    int addWay = getAddDeviceInfo().getAddWay();
    boolean isInputSN = getAddDeviceInfo().isInputSN();
    String deviceType = getAddDeviceInfo().getDeviceType();
    boolean keepDeviceType = true;
    if ((TextUtils.isEmpty(deviceType)) || (deviceType.contains(WIRELESS_CAMERA)) || (deviceType.contains(WIRED_CAMERA)) || (deviceType.contains(NVR_DEVICES)) || (deviceType.contains(DVR_XVR_DEVICES)) || (deviceType.contains(DOOR_DEVICES)) || (deviceType.contains(DOORBELL)) || (deviceType.contains(ALARM_BOX)) || (deviceType.contains(ALARM_HOST)) || (deviceType.contains(L26)) || (deviceType.contains(C26)) || (deviceType.contains(IVSS))) {
      keepDeviceType = false;
    }
    // After this the next getAddDeviceInfo call builds a new object, so the values above have to
    // be read first.
    addDeviceInfo = null;
    
    getAddDeviceInfo().setSn(sn);
    getAddDeviceInfo().setAddWay(addWay);
    getAddDeviceInfo().setInputSN(isInputSN);
    if (keepDeviceType) {
      getAddDeviceInfo().setDeviceType(deviceType);
    }
  }
  
  /**
   * On an IO thread, asks for the device's info by serial number and sends the handler a message
   * whose what is the reply's Result and whose obj is the list of user names. The list is filled
   * only when Result is 20000 and a Users array is present; if Result cannot be read, what stays
   * -1. With a null handler nothing is sent.
   */
  public void checkDeviceUsers(final String sn, final Handler handler)
  {
    HandlerSubscriber task = new HandlerSubscriber(handler)
    {
      @Override
      public void execute()
        throws BusinessException
      {
        String pwdMD5 = Md5Utils.md5Lower("");
        JSONObject json = new JSONObject();
        try
        {
          json.put("Code", pwdMD5);
          json.put("Serial", "");
        }
        catch (JSONException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
        String result = Easy4IpComponentApi.instance().CheckDeviceInfo(sn, json.toString());
        
        LogHelper.d("blue", "checkResult = " + result, null);
        
        int iResult = -1;
        List<String> usernames = new ArrayList();
        try
        {
          JSONObject info = new JSONObject(result);
          iResult = info.getInt("Result");
          if ((iResult == 20000) && (info.has("Users")))
          {
            JSONArray array = info.getJSONArray("Users");
            for (int i = 0; i < array.length(); i++)
            {
              String name = array.getString(i);
              usernames.add(name);
            }
          }
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
        }
        if (handler != null) {
          handler.obtainMessage(iResult, usernames).sendToTarget();
        }
      }
    };
    this.taskRunner.subscribeOnIo(task);
  }
  
  public boolean isDeviceExist(String host)
  {
    return DeviceDbManager.getInstance().isIpExists(host);
  }
  
  @Override
  public boolean isDeviceOnAnyPort(String host, int type)
  {
    // A host counts as present if it is stored with port "0" or port "37777" for that type; no
    // other port is checked.
    return (DeviceDbManager.getInstance().isIpPortExists(host, "0", type)) || (DeviceDbManager.getInstance().isIpPortExists(host, "37777", type));
  }
  
  /**
   * The serial number comes from the shared add info when the task runs, so setSn must come first.
   * The online query fills a 1024-byte buffer; what is the query's return value and obj is the
   * buffer as text, trimmed, which also strips trailing zero bytes.
   */
  public void checkDeviceOnline(final Handler handler)
  {
    HandlerSubscriber task = new HandlerSubscriber(handler)
    {
      @Override
      public void execute()
        throws BusinessException
      {
        byte[] userName = new byte[1024];
        int online = LoginSAASModule.instance().isDeviceOnline(DeviceAddManager.this.getAddDeviceInfo().getSn(), userName);
        if (handler != null) {
          handler.obtainMessage(online, new String(userName).trim()).sendToTarget();
        }
      }
    };
    this.taskRunner.subscribeOnIo(task);
  }
  
  @Override
  public boolean isDeviceNameExists(String name, int type)
  {
    return DeviceDbManager.getInstance().isDeviceNameExists(name, type);
  }
  
  @Override
  public Device createDevice(String deviceName, String host, String port, String userName, String pwd, String roomNumShow)
  {
    // Builds the record without storing it; the class from the shared info picks the subclass (1
    // DoorDevice, 2 or 3 AlarmBoxDevice, else Device) and is stored as the type, with -1 stored as
    // 0.
    UUID uuid = UUID.randomUUID();
    Device device = new Device();
    if (getAddDeviceInfo().getDeviceClass() == 1) {
      device = new DoorDevice();
    } else if ((getAddDeviceInfo().getDeviceClass() == 3) || (getAddDeviceInfo().getDeviceClass() == 2)) {
      device = new AlarmBoxDevice();
    }
    if (getAddDeviceInfo().getDeviceClass() == -1) {
      device.setType(0);
    } else {
      device.setType(getAddDeviceInfo().getDeviceClass());
    }
    // The id is predicted as the devices sequence plus one; the add methods read the sequence
    // again after inserting.
    device.setId(DBHelper.getInstance().getSequence("devices") + 1);
    device.setDeviceName(deviceName);
    device.setIp(host);
    device.setPort(port);
    device.setUserName(userName);
    device.setPassWord(pwd);
    device.setChannelCount(1);
    device.setUid(uuid.toString().trim());
    device.setPreviewType(1);
    device.setPlaybackType(2);
    // Example: add mode MODE_3 with a p2pType equal to LoginModule.P2P_TYPE stores device type 4;
    // MODE_3 with any other p2pType stores 0.
    if (getAddDeviceInfo().getAddMode() == MODE_1) {
      device.setDeviceType(2);
    } else if (getAddDeviceInfo().getAddMode() == MODE_2) {
      device.setDeviceType(1);
    } else if (getAddDeviceInfo().getAddMode() == MODE_0) {
      device.setDeviceType(3);
    } else {
      device.setDeviceType(LoginModule.P2P_TYPE.equals(getAddDeviceInfo().getP2pType()) ? 4 : 0);
    }
    // The casts hold because class 1 chose DoorDevice above; a null room number is saved as empty
    // text.
    if (getAddDeviceInfo().getDeviceClass() == 1)
    {
      ((DoorDevice)device).setSubscribe(0);
      ((DoorDevice)device).setSoundOnly(0);
      ((DoorDevice)device).setmRoomNo(getAddDeviceInfo().getRoomNum() == null ? "" : getAddDeviceInfo().getRoomNum());
      ((DoorDevice)device).setmShowRoomNo(roomNumShow);
    }
    else if (getAddDeviceInfo().getDeviceClass() == 3)
    {
      // For class 3 the user name passed in is replaced by "admin" joined with the password.
      device.setUserName("admin" + pwd);
    }
    return device;
  }
  
  @Override
  public int addDeviceWithChannels(Device device, Context context, LoginHandle handle)
  {
    // The new id is read from the devices sequence after the insert; -1 skips the one video
    // channel and the 20 alarm output channels.
    DeviceDbManager.getInstance().insertDevice(device);
    int deviceId = DBHelper.getInstance().getSequence("devices");
    if (deviceId != -1)
    {
      ChannelDbManager.getInstance().addChannel(deviceId, 1, context.getString(com.mm.android.resource.R.string.remote_chn_num));
      
      AlarmChannelDao.getInstance().insertChannels(deviceId, 20, context.getString(com.mm.android.resource.R.string.fun_alarm_out));
    }
    List<String> channelNames = new ArrayList();
    // Channel names are written only when loading them returns 0. This still runs when deviceId is -1.
    if (ChannelNameManager.getInstance().loadChannelNames(handle, -1, channelNames) == 0) {
      ChannelDbManager.getInstance().setChannelNames(deviceId, channelNames.toArray(new String[channelNames.size()]));
    }
    return deviceId;
  }
  
  @Override
  public int addDeviceToDb(Device device)
  {
    // Writes one channel named "Channel 01" without testing the id for -1, unlike the methods that
    // load channel names.
    DeviceDbManager.getInstance().insertDevice(device);
    int deviceId = DBHelper.getInstance().getSequence("devices");
    ChannelDbManager.getInstance().setChannelNames(deviceId, new String[] { "Channel 01" });
    return deviceId;
  }
  
  @Override
  public int updateDeviceInDb(Device device)
  {
    // Goes through insertDevice like the add methods and returns the devices sequence.
    DeviceDbManager.getInstance().insertDevice(device);
    return DBHelper.getInstance().getSequence("devices");
  }
  
  @Override
  public int updateDeviceWithChannels(Device device, Context context, LoginHandle handle)
  {
    // Like addDeviceWithChannels, except it copies the new id into the device, logs both outcomes
    // and adds no alarm output channels.
    DeviceDbManager.getInstance().insertDevice(device);
    int deviceId = DBHelper.getInstance().getSequence("devices");
    if (deviceId != -1)
    {
      device.setId(deviceId);
      LogHelper.d("blue", "deviceId != -1 , insertchannel", null);
      ChannelDbManager.getInstance().addChannel(deviceId, 1, context.getString(com.mm.android.resource.R.string.remote_chn_num));
    }
    else
    {
      LogHelper.d("blue", "deviceId == -1 , insertchannel", null);
    }
    List<String> channelNames = new ArrayList();
    if (ChannelNameManager.getInstance().loadChannelNames(handle, -1, channelNames) == 0)
    {
      LogHelper.d("blue", "getChannelNames success ", null);
      ChannelDbManager.getInstance().setChannelNames(deviceId, channelNames.toArray(new String[channelNames.size()]));
    }
    else
    {
      LogHelper.d("blue", "getChannelNames failed ", null);
    }
    return deviceId;
  }
  
  @Override
  public ArrayList<Integer> getChannelIds(int deviceId)
  {
    ArrayList<Integer> channelIds = new ArrayList();
    List<ChannelInfo> channelInfoList = ChannelDbManager.getInstance().getChannelInfos(deviceId);
    for (ChannelInfo channelInfo : channelInfoList) {
      channelIds.add(Integer.valueOf(channelInfo.getChannelId()));
    }
    return channelIds;
  }
  
  /**
   * Stores the new password in the cloud account's device table, encrypted with AesEncrypt256 and
   * the account key, then posts DEVICE_PWD_MODIFY with the table's device id plus 1000000 and the
   * new password; a table id of 5 is posted as 1000005.
   */
  public void saveDevicePassword(String sn, String newPassword)
  {
    DeviceDao deviceDao = DeviceDao.getInstance(this.context, ProviderLocator.getAccountCustomProvider().getUsername(3));
    deviceDao.updateDevicePwd(sn, Easy4IpComponentApi.instance().AesEncrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), newPassword));
    
    Bundle bundle = new Bundle();
    bundle.putInt("deviceId", deviceDao.getDidByDeviceSn(sn) + 1000000);
    bundle.putString("devPassword", newPassword);
    SystemInfoUtils.postEvent(AppActionEvent.DEVICE_PWD_MODIFY, bundle);
  }
  
  @Override
  public void modifyDevicePassword(final String sn, String newPassword)
  {
    // The device request is encrypted with AesEncrypt, while saveDevicePassword stores the local
    // copy with AesEncrypt256.
    String encryptedStr = Easy4IpComponentApi.instance().AesEncrypt(ProviderLocator.getAccountProvider().getEncryptKey(), newPassword);
    
    final JSONObject info = JsonHelper.buildPasswordJson(encryptedStr);
    
    HandlerSubscriber task = new HandlerSubscriber(null)
    {
      @Override
      public void execute()
        throws BusinessException
      {
        Easy4IpComponentApi.instance().ModifyDeviceInfo(sn, info.toString());
      }
    };
    this.taskRunner.subscribeOnIo(task);
    
    // Runs right after the task is queued, so the local password changes without waiting for the
    // device request.
    saveDevicePassword(sn, newPassword);
  }
  
  /**
   * Sets a device's daylight-saving rule through the SaaS provider, using a DeviceDetail as a
   * carrier: status holds the zone id, deviceName the zone index as text, serialNo the start and
   * firmware the end. dstType 1 sends dates, 2 sends week patterns, and any other value sends and
   * reports nothing. When open is false, empty start and end are sent.
   */
  public void configureDeviceTime(Handler handler, String start, String end, int zoneIndex, int dstType, String sn, boolean open)
  {
    final DeviceDetail deviceDetail = new DeviceDetail();
    String zoneName = CityHelper.getHelper().getCityByIndex(this.context, zoneIndex).getTimeZone();
    // Drops the first three characters of the city's time zone name; the first zone whose name
    // contains the rest supplies the id.
    String offsetText = zoneName.substring(3);
    
    List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(this.context);
    for (CityHelper.Zone zone : zoneList) {
      if (zone.getName().contains(offsetText))
      {
        deviceDetail.setStatus(zone.getId());
        deviceDetail.setDeviceName(zoneIndex + "");
        break;
      }
    }
    if (dstType == 1) {
      if (open)
      {
        // The stored values gain ":00", but the length check below parses start and end as given.
        setZoneTime(deviceDetail, start + ":00", end + ":00");
        long startMs = DateUtils.parseMonthDayMillis(start);
        long endMs = DateUtils.parseMonthDayMillis(end);
        long diff = Math.abs(endMs - startMs);
        // 3600000 ms is one hour: a range of an hour or less is refused with what 99 and obj
        // false, and no request is sent.
        if (diff <= 3600000L)
        {
          if (handler != null) {
            handler.obtainMessage(99, Boolean.valueOf(false)).sendToTarget();
          }
          return;
        }
      }
      else
      {
        setZoneTime(deviceDetail, "", "");
      }
      // The handler gets what 1 with the provider's boolean result.
      HandlerSubscriber task = new HandlerSubscriber(handler)
      {
        @Override
        public void execute()
          throws BusinessException
        {
          boolean setResult = ProviderLocator.getSaasProvider().setDeviceDstByDate(sn, deviceDetail.getDeviceName(), deviceDetail.getStatus() + "", deviceDetail.getSerialNo(), deviceDetail.getFirmware(), 15000);
          
          Handler mHandler = getHandler();
          if (mHandler != null) {
            mHandler.obtainMessage(1, Boolean.valueOf(setResult)).sendToTarget();
          }
        }
      };
      SubscriptionManager subscriptionManager = new SubscriptionManager();
      subscriptionManager.subscribeOnIo(task);
    }
    else if (dstType == 2)
    {
      if (open)
      {
        String startPattern = DateUtils.convertWeekPatternToCron(start);
        String endPattern = DateUtils.convertWeekPatternToCron(end);
        setZoneTime(deviceDetail, startPattern, endPattern);
        // Reads the cron patterns just stored by setZoneTime, so setZoneTime must run first.
        boolean isTooShort = isTimeRangeTooShort(deviceDetail.getSerialNo(), deviceDetail.getFirmware());
        if (isTooShort)
        {
          if (handler != null) {
            handler.obtainMessage(99, Boolean.valueOf(false)).sendToTarget();
          }
          return;
        }
      }
      else
      {
        setZoneTime(deviceDetail, "", "");
      }
      HandlerSubscriber task = new HandlerSubscriber(handler)
      {
        @Override
        public void execute()
          throws BusinessException
        {
          boolean setResult = ProviderLocator.getSaasProvider().setDeviceDstByWeek(sn, deviceDetail.getDeviceName(), deviceDetail.getStatus() + "", deviceDetail.getSerialNo(), deviceDetail.getFirmware(), 15000);
          
          Handler mHandler = getHandler();
          if (mHandler != null) {
            mHandler.obtainMessage(1, Boolean.valueOf(setResult)).sendToTarget();
          }
        }
      };
      SubscriptionManager subscriptionManager = new SubscriptionManager();
      subscriptionManager.subscribeOnIo(task);
    }
  }
  
  /**
   * The SaaS calls read the start and end back from serialNo and firmware.
   */
  public void setZoneTime(DeviceDetail deviceDetail, String startTime, String endTime)
  {
    deviceDetail.setSerialNo(startTime);
    deviceDetail.setFirmware(endTime);
  }
  
  // True when the "day time" range spans less than one hour (also across one day boundary)
  public boolean isTimeRangeTooShort(String start, String end)
  {
    boolean retstate = true;
    // Values without a space are not checked and give false.
    if ((start.contains(" ")) && (end.contains(" ")))
    {
      String[] startParts = start.split(" ");
      String[] endParts = end.split(" ");
      String startDay = startParts[0];
      String startTime = startParts[1];
      String endDay = endParts[0];
      String endTime = endParts[1];
      if (startDay.equals(endDay))
      {
        int startSeconds = parseTimeSeconds(startTime);
        int endSeconds = parseTimeSeconds(endTime);
        // Integer division: 08:00:00 to 09:00:00 gives (3600 - 1) / 3600 = 0, so exactly one hour
        // is too short, while 08:00:00 to 09:00:01 gives 1 and passes; an end before the start
        // gives 0 or less and is too short.
        int offset = (endSeconds - startSeconds - 1) / 3600;
        if (offset < 1) {
          retstate = true;
        } else {
          retstate = false;
        }
      }
      else
      {
        // Different days are too short only when isCrossDayRange finds a next-day end within the
        // hour.
        retstate = isCrossDayRange(startDay, endDay, startTime, endTime);
      }
    }
    else
    {
      retstate = false;
    }
    return retstate;
  }
  
  /**
   * Expects hours, minutes and seconds split by ':'; text without ':' gives 0, and fewer than
   * three parts throws ArrayIndexOutOfBoundsException. "23:30:00" gives 84600.
   */
  private int parseTimeSeconds(String time)
  {
    int retvalue = 0;
    if (time.contains(":"))
    {
      String[] parts = time.split(":");
      retvalue = Integer.valueOf(parts[0]).intValue() * 3600 + 60 * Integer.valueOf(parts[1]).intValue() + Integer.valueOf(parts[2]).intValue();
    }
    return retvalue;
  }
  
  /**
   * Reads each day as a number after removing '-', so the end must be exactly one more than the
   * start; otherwise, or when a part lacks its separator, the result is false. Example: "1-6"
   * 23:30:00 to "1-0" 00:20:00 becomes 16 and 17, the end is 1200 + 86400 = 87600 seconds, and
   * (87600 - 84600 - 1) / 3600 = 0, so true. Other non-digits make Integer.valueOf throw
   * NumberFormatException.
   */
  private boolean isCrossDayRange(String startDay, String endDay, String startTime, String endTime)
  {
    boolean retstate = false;
    if ((startDay.contains("-")) && (endDay.contains("-")) && (startTime.contains(":")) && (endTime.contains(":")))
    {
      // A week day 0 (Sunday) ending the value is rewritten as 7, the day after Saturday.
      if (endDay.endsWith("0")) {
        endDay = endDay.substring(0, endDay.length() - 1) + "7";
      }
      int startDayNumber = Integer.valueOf(startDay.replace("-", "")).intValue();
      int endDayNumber = Integer.valueOf(endDay.replace("-", "")).intValue();
      if (endDayNumber - startDayNumber == 1)
      {
        int startSeconds = parseTimeSeconds(startTime);
        int endSeconds = parseTimeSeconds(endTime);
        endSeconds += 86400;
        int offset = (endSeconds - startSeconds - 1) / 3600;
        if (offset < 1) {
          retstate = true;
        } else {
          retstate = false;
        }
      }
    }
    return retstate;
  }

  // The register modes of a device (AddDeviceInfo2's add mode), as createDevice stores them:
  // by address or domain (device type 3), quick DDNS (2), vendor DDNS (1) and P2P by serial number.
  public static int IP_DOMAIN_MODE = MODE_0;
  public static int IP_MODE = MODE_0;
  public static int QUICK_DDNS_MODE = MODE_1;
  public static int DAHUA_DDNS_MODE = MODE_2;
  public static int P2P_MODE = MODE_3;
  /**
   * Static fields are set top to bottom, so each copy takes the value its source holds at this
   * point.
   */
  public static int ADD_MODE_IP = IP_DOMAIN_MODE;
  public static int ADD_MODE_QUICK = QUICK_DDNS_MODE;
  public static int ADD_MODE_VENDOR = DAHUA_DDNS_MODE;
  public static int ADD_MODE_P2P = P2P_MODE;
  // An alarm host's failed add offers no smart config again (VTOAbnormalFragment).
  public static String ALARM_HOST_TYPE = ALARM_HOST;
  public static String CACHE_KEY = ALARM_HOST_TYPE;

  /**
   * getInstance creates it on first call; the add info stays static and is shared by any instance.
   */
  private static DeviceAddManager instance;

  /** The one manager the add-device steps share. */
  public static synchronized DeviceAddManager getInstance()
  {
    if (instance == null) {
      instance = new DeviceAddManager();
    }
    return instance;
  }

  // The kinds of device the type step offers, as the add info's device type keeps them (the
  // kinds getDeviceClass and getDeviceMode read).
  public static String DEVICE_TYPE_IPC = WIRED_CAMERA;
  /**
   * Suffixed kinds still contain their base string, so "wiredcamera-ae", "wiredcamera-lj20" and
   * "dvrxvrdevices-encoder" get class 0 and mode 11, while "gateway" and "3g" match nothing and
   * get class -1 and mode 10.
   */
  public static String DEVICE_TYPE_IPC_AE = WIRED_CAMERA + "-ae";
  public static String DEVICE_TYPE_LJ20 = WIRED_CAMERA + "-lj20";
  public static String DEVICE_TYPE_CONSUMER_CAMERA = WIRELESS_CAMERA;
  public static String DEVICE_TYPE_DOORBELL = DOORBELL;
  public static String DEVICE_TYPE_DVR_NVR = NVR_DEVICES;
  public static String DEVICE_TYPE_ENC = DVR_XVR_DEVICES;
  public static String DEVICE_TYPE_ENCODER = DVR_XVR_DEVICES + "-encoder";
  public static String DEVICE_TYPE_GATEWAY = "gateway";
  public static String DEVICE_TYPE_3G = "3g";
  public static String DEVICE_TYPE_L26 = L26;
  public static String DEVICE_TYPE_C26 = C26;
  // The kinds that only a cloud account adds.
  public static String CLOUD_ONLY_TYPE_1 = DB11;
  public static String CLOUD_ONLY_TYPE_2 = C26;
  public static String CLOUD_ONLY_TYPE_3 = L26;
  public static String CLOUD_ONLY_TYPE_4 = DOORBELL;
  public static String CLOUD_ONLY_TYPE_5 = ADC2W;

  // The add info under the names the serial number step uses.
  public String getDeviceSn()
  {
    return getAddDeviceInfo().getSn();
  }

  /** Whether the serial number was typed (a scanned one is not edited). */
  public boolean isManualInput()
  {
    return getAddDeviceInfo().isInputSN();
  }

  public String getDeviceType()
  {
    return getAddDeviceInfo().getDeviceType();
  }

  public void setAddMode(int addMode)
  {
    getAddDeviceInfo().setAddMode(addMode);
  }

  /**
   * Same as resetAddDeviceInfo: drops the whole shared info, keeping nothing, unlike
   * keepDeviceInfo.
   */
  public static void reset()
  {
    resetAddDeviceInfo();
  }

  private int currentStep;

  /** The step the add flow is at (100: scanning). */
  public void setCurrentStep(int step)
  {
    this.currentStep = step;
  }

  public void setManualInput(boolean manualInput)
  {
    getAddDeviceInfo().setInputSN(manualInput);
  }

  /** The set-up steps the add-device activity shows and records: smart config, soft AP, Wi-Fi. */
  public static final int STEP_SMART = 1;
  public static final int STEP_SOFTAP = 2;
  public static final int STEP_WIFI = 3;

  /** The cloud account's devices that the device list lacks (by serial number). */
  public static List<com.cloud.db.entity.DeviceEntity> getCloudDevicesToImport(Context context)
  {
    // A cloud device is listed when its serial number is not empty and no local device has it as
    // its address; importCloudDevice stores the serial number as the host, so an imported device
    // is not listed again.
    List<com.cloud.db.entity.DeviceEntity> toImport = new ArrayList<>();
    String account = ProviderLocator.getAccountProvider().getUsername(3);
    for (com.cloud.db.entity.DeviceEntity entity : DeviceDao.getInstance(context, account).getALLDeviceList()) {
      if (!TextUtils.isEmpty(entity.getSN()) && DeviceDbManager.getInstance().getDeviceByIp(entity.getSN()) == null) {
        toImport.add(entity);
      }
    }
    return toImport;
  }

  /** Keeps a cloud account's device in the device list, reached through P2P by its serial number. */
  public int importCloudDevice(com.cloud.db.entity.DeviceEntity entity)
  {
    // Changes the shared add info, so a flow running at the same time sees P2P mode and type
    // afterwards. With these, createDevice stores device type 4, while the class still comes from
    // the shared info's type string.
    getAddDeviceInfo().setAddMode(P2P_MODE);
    getAddDeviceInfo().setP2pType(LoginModule.P2P_TYPE);
    // An empty or null port becomes "37777".
    String port = TextUtils.isEmpty(entity.getPort()) ? "37777" : entity.getPort();
    // The DAO holds the password as saveDevicePassword stores it (AesEncrypt256 with the account's key).
    String pwd = entity.getPassWord() == null ? "" : Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), entity.getPassWord());
    // addDeviceToDb gives the record one channel, "Channel 01", and returns the devices sequence
    // as its id.
    return addDeviceToDb(createDevice(entity.getDeviceName(), entity.getSN(), port, entity.getUserName(), pwd, ""));
  }

  /** The models the soft AP steps tell apart by the device's type string or serial number. */
  public static final String DB_MODEL_A = DB11;
  public static final String DB_MODEL_B = DOORBELL;
  public static final String L26_MODEL_A = L26;
  public static final String L26_MODEL_B = IPC_L26;
  public static final String C26_MODEL_A = C26;
  public static final String C26_MODEL_B = IPC_C26E;
  /**
   * C26_MODEL_B and C26_MODEL_C hold the same string, as do C26_LIKE_TYPE_ALIAS and
   * C26_LIKE_TYPE_EXTRA, so a test cannot tell these names apart.
   */
  public static final String C26_MODEL_C = IPC_C26E;
  public static final String ALARMBOX_MODEL = ALARM_BOX;
  public static final String DS_MODEL = DS11;
  public static final String DB11_TYPE = DB11;
  public static final String DB11_TYPE_ALIAS = DOORBELL;
  public static final String C26_TYPE = C26;
  public static final String C26_TYPE_ALIAS = IPC_C26E;
  public static final String C26_LIKE_TYPE = L26;
  public static final String C26_LIKE_TYPE_ALIAS = IPC_L26;
  public static final String C26_LIKE_TYPE_EXTRA = IPC_L26;
}
