/*
 * Lazily created singleton that carries device lists in QR code text. creatQRCodeString turns
 * devices into a JSON array, compresses its UTF-8 bytes and Base64-encodes the result. The two
 * parse methods reverse those steps and add each decoded device to DeviceManager, with one default
 * channel for each new device. parseQRResult returns a flat list of new ids.
 * parseQRResultWithExists sorts new and existing devices into a map keyed 0 and -1. Each stage
 * logs its data and length.
 */
package com.mm.buss.device;

import com.mm.android.dahua.utility.LogHelper;
import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;
import com.mm.logic.utility.Base64;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModule
{
  private static DeviceModule mModule;

  private DeviceModule()
  {
  }

  /**
   * Not synchronized; the first caller creates the instance.
   */
  public static DeviceModule instance()
  {
    if (mModule == null)
      mModule = new DeviceModule();
    return mModule;
  }

  /**
   * Returns null for an empty list or when compression or encoding throws. Devices that fail to
   * convert are skipped. A JSONException ends the loop, but the partial array is still encoded.
   */
  public String creatQRCodeString(ArrayList<Device> deviceList)
  {
    String encoded;
    if (deviceList.isEmpty())
      encoded = null;
    else
    {
      JSONArray jsonArray = new JSONArray();
      try
      {
        for (int i = 0; i < deviceList.size(); ++i)
        {
          JSONObject jsonObject = StringUtility.deviceToJsonObject(deviceList.get(i));
          if (jsonObject == null)
            continue;
          // Entries are appended, so they keep their list order.
          jsonArray.put(jsonArray.length(), jsonObject);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      String json = jsonArray.toString();
      LogHelper.d("zip", "压缩前的数据:" + json + ",长度：" + json.getBytes().length, null);
      try
      {
    	byte[] compressed = StringUtility.compress(json.getBytes("utf-8"));
        encoded = Base64.encode(compressed);
        LogHelper.d("zip", "压缩后的数据：" + encoded + ",长度：" + encoded.getBytes().length, null);
        // Ratio of encoded length to JSON length as a percent: 200 JSON bytes encoded to 80 bytes
        // logs 40.0%.
        LogHelper.d("zip", "压缩率：" + (1.0 * encoded.getBytes().length / json.getBytes().length * 100.0) + "%", null);
      }
      catch (Exception e)
      {
        encoded = null;
        e.printStackTrace();
      }
    }

    return encoded;
  }

  /**
   * Adds each imported device's sequence value to the list. A device whose type differs from type
   * adds -11 first but is still imported. Any exception stops parsing and returns the entries
   * collected so far.
   */
  public List<Integer> parseQRResult(String qrString, int type)
  {
    ArrayList resultList = new ArrayList();
    try
    {
      LogHelper.d("zip", "解压缩前的数据:" + qrString + ",长度：" + qrString.getBytes().length, null);
      byte[] compressed = Base64.decode(qrString);
      String json = new String(StringUtility.decompress(compressed), "utf-8");
      LogHelper.d("zip", "解压缩后的数据:" + json + ",长度：" + json.getBytes().length, null);
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); ++i)
      {
        Device device = StringUtility.jsonToDevice(jsonArray.getJSONObject(i));
        if (device == null)
          continue;
        if ((device != null) && (type != device.getType()))
          resultList.add(Integer.valueOf(-11));
        // skip devices that already exist
        if (((device.getDeviceType() == 1) || (device.getDeviceType() == 2)) && (DeviceManager.instance().isDevExist(device.getDeviceName(), device.getIp().toUpperCase(), String.valueOf(device.getPort()), device.getType())) || (DeviceManager.instance().isDevExist(device.getDeviceName(), device.getIp(), String.valueOf(device.getPort()), device.getType())))
          continue;
        // Reached only when no match was found, checking the IP as given and also, for device
        // types 1 and 2, in upper case. New devices start with one channel, matching the single
        // channel inserted below.
        device.setChannelCount(1);
        DeviceManager.instance().addDevice(device);
        // A type 1 device is re-read by UID as a DoorDevice so its subscribe flag can be reset to
        // 0 and saved.
        if (device.getType() == 1)
        {
          DoorDevice doorDevice = (DoorDevice)DeviceManager.instance().getDeviceByUID(device.getUid());
          if (doorDevice != null)
          {
            doorDevice.setSubscribe(0);
            DeviceManager.instance().updateDevice(doorDevice);
          }
        }
        // The devices table sequence is used as the new device's id. On -1 no channel is inserted,
        // yet -1 is still added to the result.
        int sequence = DBHelper.instance().getSequence("devices");
        if (sequence != -1)
          ChannelManager.instance().insertChannelsByDid(sequence, 1, OEMMoudle.instance().getDefaultChnName());
        resultList.add(Integer.valueOf(sequence));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return resultList;
  }

  /**
   * The map always holds key 0 for added ids and key -1 for existing ones. Key -11, with an empty
   * list, appears once any decoded device's type differs from type. Existing devices are listed by
   * the id carried in the decoded device, not an id looked up in DeviceManager. An exception
   * returns what was gathered.
   */
  public HashMap<Integer, List<Integer>> parseQRResultWithExists(String qrString, int type)
  {
    HashMap resultMap = new HashMap();
    ArrayList addedList = new ArrayList();
    ArrayList existList = new ArrayList();
    resultMap.put(Integer.valueOf(0), addedList);
    resultMap.put(Integer.valueOf(-1), existList);
    try
    {
      LogHelper.d("zip", "解压缩前的数据:" + qrString + ",长度：" + qrString.getBytes().length, null);
      byte[] compressed = Base64.decode(qrString);
      String json = new String(StringUtility.decompress(compressed), "utf-8");
      LogHelper.d("zip", "解压缩后的数据:" + json + ",长度：" + json.getBytes().length, null);
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); ++i)
      {
        Device device = StringUtility.jsonToDevice(jsonArray.getJSONObject(i));
        if (device == null)
          continue;
        if ((device != null) && (type != device.getType()))
          resultMap.put(Integer.valueOf(-11), new ArrayList());
        // Same existence test as parseQRResult in negated form. The upper-case IP check applies
        // only to device types 1 and 2; otherwise the as-given IP check below decides.
        if (((device.getDeviceType() != 1) && (device.getDeviceType() != 2)) || (!DeviceManager.instance().isDevExist(device.getDeviceName(), device.getIp().toUpperCase(), String.valueOf(device.getPort()), device.getType())))
        {
          if (DeviceManager.instance().isDevExist(device.getDeviceName(), device.getIp(), String.valueOf(device.getPort()), device.getType()))
          {
            existList.add(Integer.valueOf(device.getId()));
          }
          else
          {
          	device.setChannelCount(1);
            DeviceManager.instance().addDevice(device);
            if (device.getType() == 1)
            {
              DoorDevice doorDevice = (DoorDevice)DeviceManager.instance().getDeviceByUID(device.getUid());
              if (doorDevice != null)
              {
                doorDevice.setSubscribe(0);
                DeviceManager.instance().updateDevice(doorDevice);
              }
            }
            // As in parseQRResult, a -1 sequence skips the channel insert but is still listed as
            // added.
            int sequence = DBHelper.instance().getSequence("devices");
            if (sequence != -1)
              ChannelManager.instance().insertChannelsByDid(sequence, 1, OEMMoudle.instance().getDefaultChnName());
            addedList.add(Integer.valueOf(sequence));
          }
        }
        else
        	existList.add(Integer.valueOf(device.getId()));
      }
    }
    catch (JSONException e)
    {
    	e.printStackTrace();
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }

    return resultMap;
  }
}
