/*
 * Helpers that turn an alarm box's device SDK answers into local part records and keep those
 * parts' per-mode membership in step with the device. Part lists are built from the device's
 * alarm-input count and its code ID list, then kept in the database and SharedPreferences. Each
 * part's home, outside and custom membership is one bitmask, read and changed through the mode
 * helpers. Other methods query SIM, power, MMS and network state with a 5000 ms timeout. Their
 * results go into static fields, so getMmsConfig must run before addMmsReceiver, and all callers
 * share those fields.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_CHANNEL_COUNT;
import com.company.NetSDK.NET_CODEID_INFO;
import com.company.NetSDK.NET_GET_CODEID_COUNT;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.company.NetSDK.NET_IN_NETAPP_LINK_STATUS;
import com.company.NetSDK.NET_IN_SIMINFO_GET_SIMSTATE;
import com.company.NetSDK.NET_OUT_NETAPP_LINK_STATUS;
import com.company.NetSDK.NET_OUT_SIMINFO_GET_SIMSTATE;
import com.company.NetSDK.NET_POWER_STATUS;
import com.company.NetSDK.SDKDEV_MMS_CFG;
import com.company.NetSDK.SDKDEV_NETINTERFACE_INFO;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class AlarmBoxHelper {
    public static String logTag = "AlarmBoxHelper";
    /**
     * Replaced by queryPowerStatus on every call, even when the query fails, so read it only after
     * a true return.
     */
    public static NET_POWER_STATUS powerStatus;
    /**
     * One-element array filled by getMmsConfig and then changed in place by addMmsReceiver; it is
     * null until getMmsConfig has run.
     */
    public static SDKDEV_MMS_CFG[] mmsConfigs;
    /**
     * Replaced by querySimState on every call, so its contents mean nothing unless that call
     * returned true.
     */
    public static NET_OUT_SIMINFO_GET_SIMSTATE simStateInfo;

    /**
     * Does nothing when the device is null or has no child parts. Otherwise it sets the three mode
     * flags keyed by the device IP and writes each part through AlarmBoxDao.
     */
    public static void saveChildDevices(SharedPreferences sharedPreferences, AlarmBoxDevice device) {

        if (device != null) {
            ArrayList<AlarmPart> childDevices = device.getChildDevices();

            if (null == childDevices || childDevices.size() == 0) {
                return;
            }

            String ip = device.getIp();
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean(ip + "_has_home_mode", true);
            editor.putBoolean(ip + "_has_outside_mode", true);
            editor.putBoolean(ip + "_has_custom_mode", true);
            // commit writes synchronously, so the flags are stored before the parts are saved.
            editor.commit();

            for (AlarmPart part : childDevices) {
                AlarmBoxDao.getInstance().savePart(part);
            }
        }

    }

    /**
     * Copies the stored mode bitmask onto each live part whose serial name matches a stored part.
     * Parts with no stored match keep their current mode state.
     */
    public static void restoreModeStates(SharedPreferences sharedPreferences, AlarmBoxDevice device) {
        if (device != null) {
            ArrayList<AlarmPart> childDevices = device.getChildDevices();

            if (null == childDevices || childDevices.size() == 0) {
                return;
            }


            for (AlarmPart part : childDevices) {
                AlarmPart savedPart = AlarmBoxDao.getInstance().queryPartBySn(part.getSnName());
                if (null != savedPart) {
                    part.setModeState(savedPart.getModeState());
                }
            }

            // Sets the same list object back on the device, the one that was just changed in
            // place.
            device.setChildDevices(childDevices);
        }
    }

    /**
     * Builds parts in two passes: one per local alarm input, then one per enabled code ID entry.
     * The list stays empty if both queries fail or report zero entries.
     */
    public static ArrayList<AlarmPart> getDeviceParts(Context context, LoginHandle loginHandle, AlarmBoxDevice mICDevice) {

        ArrayList<AlarmPart> parts = new ArrayList<>();

        NET_ALARM_CHANNEL_COUNT net_alarm_channel_count = new NET_ALARM_CHANNEL_COUNT();
        // 80: query alarm channel count
        boolean countQueried = INetSDK.QueryDevState(loginHandle.handle, 80,
                net_alarm_channel_count, 5000);
        if (countQueried) {
            int alarmin_Count = net_alarm_channel_count.nLocalAlarmIn;
            LogHelper.i("nxw_count", alarmin_Count + "", null);
            // The serial for local inputs is "10000" followed by the index: i=3 gives "100003" and
            // i=12 gives "1000012". The display name uses i+1, so the first input is shown as
            // number 1.
            for (int i = 0; i < alarmin_Count; i++) {
                AlarmPart part = new AlarmPart();
                part.setName("Default_Alarm");
                part.setAlarmboxsn(mICDevice.getIp());
                part.setSnName("10000" + i);
                part.setModeState(0);
                part.setChannelID(i);

                part.setPartType(9);
                // Replaces the placeholder name set above with the localized type 9 name plus the
                // one-based input number.
                part.setName(getPartTypeName(part.getPartType()) + " " + (i + 1));
                part.setState(true);
                parts.add(part);
            }
        }

        LogHelper.i("nxw_", "alarmInNumber" + loginHandle.alarmInNumber, null);
        LogHelper.i("nxw_", "alarmOutNumber" + loginHandle.alarmOutNumber, null);
        LogHelper.i("nxw_", "channelNumber" + loginHandle.channelNumber, null);

        NET_GET_CODEID_COUNT netGetCodeidCount = new NET_GET_CODEID_COUNT();
        // 5484: query code id count, 5485: query code id list
        INetSDK.QueryDevState(loginHandle.handle, 5484, netGetCodeidCount, 5000);
        LogHelper.i("info", "nCodeIDCount=" + netGetCodeidCount.nCodeIDCount, null);
        if (netGetCodeidCount.nCodeIDCount != 0) {
            // The list object is sized by the reported count before the list query fills it.
            NET_GET_CODEID_LIST netGetCodeidList = new NET_GET_CODEID_LIST(netGetCodeidCount.nCodeIDCount);
            boolean listQueried = INetSDK.QueryDevState(loginHandle.handle, 5485, netGetCodeidList, 5000);
            if (listQueried) {
                NET_CODEID_INFO[] netCodeIDInfos = netGetCodeidList.pstuCodeIDInfo;
                for (NET_CODEID_INFO codeid : netCodeIDInfos) {
                    AlarmPart part = new AlarmPart();
                    part.setName("Default");

                    part.setAlarmboxsn(mICDevice.getIp());

                    try {
                        LogHelper.i("info", "a:" + new String(codeid.szSerialNumber, "UTF-8"), null);
                        // If the UTF-8 decode throws, the stack trace is printed and the part
                        // keeps no serial name, but it is still added below.
                        part.setSnName(new String(codeid.szSerialNumber, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    part.setModeState(0);
                    part.setChannelID(codeid.nChannel);

                    part.setPartType(mapCodeIdToPartType(codeid));
                    part.setName(getPartTypeName(part.getPartType()));

                    LogHelper.i("info", "codeid.bEnable=" + codeid.bEnable, null);
                    part.setState(codeid.bEnable);
                    // Entries that map to part type 8 are left out of the result, though they are
                    // still decoded above.
                    if (mapCodeIdToPartType(codeid) != 8) {
                        parts.add(part);
                    }

                }

            }
        }

        return parts;
    }

    /**
     * Maps an SDK code ID entry to the part type numbers used by getPartTypeName. Only emType 2
     * looks at emSenseMethod. Unmatched sense methods and unmatched types fall through to 0. So
     * emType 2 with sense method 8 gives 0, the same as any unlisted type.
     */
    private static int mapCodeIdToPartType(NET_CODEID_INFO codeid) {
        LogHelper.i("info", "codeid.emType=" + codeid.emType + ",codeid.emSenseMethod=" + codeid.emSenseMethod, null);
        if (codeid.emType == 2) {
            if (codeid.emSenseMethod == 1) {
                return 4;
            } else if (codeid.emSenseMethod == 5) {
                return 0;
            } else if (codeid.emSenseMethod == 3) {
                return 6;
            } else if (codeid.emSenseMethod == 6) {
                return 7;
            } else if (codeid.emSenseMethod == 9) {
                return 11;
            } else if (codeid.emSenseMethod == 7) {
                return 10;
            } else if (codeid.emSenseMethod == 10) {
                return 12;
            } else if (codeid.emSenseMethod == 4) {
                return 14;
            }
        } else if (codeid.emType == 5) {
            return 5;
        } else if (codeid.emType == 3) {
            return 3;
        } else if (codeid.emType == 7) {
            return 8;
        } else if (codeid.emType == 8) {
            return 13;
        }

        return 0;
    }

    /**
     * Returns the localized label for a part type, read from the application context's resources.
     * Ids with no case, such as 1 and 2, give an empty string.
     */
    private static String getPartTypeName(int id) {
        String name = "";
        Resources resources = ProviderLocator.getAppProvider().getAppContext().getResources();
        switch (id) {
            case 0:
                name = resources.getString(DeviceModuleStrings.part_detail_red);
                break;
            case 3:
                name = resources.getString(DeviceModuleStrings.part_detail_remotecontrol);
                break;
            case 4:
                name = resources.getString(DeviceModuleStrings.part_detail_magnetomer);
                break;
            case 5:
                name = resources.getString(DeviceModuleStrings.part_detail_alarm);
                break;
            case 6:
                name = resources.getString(DeviceModuleStrings.part_detail_curtain_sensor);
                break;
            case 7:
                name = resources.getString(DeviceModuleStrings.push_type_urgency_button);
                break;
            case 8:
                name = resources.getString(DeviceModuleStrings.part_detail_smartlock);
                break;
            case 9:
                name = resources.getString(DeviceModuleStrings.part_detail_detect_area);
                break;
            case 10:
                name = resources.getString(DeviceModuleStrings.part_detail_smoke_detector);
                break;
            case 11:
                name = resources.getString(DeviceModuleStrings.part_detail_flood_detector);
                break;
            case 12:
                name = resources.getString(DeviceModuleStrings.part_detail_triple_tech_pir_detector);
                break;
            case 13:
                name = resources.getString(DeviceModuleStrings.part_detail_wireless_repeater);
                break;
            case 14:
                name = resources.getString(DeviceModuleStrings.part_detail_mobile_sensor);
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * Maps each event name to the channel list 0 to 79.
     */
    public static HashMap<String, ArrayList<Integer>> getAlarmEventTypes() {
        HashMap<String, ArrayList<Integer>> alarmEventTypes = new HashMap<>();

        // All eleven keys share this one list instance, so changing the list through one key
        // changes it for all.
        ArrayList<Integer> types = new ArrayList<>();

        for (int i = 0; i < 80; i++) {
            types.add(i);
        }
        // The loop above always adds 80 entries, so this branch always runs.
        if (types.size() > 0) {
            alarmEventTypes.put("AlarmLocal", types);
            alarmEventTypes.put("RCEmergencyCall", types);
            alarmEventTypes.put("WireLessDevLowPower", types);
            alarmEventTypes.put("SensorAbnormal", types);
            alarmEventTypes.put("ModuleLost", types);
            alarmEventTypes.put("PartsSelfCheck", types);
            alarmEventTypes.put("AreaAlarm", types);
            alarmEventTypes.put("SystemTamper", types);
            alarmEventTypes.put("ZoneModuleLost", types);
            alarmEventTypes.put("ACLoss", types);
            alarmEventTypes.put("LowSystemBattery", types);
        }

        return alarmEventTypes;
    }

    // Mode bits: bit 2 = home, bit 1 = outside, bit 0 = custom
    public static boolean isPartInMode(AlarmBoxMode mode, AlarmPart part) {
        int shift = 0;

        switch (mode) {
            case HOME:
                shift = 2;
                break;
            case OUTSIDE:
                shift = 1;
                break;
            case CUSTOM:
                shift = 0;
                break;
            default:
                break;
        }

        return (((part.getModeState() >> shift) & 1) == 1);
    }

    /**
     * Same bit test as isPartInMode, but on a raw mode state instead of a part's.
     */
    public static boolean isModeBitSet(AlarmBoxMode mode, int modeState) {
        int shift = 0;

        switch (mode) {
            case HOME:
                shift = 2;
                break;
            case OUTSIDE:
                shift = 1;
                break;
            case CUSTOM:
                shift = 0;
                break;
            default:
                break;
        }

        return (((modeState >> shift) & 1) == 1);
    }

    /**
     * Returns a new mask and does not store it on the part; callers must call setModeState
     * themselves. Setting ORs in the mode's bit and clearing ANDs with a mask of the other two
     * bits, so only bits 0 to 2 are kept when clearing.
     */
    public static int updateModeState(AlarmBoxMode mode, AlarmPart part, boolean inMode) {
        int modeState = part.getModeState();
        boolean originalState = isPartInMode(mode, part);


        switch (mode) {
            case HOME:
                if (originalState) {
                    // Clearing HOME ANDs with 3 (binary 011): a state of 7 becomes 3.
                    modeState = inMode ? modeState : (modeState & 3);
                } else {
                    // Setting HOME ORs in 4: a state of 2 becomes 6. If the bit is already set,
                    // the state stays as it is.
                    modeState = inMode ? modeState | 4 : modeState;
                }
                break;
            case OUTSIDE:
                if (originalState) {
                    // Clearing OUTSIDE ANDs with 5 (binary 101): a state of 7 becomes 5.
                    modeState = inMode ? modeState : (modeState & 5);
                } else {
                    modeState = inMode ? modeState | 2 : modeState;
                }
                break;
            case CUSTOM:
                if (originalState) {
                    // Clearing CUSTOM ANDs with 6 (binary 110): a state of 7 becomes 6.
                    modeState = inMode ? modeState : (modeState & 6);
                } else {
                    modeState = inMode ? modeState | 1 : modeState;
                }
                break;
            default:
                break;
        }

        return modeState;
    }

    /**
     * Returns the text before the first colon, so "host:80" becomes "host". Null and colon-free
     * input come back unchanged.
     */
    public static String stripPort(String domain) {
        String address = domain;

        if (null != domain) {
            if (domain.contains(":")) {
                String[] slices = domain.split(":");

                // String.split drops trailing empty strings, so ":" gives an empty array and is
                // returned unchanged, while ":80" gives an empty address.
                if (slices.length > 0) {
                    address = slices[0];
                }
            }
        }

        return address;
    }

    /**
     * Rebuilds every stored part's mode bitmask from the device's scene config and saves each
     * part. Nothing happens if either argument is null.
     */
    public static void applySceneConfig(CFG_COMMGLOBAL_INFO stuOld, AlarmBoxDevice device) {
        if (null != stuOld && null != device) {

            // Replaces the device's children with the parts stored under its IP. The DAO result is
            // cast to ArrayList, so it must be one.
            device.setChildDevices((ArrayList<AlarmPart>) AlarmBoxDao.getInstance().queryPartsByAlarmBoxSn(device.getIp()));

            for (AlarmPart part : device.getChildDevices()) {
                // Each part starts from 0, so its membership comes only from the scenes read
                // below.
                part.setModeState(0);

                // Reads exactly the first three scenes, so stuScense must hold at least three
                // entries.
                for (int i = 0; i < 3; i++) {
                    CFG_SCENE_INFO sceneInfo = stuOld.stuScense[i];

                    // A scene whose emName is none of 2, 1 or 8 is treated as HOME.
                    AlarmBoxMode currentMode = AlarmBoxMode.HOME;
                    if (sceneInfo.emName == 2) {
                        currentMode = AlarmBoxMode.HOME;
                    } else if (sceneInfo.emName == 1) {
                        currentMode = AlarmBoxMode.OUTSIDE;
                    } else if (sceneInfo.emName == 8) {
                        currentMode = AlarmBoxMode.CUSTOM;
                    }

                    if (0 != sceneInfo.nRetAlarmInChannelsCount) {
                        for (int k = 0; k < sceneInfo.nRetAlarmInChannelsCount; k++) {
                            // A channel listed more than once sets the same bit again, so the
                            // result is the same.
                            if (part.getChannelID() == sceneInfo.pnAlarmInChannels[k]) {
                                part.setModeState(updateModeState(currentMode, part, true));
                            }
                        }
                    }

                }
                AlarmBoxDao.getInstance().savePart(part);
            }
        }
    }

    /**
     * Requests SIM info with mode 1 and writes it into the simStateInfo field, which is recreated
     * before the call.
     */
    public static boolean querySimState(LoginHandle handle) {
        NET_IN_SIMINFO_GET_SIMSTATE simState = new NET_IN_SIMINFO_GET_SIMSTATE();
        simState.emMode = 1;
        simStateInfo = new NET_OUT_SIMINFO_GET_SIMSTATE();
        boolean success = INetSDK.GetMobileSIMInfo(handle.handle, 1, simState, simStateInfo, 5000);
        if (success) {
            Log.d(logTag, "GetMobileSIMInfo success.");
            Log.d(logTag, "SIM state:" + simStateInfo.emMode);
        } else {
            Log.d(logTag, "GetMobileSIMInfo failed." + INetSDK.GetLastError());
        }
        return success;
    }

    /**
     * Replaces powerStatus before querying, so a failed call leaves a fresh unfilled object there.
     */
    public static boolean queryPowerStatus(LoginHandle handle) {
        powerStatus = new NET_POWER_STATUS();
        boolean success = INetSDK.QueryDevState(handle.handle, 338, powerStatus, 5000);
        if (success) {
            Log.d(logTag, "queryPowerStatus power state success.");
            Log.d(logTag, "power state bEnable:" + powerStatus.bEnable + " nCount:" + powerStatus.nCount);
        } else {
            Log.d(logTag, "queryPowerStatus power state failed." + INetSDK.GetLastError());
        }
        return success;
    }

    /**
     * Reads the MMS config into a new one-element array held in mmsConfigs, using -1 as the
     * channel argument. It must succeed before addMmsReceiver is called.
     */
    public static boolean getMmsConfig(LoginHandle loginHandle) {
        mmsConfigs = new SDKDEV_MMS_CFG[1];
        SDKDEV_MMS_CFG config = new SDKDEV_MMS_CFG();
        mmsConfigs[0] = config;
        Integer retlen = new Integer(0);
        // 40: MMS config
        boolean success = INetSDK.GetDevConfig(loginHandle.handle, 40, -1, mmsConfigs, retlen, 5000);
        if (success) {
            Log.d(logTag, "GetDevConfig DEV_MMS_CFG success. enable:" + mmsConfigs[0].dwEnable + " type:" + (int) mmsConfigs[0].byType + " title:"
                    + new String(mmsConfigs[0].SZTitle).trim());
        } else {
            Log.d(logTag, "GetDevConfig DEV_MMS_CFG failed." + INetSDK.GetLastError());
        }
        return success;
    }

    /**
     * Needs mmsConfigs from an earlier getMmsConfig, or it throws a NullPointerException. It
     * appends the phone bytes at slot dwReceiverNum, enables MMS, blanks the title, writes the
     * config, then reads it back. True is returned only when both the write and the read succeed.
     */
    public static boolean addMmsReceiver(LoginHandle loginHandle, byte[] phone) {
        boolean result = false;
        mmsConfigs[0].dwEnable = 1;
        System.arraycopy(phone, 0, mmsConfigs[0].SZReceiver[mmsConfigs[0].dwReceiverNum], 0, phone.length);
        // The count is raised in the local copy even if SetDevConfig fails later, so a retry on
        // the same copy uses the next slot.
        mmsConfigs[0].dwReceiverNum++;
        String title = "";
        // Zero-filling the title and then copying the empty string's zero bytes leaves the title
        // all zeros.
        Arrays.fill(mmsConfigs[0].SZTitle, (byte) 0);
        System.arraycopy(title.getBytes(), 0, mmsConfigs[0].SZTitle, 0, title.getBytes().length);
        boolean success = INetSDK.SetDevConfig(loginHandle.handle, 40, -1, mmsConfigs, 5000);
        if (success) {
            Integer retlen = new Integer(0);
            success = INetSDK.GetDevConfig(loginHandle.handle, 40, -1, mmsConfigs, retlen, 5000);
            if (success) {
                Log.d(logTag, "GetDevConfig DEV_MMS_CFG success. enable:" + mmsConfigs[0].dwEnable + " type:" + (int) mmsConfigs[0].byType + " title:"
                        + new String(mmsConfigs[0].SZTitle).trim());
                result = true;
            }
        } else {
            Log.d(logTag, "SetDevConfig DEV_MMS_CFG failed." + INetSDK.GetLastError());
        }
        return result;
    }

    /**
     * True only when the interface query succeeds, the link-status query on the chosen interface
     * succeeds, and that interface reports bWorking. Any failure gives false.
     */
    public static boolean isNetworkWorking(LoginHandle loginHandle) {
        boolean isNetOk = false;

        // 64 entries are allocated and each one created before the call, so the SDK has objects to
        // fill.
        SDKDEV_NETINTERFACE_INFO[] netInfos = new SDKDEV_NETINTERFACE_INFO[64];
        for (int j = 0; j < netInfos.length; ++j) {
            netInfos[j] = new SDKDEV_NETINTERFACE_INFO();
        }

        Integer retlen = new Integer(0);
        // 69: query network interfaces
        boolean myret = INetSDK.QueryDevStateEx(loginHandle.handle,
                69,
                netInfos,
                5000,
                retlen);
        if (myret) {
            int nACount = retlen.intValue(); // 返回网卡个数
            Log.d(logTag, "网卡个数:" + retlen.intValue());
            ArrayList<String> netInterfaces = new ArrayList<>();
            // The loop trusts retlen as the number of filled entries. Names are trimmed of padding
            // and kept once each, in first-seen order.
            for (int j = 0; j < nACount; j++) {
                String name = new String(netInfos[j].szName).trim();
                if (!netInterfaces.contains(name)) {
                    netInterfaces.add(name);
                }
            }
            String ethName = selectNetworkInterface(netInterfaces);
            // 请求查询网络状态
            NET_IN_NETAPP_LINK_STATUS nstIn = new NET_IN_NETAPP_LINK_STATUS();
            Integer nLen = new Integer(0);
            // 网口通道
            System.arraycopy((ethName.getBytes()), 0, nstIn.szEthName, 0, (ethName.getBytes()).length);
            NET_OUT_NETAPP_LINK_STATUS out = new NET_OUT_NETAPP_LINK_STATUS();// 输出指定网口状态
            if (INetSDK.QueryNetStat(loginHandle.handle, 1,
                    nstIn, out, nLen, 5000)) {
                Log.d(logTag, "QueryNetStat success.");
                Log.d(logTag, "bWorking:" + out.bWorking + " bIPConflict:" + out.bIPConflict);

                if (out.bWorking) {
                    isNetOk = true;
                }
            } else {
                Log.d(logTag, "QueryNetStat failed." + INetSDK.GetLastError());
            }
        } else {
            Log.d(logTag, "QueryDevState failed." + INetSDK.GetLastError());
        }


        return isNetOk;
    }

    /**
     * Returns the first "eth2" or "wlan0" found in list order, so ["eth0", "wlan0", "eth2"] gives
     * "wlan0". When neither name is present, or the list is null or empty, it returns "eth2".
     */
    public static String selectNetworkInterface(ArrayList<String> interfaces) {
        if (null != interfaces && interfaces.size() > 0) {
            Iterator<String> iterator = interfaces.iterator();
            while (iterator.hasNext()) {
                String iface = iterator.next();
                if (iface.equals("eth2") || iface.equals("wlan0")) {
                    return iface;
                }
            }

            return "eth2";
        }

        return "eth2";
    }

    /**
     * The declared order (OUTSIDE, HOME, CUSTOM) does not match the bit positions used by the mode
     * helpers, so bits must not come from ordinal().
     */
    public enum AlarmBoxMode {
        OUTSIDE, // 离家
        HOME,   // 在家
        CUSTOM, // 自定义
    }

}
