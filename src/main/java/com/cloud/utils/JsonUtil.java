/*
 * Converts JSON text from the device cloud into the app's device, channel, alarm, time, sharing
 * and doorbell models, and builds the JSON request bodies sent back. Parsers take a response
 * string and either fill a list the caller passes in or return a fresh entity, map or list, often
 * with a result code. Most of them catch JSON errors, print the stack trace and return whatever
 * was built before the failure. parseJSONToDevice, makeDeviceTimeInfo, makeDeviceTimeZone,
 * makeAlarmCloudPushRequest and makeAlarmServerConfigBody instead let JSONException propagate.
 * Several methods mirror each other: makeDeviceTimeZone and parseDeviceTimeZone convert sun times
 * in opposite directions, makeAlarmServerConfigBody writes the Code/Indexs shape that
 * parseOldDevAlarmConfig reads, and deviceInfoToJSON turns the stream codes that parseJSONToDevice
 * sets back into strings. The only shared state is a lazily created Gson; the alarm-config parsers
 * and deviceInfoToJSON also load channel lists through ChannelDao.
 */
package com.cloud.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cloud.bean.RingsInfo;
import com.cloud.buss.adddevice.AddDeviceInfo;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.SharedAccountEntity;
import com.cloud.nosaas.base.BaseResponse;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.params.DeviceVersion;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Device-kind codes that parseJSONToDevice writes into each DeviceEntity, chosen from the
     * Serial and DevType fields. UNKNOWN_TYPE is the fallback when neither field matches. That
     * mapping never yields HUB_TYPE, which is only compared against in deviceInfoToJSON.
     */
    public static final int UNKNOWN_TYPE = -99;
    public static final int VIDEO_DOOR_TYPE = 1;
    public static final int IPC_TYPE = 2;
    public static final int NVR_TYPE = 3;
    public static final int HUB_TYPE = 4;
    public static final int DB_TYPE = 5;
    public static final int DS_TYPE = 6;
    public static final int BALL_TYPE = 7;
    public static final int C26_TYPE = 8;
    public static final int L26_TYPE = 9;
    public static final int IVSS = 10;

    /**
     * One Gson instance shared by every caller of getGson; it is built on first use and then
     * reused.
     */
    private static Gson mGson;

    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Pairs field[i] with value[i] by position, so value must be at least as long as field. If it
     * is shorter, the ArrayIndexOutOfBoundsException is caught and the object built so far is
     * returned. A repeated field name keeps the later value, because put replaces the earlier
     * mapping.
     */
    public static JSONObject stringArrToJSON(String[] field, String[] value) {
        JSONObject textObject = new JSONObject();
        try {
            for (int i = 0; i < field.length; i++) {
                textObject.put(field[i], value[i]);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return textObject;
    }

    /**
     * Parses the text twice: once into a raw BaseResponse for its own fields, then the whole
     * string again as T, which becomes the data. T is therefore read from the top-level object,
     * not from a nested field. For null or empty input Gson returns null, so this method returns
     * null; malformed JSON raises Gson's unchecked syntax exception to the caller.
     */
    public static <T> BaseResponse<T> getResponseFromJson(String jsonStr, Class<T> T) {
        BaseResponse<T> baseResponse = getGson().fromJson(jsonStr, BaseResponse.class);
        if (baseResponse == null) {
            return null;
        }
        baseResponse.setData(getGson().fromJson(jsonStr, T));

        return baseResponse;
    }

    /**
     * @param json     设备信息json字符串
     * @param deviceBk json中取得的设备信息暂存入此集合
     * @param channel  解析后的json数据通道信息
     * @return int     返回 Result 结果码，解密密钥为空时返回 -1
     */
    public static int parseJSONToDevice(String json, List<DeviceEntity> deviceBk,
                                        List<ChannelEntity> channel, String localAccount, String oEMEasy4IpApiProperty) throws JSONException {
        // Devices and channels are appended to the caller's lists, never cleared, so earlier
        // contents stay. The channel list is used without a null check. getString("Msg") throws
        // when Msg is missing, and that JSONException propagates like any other JSON error in this
        // method.
        if (deviceBk == null)
            throw new NullPointerException("list can't be null");

        JSONObject jo = new JSONObject(json);
        String msgInfo = jo.getString("Msg");
        String resultStr = jo.optString("Result");
        if (msgInfo.equals("Success")) {
            JSONArray ja;

            // Devices takes precedence over ShareDevices when both are present. With neither key,
            // 0 is returned even if Result holds a different code.
            if (jo.has("Devices")) {
                ja = jo.getJSONArray("Devices");
            } else if (jo.has("ShareDevices")) {
                ja = jo.getJSONArray("ShareDevices");
            } else {
                return 0;
            }

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo_inside = ja.getJSONObject(i);
                DeviceEntity device = new DeviceEntity();
                // A missing SN or Name becomes the string "0". The SN is also copied onto every
                // shared-account and channel record built for this device.
                String SN = jo_inside.optString("SN", "0");
                String DeviceName = jo_inside.optString("Name", "0");
                String DevVer = jo_inside.optString("DevVer", "");
                String UserName = jo_inside.optString("DevUser", "");

                String PassWord = jo_inside.optString("DevPwd", "");
                String classType = jo_inside.optString("Class", "");
                device.setClassType(classType);

                // VideoChnlNum defaults to 1 when absent; a value of 0 is handled separately
                // further down.
                int channelCount = jo_inside.optInt("VideoChnlNum", 1);

                int mEncryptMode = jo_inside.optInt("encryptMode", 0);
                String mCapacity = jo_inside.optString("Capacity", "");
                // optString gives "" for a missing key, so the empty check is what applies the
                // "37777" default.
                String port = jo_inside.optString("Port");
                if (port == null || ("").equals(port)) {
                    port = "37777";
                }
                // channel数组
                jo_inside.optJSONArray("Channels");
                // Only the exact value "sub" selects the alternative code when these are mapped
                // below; any other value, including a missing key, gives the other code.
                String preferStreamReal = jo_inside.optString("PreferStreamReal");
                String preferStreamPlayback = jo_inside.optString("PreferStreamPlayback");

                // Sharing comes from three independent fields applied in order. ShareFromUser
                // marks the device shared and records the sender. Owner then overwrites the sender
                // unless it equals localAccount, ignoring case. OwnerShip 0 also marks the device
                // shared.
                if (jo_inside.has("ShareFromUser")) { //共享的设备
                    device.setFromAccount(jo_inside.optString("ShareFromUser"));
                    device.setIsShared(1);
                }
                if (jo_inside.has("Owner")) {
                    String Owner = jo_inside.optString("Owner");
                    if (!localAccount.equalsIgnoreCase(Owner)) {
                        device.setFromAccount(Owner);
                    }
                }
                if (jo_inside.has("OwnerShip")) {
                    int type = jo_inside.optInt("OwnerShip");
                    if (type == 0) device.setIsShared(1);
                }

                // An empty ShareUsers array sets hasAccounts to 0. A non-empty one sets it to 1
                // and builds one SharedAccountEntity per listed account. Without the key,
                // hasAccounts is not set at all.
                if (jo_inside.has("ShareUsers")) {
                    JSONArray user = jo_inside.optJSONArray("ShareUsers");
                    if (user.length() == 0) {
                        device.setHasAccounts(0);
                    } else {
                        device.setHasAccounts(1);
                        List<SharedAccountEntity> shareAccounts = new ArrayList<>();
                        for (int j = 0; j < user.length(); j++) {
                            SharedAccountEntity account_private = new SharedAccountEntity();
                            account_private.setDeviceSN(SN);
                            account_private.setToAccount(user.getString(j));
                            shareAccounts.add(account_private);
                        }
                        device.setShareAccounts(shareAccounts);
                    }
                }


                String DevCoverPath = jo_inside.optString("ImageUrl", "");
                String DevCoverMd5 = jo_inside.optString("ImageMd5", "");
                // optInt yields 0 for a missing or non-numeric field, so such a device is stored
                // as "false". Any non-zero value gives "true".
                String On_Off_Line = jo_inside.optInt("On-Off-Line") == 0 ? "false" : "true";
                int platForm = jo_inside.optInt("PlatForm", 0);
                String DevType = jo_inside.optString("DevType", "IPC");

                String Serial = "";
                if (jo_inside.has("Serial")) {
                    Serial = jo_inside.optString("Serial");
                }

                // The Serial checks run first and in this order, so they override DevType: a
                // Serial containing "DS" gives DS_TYPE even when DevType is NVR. "Ring1XX" must
                // match exactly; the other Serial checks match substrings. DevType defaults to
                // "IPC" when absent, which maps to IPC_TYPE. A DevType outside the listed cases
                // leaves UNKNOWN_TYPE (-99).
                int mDeviceType = UNKNOWN_TYPE;
                if ("Ring1XX".equals(Serial)) {
                    mDeviceType = VIDEO_DOOR_TYPE;
                } else if (Serial.contains("DS")) {
                    mDeviceType = DS_TYPE;
                } else if (Serial.contains("IPC-C26E")) {
                    mDeviceType = C26_TYPE;
                } else if (Serial.contains("IPC-L26")) {
                    mDeviceType = L26_TYPE;
                } else {
                    switch (DevType) {
                        case "IPC":
                            mDeviceType = IPC_TYPE;
                            break;
                        case "NVR":
                        case "XVR":
                        case "DVR":
                        case "HCVR":
                            mDeviceType = NVR_TYPE;
                            break;
                        case "DB":
                            mDeviceType = DB_TYPE;
                            break;
                        case "SD":
                        case "IPDome":
                            mDeviceType = BALL_TYPE;
                            break;
                        case "IVSS":
                            mDeviceType = IVSS;
                            break;
                    }
                }


                int mCoverType = jo_inside.optInt("ImageType");
                JSONArray openChannels = jo_inside.optJSONArray("OpenChannels");

                if (jo_inside.has("StorageState")) {
                    device.setStorageState(jo_inside.optInt("StorageState"));
                }
                device.setSN(SN);
                device.setDeviceName(DeviceName);
                device.setDevVer(DevVer);
                device.setUserName(UserName);

                String pw;
                String realPassword;
                // The stored password is the DevPwd value passed through AesDecrypt and then
                // AesEncrypt256 with the same key. An empty key returns -1 at once, skipping the
                // Result handling at the end. The key is the same for every entry, so this happens
                // at the first device, before anything is added to either list. An empty Devices
                // array never reaches this check.
                if (oEMEasy4IpApiProperty.length() != 0) {
                    realPassword = Easy4IpComponentApi.instance().AesDecrypt(oEMEasy4IpApiProperty, PassWord);
                    pw = Easy4IpComponentApi.instance().AesEncrypt256(oEMEasy4IpApiProperty, realPassword);
                } else {
                    return -1;
                }

                device.setPassWord(pw);
                device.setChannelCount(channelCount);
                device.setEncryptMode(mEncryptMode);
                device.setCapacity(mCapacity);
                device.setPort(port);
                device.setAlarmSunscription("true");
                // Stream preferences become numeric codes: playback "sub" gives 2 and anything
                // else 1; preview "sub" gives 3 and anything else 2. deviceInfoToJSON maps them
                // back, writing "main" for preview 2 and playback 1.
                device.setPlaybackType(preferStreamPlayback.equals("sub") ? 2 : 1);
                device.setPreviewType(preferStreamReal.equals("sub") ? 3 : 2);

                List<String> channelNames = new LinkedList<>();

                // 若当前设备不支持通道
                if (channelCount == 0) {
                    // A device that reports zero channels is stored with a count of 1 and one
                    // default name. The local channelCount stays 0, though, so the non-CS branch
                    // below creates no ChannelEntity for this device.
                    device.setChannelCount(1);
                    channelNames.add(OEMMoudle.instance().getDefaultChnName() + " 1");
                }

                // 为每个通道生成默认名称
                else {
                    // These names are unpadded: channelCount 2 gives "<default> 1" and "<default>
                    // 2". ChannelEntity names built below use two digits instead, such as
                    // "<default> 01".
                    for (int k = 0; k < channelCount; k++)
                        channelNames.add(OEMMoudle.instance().getDefaultChnName() + " " + (k + 1));
                }

                JSONArray DeviceCS = jo_inside.optJSONArray("Device-CS");

                // Device-CS entries are joined with commas and the loop's trailing comma is
                // removed, so ["PTZ","AudioTalk"] becomes "PTZ,AudioTalk". A missing or empty
                // array leaves the ability unset.
                if (null != DeviceCS && DeviceCS.length() != 0) {
                    StringBuffer buffer = new StringBuffer();

                    for (int k = 0; k < DeviceCS.length(); k++) {
                        buffer.append(DeviceCS.getString(k)).append(",");
                    }

                    if (buffer.length() > 0)
                        buffer.deleteCharAt(buffer.length() - 1);

                    device.setAbility(buffer.toString());
                }


                device.setChannelNames(channelNames);
                device.setDevCoverPath(DevCoverPath);
                device.setDevCoverMd5(DevCoverMd5);
                device.setIsOnline(On_Off_Line);
                device.setDevPlatform(platForm);

                device.setDeviceType(mDeviceType);
                device.setDevCoverMode(mCoverType);
                // The device is added before its channels are built. A JSON error while reading
                // channels therefore leaves this device in deviceBk with only some of its channels
                // in channel.
                deviceBk.add(device);


                // 针对具有 CS 能力描述的设备，需要配置通道集道能力
                if (platForm >= 2) {
                    // For platForm 2 and above, channels come from Channels-CS and are kept only
                    // when OpenChannels lists the same ChannelID. Below 2, channelCount channels
                    // are created with numbers 0 to channelCount-1 and a fixed ability string.
                    JSONArray Channels_CS = jo_inside.optJSONArray("Channels-CS");

                    for (int k = 0; k < Channels_CS.length(); k++) {
                        JSONObject en = Channels_CS.getJSONObject(k);
                        int ChannelID = en.optInt("ChannelID"); // 通道序号
                        JSONArray cs = en.optJSONArray("CS");

                        ChannelEntity entity = new ChannelEntity();
                        entity.setDeviceSN(SN);
                        entity.setNum(ChannelID);

                        boolean cnf = false;
                        String channelName = "";

                        // Scans OpenChannels for this ChannelID. A match takes its Name and stops
                        // the scan. Reaching the last entry without a match sets cnf, and the
                        // channel is skipped. Example: with OpenChannels IDs 0 and 1, ChannelID 5
                        // finds no match, cnf becomes true at the last entry, and nothing is
                        // added. With an empty OpenChannels the loop never runs, cnf stays false,
                        // and the channel is added under a default name.
                        for (int l = 0; l < openChannels.length(); l++) {
                            JSONObject en_inner = openChannels.getJSONObject(l);
                            int iChannelID = en_inner.optInt("ChannelID"); // 通道序号

                            if (ChannelID == iChannelID) {
                                channelName = en_inner.optString("Name");
                                break;
                            }

                            if (l == openChannels.length() - 1) {
                                cnf = true;
                            }
                        }

                        if (!cnf) {
                            // 若获取通道名为空
                            if ("".equals(channelName)) {
                                // An empty or missing Name falls back to the default name,
                                // numbered ChannelID+1 with two digits; ChannelID 0 gives
                                // "<default> 01".
                                channelName = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), ChannelID + 1);
                            }

                            entity.setName(channelName);

                            // Channel abilities are comma-joined the same way as Device-CS. An
                            // empty CS array leaves the channel's ability unset.
                            if (cs.length() != 0) {
                                StringBuffer buffer = new StringBuffer();

                                for (int m = 0; m < cs.length(); m++) {
                                    buffer.append(cs.getString(m)).append(",");
                                }

                                if (buffer.length() > 0)
                                    buffer.deleteCharAt(buffer.length() - 1);

                                entity.setAbility(buffer.toString());
                            }
                            channel.add(entity);
                        }
                    }
                } else {
                    for (int j = 0; j < channelCount; j++) {
                        ChannelEntity entity = new ChannelEntity();
                        entity.setDeviceSN(SN);
                        entity.setNum(j);
                        entity.setName(String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), j + 1));
                        // Every channel of a device below platform 2 gets the same ability string
                        // and a two-digit name counted from 01.
                        entity.setAbility("PTZ,AudioTalk");

                        channel.add(entity);
                    }
                }

            }
        }

        // Result is returned whenever NumberUtilty.isInteger accepts it, including when Msg is not
        // "Success" and no device was parsed. Otherwise the method returns 0.
        return NumberUtilty.isInteger(resultStr) ? Integer.parseInt(resultStr) : 0;
    }

    /**
     * Keeps channels whose Status is 0, 1 or 3 and drops the rest; a missing Status reads as 0 and
     * is kept. Null or empty input yields an empty array. A JSONException stops the filtering, but
     * whatever was kept is still sorted and returned.
     */
    public static JSONArray parseValidChannels(JSONArray channels) {
        JSONArray validChannels = new JSONArray();

        if (channels == null || channels.length() <= 0) {
            return validChannels;
        }

        try {
            for (int channelIndex = 0; channelIndex < channels.length(); channelIndex++) {
                JSONObject channel = channels.getJSONObject(channelIndex);
                if (channel.optInt("Status") == 1 ||
                        channel.optInt("Status") == 0 ||
                        channel.optInt("Status") == 3) {
                    validChannels.put(channel);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sortJSONArrayByChannelId(validChannels, "ChannelID");
    }

    /**
     * 根据通道号从小到大排序
     */
    private static JSONArray sortJSONArrayByChannelId(JSONArray jsonArr, final String id) {
        // Copies the entries into a list, sorts them by the integer under key id and builds a new
        // array, leaving the input order untouched. Collections.sort is stable, so entries with
        // equal ids, or missing ids that read as 0, keep their relative order. Example: ids 3, 0,
        // 2 come out as 0, 2, 3.
        JSONArray sortedJsonArray = new JSONArray();
        List<JSONObject> jsonValues = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            jsonValues.add(jsonArr.optJSONObject(i));
        }
        Collections.sort(jsonValues, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                return (o1.optInt(id) - o2.optInt(id));
            }
        });
        for (int i = 0; i < jsonValues.size(); i++) {
            sortedJsonArray.put(jsonValues.get(i));
        }
        return sortedJsonArray;
    }

    /**
     * 解析返回结果，根据Result结果判断是否操作成功
     *
     * @param response
     * @return Result
     */
    public static int parseJSONToResult(String response) {
        // Returns -1 for null or empty text, unparseable JSON, or a missing or non-numeric Result;
        // otherwise returns the Result value.
        int result = -1;

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jo = new JSONObject(response);
                result = jo.getInt("Result");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return result;
    }

    /**
     * Returns -1 without parsing when devInfo is null, and also when the text cannot be parsed or
     * has no Result. Fields are copied into devInfo only when Result equals 20000. Of those
     * fields, only Family and PairMode are reset to "" and 0 when absent; the others keep whatever
     * devInfo held. A JSON error after Result is read returns that Result with devInfo partly
     * filled.
     */
    public static int parseDeviceInfo(AddDeviceInfo devInfo, String jsonString) {
        int Result = -1;

        if (devInfo != null) {
            try {
                JSONObject jo = new JSONObject(jsonString);
                Result = jo.getInt("Result");

                if (Result == 20000) {
                    if (jo.has("Class")) {
                        String mClass = jo.getString("Class");
                        devInfo.setmClass(mClass);
                    }

                    if (jo.has("DevExist")) {
                        String devExist = jo.getString("DevExist");
                        devInfo.setDevExist(devExist);
                    }

                    if (jo.has("DevCodeMatch")) {
                        String devCodeMatch = jo.getString("DevCodeMatch");
                        devInfo.setDevCodeMatch(devCodeMatch);
                    }

                    if (jo.has("PlatForm")) {
                        int platForm = jo.getInt("PlatForm");
                        devInfo.setPlatForm(platForm);
                    }

                    if (jo.has("On-Off-Line")) {
                        int onOffLine = jo.getInt("On-Off-Line");
                        devInfo.setOnOffLine(onOffLine);
                    }

                    if (jo.has("ServerDevSerial")) {
                        String verDevSerial = jo.getString("ServerDevSerial");
                        devInfo.setDeviceSerial(verDevSerial);
                    }

                    if (jo.has("Family")) {
                        String devFamily = jo.getString("Family");
                        devInfo.setDeviceFamily(devFamily);
                    } else {
                        devInfo.setDeviceFamily("");
                    }

                    if (jo.has("PairMode")) {
                        int PairMode = jo.getInt("PairMode");
                        devInfo.setPairMode(PairMode);
                    } else {
                        devInfo.setPairMode(0);
                    }

                    if (jo.has("Users")) {
                        JSONArray ja = jo.getJSONArray("Users");
                        List<String> userList = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            userList.add(ja.getString(i));
                        }
                        devInfo.setUsers(userList);
                    }
                }


            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return Result;
    }


    /* 绑定设备时传递设备账号密码 */
    public static JSONObject bindDevToJSON(String code, String Username, String Password, double[] location) {
        // location needs at least two entries. A shorter array throws
        // ArrayIndexOutOfBoundsException, which this catch does not handle.
        JSONObject textObject = new JSONObject();
        try {
            textObject.put("Code", code);
            textObject.put("DevUser", Username);
            textObject.put("DevPwd", Password);
            JSONObject location_object = new JSONObject();
            location_object.put("longitude", location[0]); //先经度后纬度
            location_object.put("latitude", location[1]);
            textObject.put("gpsInfo", location_object);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return textObject;
    }

    /*绑定设备时传递最新设备信息到设备端*/
    public static JSONObject deviceInfoToJSON(DeviceEntity deviceEntity, String easy4IpAccount, Context context) {
        // Channels are loaded from ChannelDao by the device's SN before any JSON is built. This
        // happens even for a HUB_TYPE device, whose channels are then not written.
        List<ChannelEntity> channels = ChannelDao.getInstance(context, easy4IpAccount).getChannelListBySN(deviceEntity.getSN());

        JSONObject textObject = new JSONObject();
        try {
            textObject.put("DevName", deviceEntity.getDeviceName());
            textObject.put("DevUser", deviceEntity.getUserName());
            textObject.put("DevPwd", deviceEntity.getPassWord());
            textObject.put("PreferStreamReal", deviceEntity.getPreviewType() == 2 ? "main" : "sub");
            textObject.put("PreferStreamPlayback", deviceEntity.getPlaybackType() == 1 ? "main" : "sub");
            textObject.put("AlarmSubscription", true);

            if (deviceEntity.getDeviceType() != JsonUtil.HUB_TYPE) {
                //放channels数组
                JSONArray channelsObject = new JSONArray();
                for (int i = 0; i < channels.size(); i++) {
                    JSONObject jb = new JSONObject();
                    // ChannelID is the entity's position in the loaded list, not its stored
                    // number, so the order returned by getChannelListBySN decides the IDs.
                    jb.put("ChannelID", i);
                    jb.put("Name", channels.get(i).getName());
                    channelsObject.put(i, jb);
                }
                textObject.put("Channels", channelsObject);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return textObject;
    }

    /*生成设备名称body*/
    public static JSONObject devNameToJSON(String deviceName) {
        JSONObject textObject = new JSONObject();
        try {
            textObject.put("DevName", deviceName);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return textObject;
    }

    /**
     * Writes the entity's values under capitalised keys, with the sun times in the dash-separated
     * form the entity holds. Any JSONException from put propagates to the caller.
     */
    public static String makeDeviceTimeInfo(DeviceEntity deviceEntity) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AreaIndex", deviceEntity.getAreaIndex());
        jsonObject.put("TimeZone", deviceEntity.getTimeZone());
        jsonObject.put("BeginSumTime", deviceEntity.getBeginSunTime());
        jsonObject.put("EndSumTime", deviceEntity.getEndSumTime());
        return jsonObject.toString();
    }

    /*修改夏令时,时区操作bodyString*/
    public static String makeDeviceTimeZone(String solar) throws JSONException {
        // Reads the capitalised keys that makeDeviceTimeInfo writes and writes them back under
        // lower-case names, converting both sun times with uploadSunTime. A missing AreaIndex or
        // TimeZone becomes 0, and a missing time stays "". Input that is not a JSON object throws
        // JSONException to the caller.
        JSONObject object = new JSONObject(solar);
        JSONObject result = new JSONObject();
        int areaIndex = object.optInt("AreaIndex");
        int timeZone = object.optInt("TimeZone");
        String upLoadSunTimeS = uploadSunTime(object.optString("BeginSumTime", ""));
        String upLoadSunTimeE = uploadSunTime(object.optString("EndSumTime", ""));
        result.put("areaIndex", areaIndex);
        result.put("timeZone", timeZone);
        result.put("beginSunTime", upLoadSunTimeS);
        result.put("endSunTime", upLoadSunTimeE);
        return result.toString();
    }

    /*将 a-b-c-d-e 格式的夏令时时间转换为上传格式 a-b c:d:e*/
    private static String uploadSunTime(String beginOrEndSunTime) {
        //为空字符串时返回空字符串
        if (!"".equals(beginOrEndSunTime)) {
            // Needs at least five dash-separated parts; extra parts are dropped. Fewer parts throw
            // ArrayIndexOutOfBoundsException, which neither this method nor makeDeviceTimeZone
            // catches. Example: "01-02-03-04-05" becomes "01-02 03:04:05".
            String[] split = beginOrEndSunTime.split("-");
            return split[0] + "-" + split[1] + " " + split[2] + ":" + split[3] + ":" + split[4];
        } else {
            return "";
        }
    }

    public static JSONObject devPwdToJSON(String password) {
        JSONObject textObject = new JSONObject();
        try {
            textObject.put("DevPwd", password);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return textObject;
    }

    /**
     * Device-CS values are lower-cased here, while parseJSONToDevice stores them unchanged. A
     * missing array or invalid JSON returns the list built so far, which may be empty.
     */
    public static List<String> parseDeviceCS(String response) {
        List<String> devCs = new ArrayList<>();

        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("Device-CS");

            for (int i = 0; i < ja.length(); i++) {
                devCs.add(ja.getString(i).toLowerCase());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return devCs;
    }

    /**
     * The map is keyed by each entry's ID, so a repeated ID keeps the last list. Ability names
     * keep their case. A JSON error stops parsing and returns the map built so far.
     */
    public static HashMap<Integer, List<String>> parseChannelsCS(String response) {
        HashMap<Integer, List<String>> channelsCs = new HashMap<>();

        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("Channels-CS");

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo_inside = ja.getJSONObject(i);

                int id = jo_inside.getInt("ID");
                JSONArray cs = jo_inside.getJSONArray("CS");

                List<String> channelCs = new ArrayList<>();

                for (int j = 0; j < cs.length(); j++)
                    channelCs.add(cs.getString(j));

                channelsCs.put(id, channelCs);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return channelsCs;
    }

    /*设置设备能力开关时生成body*/
    public static JSONObject makeSetDeviceAbilityStatusBody(HashMap<String, Boolean> deviceAbility) {
        // Each map entry becomes a {type, enable} object, with true written as "on" and false as
        // "off". Array order follows HashMap iteration order, not the order entries were put in.
        JSONObject json = new JSONObject();

        try {
            JSONArray deviceArr = new JSONArray();

            for (Map.Entry<String, Boolean> entry : deviceAbility.entrySet()) {
                JSONObject obj = new JSONObject();
                obj.put("type", entry.getKey());
                obj.put("enable", entry.getValue() ? "on" : "off");
                deviceArr.put(obj);
            }
            json.put("device", deviceArr);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }

    /*获取 云端的通道各个能力是否是开启状态 时生成body */
    public static JSONObject makeGetChannelAbilityStatusBody(HashMap<Integer, String> channels) {
        // Each channel gets a one-element type array holding its single ability name, under the
        // key "channleId" as spelled here. parseChannelAbilityStatus reads the same key.
        JSONObject bodyObject = new JSONObject();
        JSONArray channelObject = new JSONArray();

        try {
            for (int channelId : channels.keySet()) {
                JSONObject object = new JSONObject();
                object.put("channleId", channelId);
                JSONArray typeArray = new JSONArray();
                typeArray.put(channels.get(channelId));
                object.put("type", typeArray);
                channelObject.put(object);
            }
            bodyObject.put("channels", channelObject);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bodyObject;
    }

    /**
     * Only the first detail entry of each channel is read, and a channel maps to true only when
     * its enable value equals the string "on". channleId is read as a string, so 3 and "3" both
     * give 3, and an empty or missing id gives 0. A later entry with the same id replaces an
     * earlier one.
     */
    public static HashMap<Integer, Boolean> parseChannelAbilityStatus(String channelAbilityStatus) {
        HashMap<Integer, Boolean> result = new HashMap<>();
        if (channelAbilityStatus != null) {
            JSONObject object;
            try {
                object = new JSONObject(channelAbilityStatus);
                JSONArray channelArray = object.optJSONArray("channels");
                if (channelArray != null) {
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject channelObject = channelArray.optJSONObject(i);
                        String channelID = channelObject.optString("channleId");
                        int mChannelId = !TextUtils.isEmpty(channelID) ? Integer.parseInt(channelID) : 0;
                        JSONArray detailArray = channelObject.optJSONArray("detail");
                        if (detailArray != null) {
                            JSONObject detailObject = detailArray.optJSONObject(0);
                            result.put(mChannelId, detailObject.opt("enable").equals("on"));
                        }
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /*设置通道能力开关时生成body*/
    public static JSONObject makeSetChannelAbilityStatusBody(int channelId, HashMap<String, Boolean> mapAbilitysStatus) {
        // Builds a single channel entry holding every ability in mapAbilitysStatus as a {type,
        // enable} pair, with "on" or "off" as the value. This is the channels/detail shape that
        // parseChannelAbilityStatus reads.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray channelArray = new JSONArray();
            JSONObject eachChannelObject = new JSONObject();
            eachChannelObject.put("channleId", channelId);
            JSONArray detailArray = new JSONArray();
            for (Map.Entry<String, Boolean> entry : mapAbilitysStatus.entrySet()) {
                JSONObject detailObject = new JSONObject();
                detailObject.put("type", entry.getKey());
                detailObject.put("enable", entry.getValue() ? "on" : "off");
                detailArray.put(detailObject);
            }
            eachChannelObject.put("detail", detailArray);
            channelArray.put(eachChannelObject);
            jsonObject.put("channels", channelArray);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }

    /*设置多个通道能力开关时生成的body*/
    public static JSONObject makeSetChannelsAbilityStatusBody(HashMap<Integer, HashMap<String, Boolean>> channels) {
        // Same shape as the single-channel builder, but with one channels entry per map key, each
        // carrying its own detail array. Order follows HashMap iteration.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray channelArray = new JSONArray();
            for (Map.Entry<Integer, HashMap<String, Boolean>> entry : channels.entrySet()) {
                JSONObject eachChannelObject = new JSONObject();
                eachChannelObject.put("channleId", entry.getKey());
                JSONArray detailArray = new JSONArray();
                for (Map.Entry<String, Boolean> abilityEntry : entry.getValue().entrySet()) {
                    JSONObject detailObject = new JSONObject();
                    detailObject.put("type", abilityEntry.getKey());
                    detailObject.put("enable", abilityEntry.getValue() ? "on" : "off");
                    detailArray.put(detailObject);
                }
                eachChannelObject.put("detail", detailArray);
                channelArray.put(eachChannelObject);
            }
            jsonObject.put("channels", channelArray);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * Reads the nested Content object using the capitalised keys that makeDeviceTimeInfo writes.
     * AreaIndex defaults to -1, TimeZone to 0 and both times to "". A missing Content or invalid
     * JSON leaves all four at the fresh entity's values.
     */
    public static DeviceEntity parseDeviceTimeInfo(String json) {
        DeviceEntity entity = new DeviceEntity();
        try {
            JSONObject object = new JSONObject(json);
            JSONObject timeObject = object.getJSONObject("Content");

            entity.setAreaIndex(timeObject.optInt("AreaIndex", -1));
            entity.setTimeZone(timeObject.optInt("TimeZone"));
            entity.setBeginSunTime(timeObject.optString("BeginSumTime"));
            entity.setEndSumTime(timeObject.optString("EndSumTime"));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return entity;
    }

    /*修改夏令时,时区操作JSONObject解析*/
    public static DeviceEntity parseDeviceTimeZone(String jsonString) {
        // Reads the lower-case keys that makeDeviceTimeZone writes and turns both times back into
        // dash-separated form, so the two methods round-trip a five-part time. AreaIndex defaults
        // to -1 when absent.
        DeviceEntity entity = new DeviceEntity();
        try {
            JSONObject object = new JSONObject(jsonString);
            entity.setAreaIndex(object.optInt("areaIndex", -1));
            entity.setTimeZone(object.optInt("timeZone"));

            //时间取得格式为 2017-07-07 20:18:16 解析为 2017-07-07-20-18-16
            String beginString = formatSunTime(object.optString("beginSunTime"));
            String endString = formatSunTime(object.optString("endSunTime"));
            entity.setBeginSunTime(beginString);
            entity.setEndSumTime(endString);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return entity;
    }

    /*将 "日期 时:分:秒" 格式转换为以 - 分隔的本地格式*/
    private static String formatSunTime(String upLoadSunTime) {
        String localSunTime = "";
        //为空字符串时返回空字符串
        if (!"".equals(upLoadSunTime)) {
            // Splits once on a space, then splits the time part on colons, which needs at least
            // three parts. Input without a space throws ArrayIndexOutOfBoundsException, which
            // parseDeviceTimeZone does not catch. Example: "01-02 03:04:05" becomes
            // "01-02-03-04-05".
            String[] split = upLoadSunTime.split(" ");
            String[] splitTime = split[1].split(":");
            localSunTime = split[0] + "-" + splitTime[0] + "-" + splitTime[1] + "-" + splitTime[2];
        }
        return localSunTime;
    }

    /**
     * A null list returns 60002 without parsing. When Msg is "Success", one DeviceVersion per
     * Devices entry is appended, with missing fields as "", and 20000 is returned. Any other Msg,
     * or a JSON error, returns the code from Easy4IpComponentApi's GetErrorCode. After an error
     * the list may already hold some entries.
     */
    public static int parseJSONToDeviceVersion(String json, List<DeviceVersion> versions) {
        if (versions == null) {
            return 60002;
        } else {
            try {
                JSONObject jo = new JSONObject(json);
                String msgInfo = jo.getString("Msg");

                if (msgInfo.equals("Success")) {
                    JSONArray ja = jo.getJSONArray("Devices");

                    for (int i = 0; i < ja.length(); i++) {
                        DeviceVersion version = new DeviceVersion();
                        JSONObject jo_inside = ja.getJSONObject(i);

                        String SN = jo_inside.optString("SN", "");
                        String ON_OFF_LINE = jo_inside.optString("Status", "");
                        String currentSW = jo_inside.optString("SWVersion", "");
                        String softBuild = jo_inside.optString("SoftBuild", "");
                        String upgradeVersion = jo_inside.optString("UpgradeVersion", "");
                        String upgradeBuild = jo_inside.optString("UpgradeBuild", "");
                        String upgradeDescription = jo_inside.optString("UpgradeDescription", "");
                        String upgradeUrl = jo_inside.optString("UpgradeUrl", "");

                        version.setDeviceSN(SN);
                        version.setStatues(ON_OFF_LINE);

                        version.setSEVersion(currentSW);
                        version.setSoftBuild(softBuild);

                        version.setUpgradeVersion(upgradeVersion);

                        version.setUpgradeBuild(upgradeBuild);

                        version.setUpgradeDescription(upgradeDescription);
                        version.setUpgradeUrl(upgradeUrl);

                        versions.add(version);
                    }
                    return 20000;
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return Easy4IpComponentApi.instance().GetErrorCode();
    }

    /**
     * 解析设备警报配置及事件订阅
     */
    public static List<String> parseAlarmContent(List<DeviceEntity> deviceEntities, String responseAlarm) {
        // Collects the ContentArray entries as strings, but only when Result equals 20000; object
        // entries are serialised to JSON text. Null input, a different Result or any parse error
        // returns the list built so far.
        List<String> AlarmSession = new ArrayList<>();

        if (responseAlarm != null) {
            JSONObject object;
            try {
                object = new JSONObject(responseAlarm);
                int result = object.getInt("Result");

                if (result == 20000) {
                    JSONArray array = object.getJSONArray("ContentArray");

                    for (int i = 0; i < array.length(); i++) {
                        AlarmSession.add(array.get(i).toString());
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return AlarmSession;
    }

    /**
     * 解析设备警报配置
     */
    public static List<ChannelEntity> parseEasy4ipDevAlarmConfig(DeviceEntity deviceEntity, String responseAlarm, Context context, String easy4IpAccount) {
        // Each stored channel first gets a fresh, empty alarm type list. Types from an earlier
        // call are therefore cleared even when the response is null, empty or the literal "null".
        List<ChannelEntity> easy4IpChannelList = ChannelDao.getInstance(context, easy4IpAccount).getChannelListBySN(deviceEntity.getSN());
        for (ChannelEntity channel : easy4IpChannelList) {
            channel.setAlarmTypes(new ArrayList<String>());
        }
        try {
            if (responseAlarm != null && responseAlarm.length() > 0 && !responseAlarm.equals("null")) {
                JSONObject object = new JSONObject(responseAlarm);
                if (object.has("channels")) {
                    JSONArray channelArray = object.getJSONArray("channels");
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject channelObject = channelArray.getJSONObject(i);
                        int channelId = channelObject.getInt("channelid");
                        JSONArray ChannelAlarmArray = channelObject.getJSONArray("channelalarmtype");
                        for (int j = 0; j < ChannelAlarmArray.length(); j++) {
                            JSONObject channelAlarmObject = ChannelAlarmArray.getJSONObject(j);
                            // channelid is used as an index into the loaded list, so it has to
                            // match the list position; ids outside 0 to size-1 are ignored.
                            // Example: with two channels, channelid 2 adds nothing.
                            if (channelId < easy4IpChannelList.size() && channelId >= 0)
                                easy4IpChannelList.get(channelId).getAlarmTypes().add(channelAlarmObject.getString("type"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return easy4IpChannelList;
    }

    // 解析老设备协议数据
    public static List<ChannelEntity> parseOldDevAlarmConfig(DeviceEntity device, String content, Context context, String easy4IpAccount) {
        // Same reset-then-fill flow as parseEasy4ipDevAlarmConfig, but for a top-level array of
        // {Code, Indexs} items. Each index within the list range gets that Code. Example:
        // [{"Code":"X","Indexs":[0,2]}] with two channels adds "X" to channel 0 only. A JSON error
        // keeps whatever was added before it.
        List<ChannelEntity> source = ChannelDao.getInstance(context, easy4IpAccount).getChannelListBySN(device.getSN());
        for (ChannelEntity entity : source) {
            entity.setAlarmTypes(new ArrayList<String>());
        }
        try {
            if (content != null && content.length() > 0 && !content.equals("null")) {
                JSONArray alarm = new JSONArray(content);
                for (int i = 0; i < alarm.length(); i++) {
                    JSONObject object = alarm.getJSONObject(i);
                    JSONArray indexArray = object.getJSONArray("Indexs");
                    for (int j = 0; j < indexArray.length(); j++) {
                        int ind = indexArray.getInt(j);
                        if (ind < source.size() && ind >= 0) {
                            source.get(ind).getAlarmTypes().add(object.getString("Code"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return source;
    }

    /**
     * Type names are lower-cased to form the keys, and a type maps to true only when enable equals
     * "on". A later duplicate type replaces an earlier one. Null input returns an empty map.
     */
    public static HashMap<String, Boolean> parseDeviceAbilityStatus(String responseString) {
        HashMap<String, Boolean> result = new HashMap<>();
        if (responseString != null) {
            JSONObject object;
            try {
                object = new JSONObject(responseString);
                JSONArray deviceArray = object.optJSONArray("device");
                if (deviceArray != null) {
                    for (int i = 0; i < deviceArray.length(); i++) {
                        JSONObject deviceObject = deviceArray.optJSONObject(i);
                        String type = deviceObject.optString("type");
                        result.put(type.toLowerCase(), deviceObject.opt("enable").equals("on"));
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /*获取云端设备能力开关状态body*/
    public static JSONObject makeGetDeviceAbilityStatusBody(List<String> deviceType) {
        // Writes one {type} object per requested name, in list order, under "device".
        JSONObject jsonObject = new JSONObject();
        JSONArray deviceArray = new JSONArray();
        try {
            for (String typeName : deviceType) {
                JSONObject object = new JSONObject();
                object.put("type", typeName);
                deviceArray.put(object);
            }
            jsonObject.put("device", deviceArray);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * Otherwise, channelId and status are cast straight to Integer, so both must be JSON integers.
     * Any other type throws ClassCastException, which this catch does not handle. A missing
     * channels key or invalid JSON returns the map built so far.
     */
    public static HashMap<Integer, Integer> parseHumanDetectStatus(String status) {
        HashMap<Integer, Integer> result = new HashMap<>();
        JSONObject object;
        JSONArray array;
        try {
            object = new JSONObject(status);
            array = object.getJSONArray("channels");
            if (array.length() == 0) {
                result.put(0, 0);   //当获取到当前节点为空时,说明不支持人形检测或者节点为空
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objectChannel = new JSONObject(array.get(i).toString());
                    int channelId = (Integer) objectChannel.get("channelId");
                    int channelStatus = (Integer) objectChannel.get("status");
                    result.put(channelId, channelStatus);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 解析订阅警报时向EASY4IP 订阅的内容呈Body
     */
    public static String makeAlarmCloudPushRequest(DeviceEntity deviceEntity,
                                                   HashMap<String, ArrayList<Integer>> alarms,
                                                   int channelSize) throws JSONException {

        // Returns null when either argument is null. Empty channel lists are created in advance
        // for channels 0 up to the larger of the device's channel count and channelSize, minus
        // one. A channel named in alarms beyond that range gets its list on demand. Alarm order
        // within a channel follows HashMap iteration.
        String jsonRequest = null;

        if (deviceEntity != null && alarms != null) {
            JSONObject jsonAlarm = new JSONObject();
            jsonAlarm.put("servertype", "Easy4Ip");
            jsonAlarm.put("effectivetime", "2147483647");
            jsonAlarm.put("devicename", deviceEntity.getDeviceName());
            jsonAlarm.put("deviceid", deviceEntity.getSN());

            JSONArray alarm = new JSONArray();
            JSONArray channels = new JSONArray();

            SparseArray<LinkedList<String>> sparseCodes = new SparseArray<>();

            for (int i = 0; i < Math.max(deviceEntity.getChannelCount(), channelSize); i++) {
                sparseCodes.put(i, new LinkedList<String>());
            }

            for (Map.Entry<String, ArrayList<Integer>> entry : alarms.entrySet()) {
                if (entry.getKey() != null) {
                    // 通道无关告警类型
                    if (entry.getKey().equals("StorageNotExist") || entry.getKey().equals("StorageLowSpace") || entry.getKey().equals("StorageFailure")) {
                        // These three alarm keys go to the top-level alarmtype array whatever
                        // their channel list holds, even null or empty. Any other key with a null
                        // or empty list is dropped.
                        alarm.put(entry.getKey());
                    } else {
                        if (entry.getValue() == null || entry.getValue().size() == 0) {
                            continue;
                        }
                        // 通道相关告警类型
                        for (Integer chn : entry.getValue()) {
                            // 如果当前通道不在数组中，创建链表
                            if (sparseCodes.get(chn) == null) {
                                sparseCodes.put(chn, new LinkedList<String>());
                            }
                            sparseCodes.get(chn).add(entry.getKey());
                        }
                    }
                }
            }

            if (alarm.length() != 0) {
                jsonAlarm.put("alarmtype", alarm);
            }

            // Entries are walked by position in ascending key order, so every channel number,
            // including one beyond the pre-filled range, is reached.
            for (int i = 0; i < sparseCodes.size(); i++) {
                LinkedList<String> alarmValues = sparseCodes.valueAt(i);

                // 当前通道没有订阅的警报类型时跳过该通道
                if (alarmValues.size() == 0) {
                    // Channels created in advance that received no alarm are left out, so the
                    // output lists only channels with at least one type.
                    continue;
                }

                JSONObject jsonChannel = new JSONObject();

                JSONArray alarmTypeArray = new JSONArray();

                for (String code : alarmValues) {
                    JSONObject bp = new JSONObject();
                    bp.put("type", code);
                    alarmTypeArray.put(bp);
                }

                // Example: channel count 2 and alarms {"StorageFailure": [], "X": [1]} give
                // alarmtype ["StorageFailure"] and channels [{channelid 1, channelalarmtype [{type
                // "X"}]}]. Channel 0 is omitted.
                jsonChannel.put("channelid", sparseCodes.keyAt(i));
                jsonChannel.put("channelalarmtype", alarmTypeArray);

                channels.put(jsonChannel);
            }

            jsonAlarm.put("channels", channels);
            jsonRequest = jsonAlarm.toString();
        }
        return jsonRequest;
    }

    /**
     * 解析设置EASY4IP警报配置的内容 呈 Body
     */
    public static String makeAlarmServerConfigBody(HashMap<String, ArrayList<Integer>> alarms, String serverName)
            throws JSONException {
        // Writes one {Code, Indexs} item per alarm, copying its channel list as the index array,
        // under the name "push-" plus serverName. Item order follows HashMap iteration.
        JSONObject body = new JSONObject();
        body.put("Name", "push-" + serverName);

        JSONArray content = new JSONArray();

        for (Map.Entry<String, ArrayList<Integer>> entry : alarms.entrySet()) {
            JSONObject contentItem = new JSONObject();

            JSONArray indexs = new JSONArray(entry.getValue());

            contentItem.put("Code", entry.getKey());
            contentItem.put("Indexs", indexs);
            content.put(contentItem);
        }

        body.put("Content", content);
        return body.toString();
    }

    /*分享设备请求时BODY请求数据*/
    public static JSONObject devSharedToJSON(List<SharedAccountEntity> accountList) {
        // Only each entry's target account goes into Users, in list order. An empty list gives an
        // empty array.
        JSONObject textObject = new JSONObject();
        try {
            JSONArray accountObject = new JSONArray();
            for (int i = 0; i < accountList.size(); i++) {
                accountObject.put(accountList.get(i).getToAccount());
            }
            textObject.put("Users", accountObject);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return textObject;
    }

    /**
     * Reads an integer under the key named by encryKey. Returns -1 for invalid JSON, a missing key
     * or a non-numeric value.
     */
    public static int parseJSONToInt(String jsonString, String encryKey) {
        int result = -1;
        try {
            JSONObject jo = new JSONObject(jsonString);
            result = jo.getInt(encryKey);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Appends one SharedAccountEntity per name in Users, tagged with deviceSN, but only when
     * Result equals 20000; the caller's list is not cleared. Returns -1 for null or unparseable
     * input. Otherwise it returns the Result read, even when Users is missing.
     */
    public static int parseSharedAccounts(String jsonData, String deviceSN, List<SharedAccountEntity> accountNames) {
        int result = -1;
        if (jsonData != null) {
            JSONObject object;
            try {
                object = new JSONObject(jsonData);
                result = object.getInt("Result");
                if (result == 20000) {
                    JSONArray array = object.getJSONArray("Users");

                    for (int i = 0; i < array.length(); i++) {
                        String name = array.getString(i);
                        SharedAccountEntity account = new SharedAccountEntity();
                        account.setDeviceSN(deviceSN);
                        account.setToAccount(name);
                        accountNames.add(account);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return result;
    }


    /**
     * ringIndex defaults to -1, so no ring is checked unless ringIndex is present. Example:
     * ringIndex 2 with entries of index 0, 1 and 2 checks only the third. A missing index reads as
     * 0. Entries must be JSON objects; any other type throws ClassCastException, which this catch
     * does not handle.
     */
    public static List<RingsInfo> parseBellMusicList(String jsonData) {
        List<RingsInfo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int ringIndex = -1;
            if (jsonObject.has("ringIndex")) {
                ringIndex = jsonObject.optInt("ringIndex", -1);
            }
            JSONArray array = jsonObject.optJSONArray("list");

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);

                    if (object != null) {
                        RingsInfo ringsInfo = new RingsInfo();
                        int index = object.optInt("index");
                        ringsInfo.setIndex(index);
                        ringsInfo.setRingsName(object.optString("name"));
                        ringsInfo.setChecked(ringIndex == index);
                        list.add(ringsInfo);
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * 解除关联设备
     *
     * @param source     主设备sn
     * @param thingsList 关联设备sn
     */

    public static String makeUnLinkThingsToJson(String source, List<String> thingsList) {
        // srcDev holds source and dstDev holds the listed serials in order. The method returns the
        // JSON text, not the object.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("srcDev", source);
            JSONArray thingsArray = new JSONArray();
            for (int i = 0; i < thingsList.size(); i++) {
                thingsArray.put(thingsList.get(i));
            }
            jsonObject.put("dstDev", thingsArray);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject.toString();
    }

    /**
     * Returns percent only when Msg is "Success". A different Msg, invalid JSON or a missing
     * percent all return -1, because every exception is caught.
     */
    public static int parseBellVolumeValue(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String msg = jsonObject.getString("Msg");
            if (msg.equals("Success")) {
                return jsonObject.getInt("percent");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return -1;
    }

    /**
     * volume is written as given, with no range check.
     */
    public static String makeSetBellVolumeRequestBody(int volume) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("percent", volume);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject.toString();
    }
}
