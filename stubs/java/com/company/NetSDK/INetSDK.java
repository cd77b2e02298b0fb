/*
 * Answers the SDK's calls from DeviceDirectory's data file and from per-device state held in
 * memory, not from devices over the network. A login hands back a handle that sessions maps to its
 * device, and every later call finds the device by that handle, so a call with a handle from no
 * login, or from one already logged out, fails with NET_INVALID_HANDLE. Each call reports its
 * outcome through ok, which returns whether it succeeded and sets the code that GetLastError
 * gives. The waittime arguments are never waited on, so every call answers at once. Downloads and
 * device searches run on a thread of their own and report only through their callbacks.
 */
package com.company.NetSDK;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the device SDK's Java side (its native library is not served anywhere). It
 * answers for the devices of {@link DeviceDirectory}'s data file: a login is checked against the
 * file and refused with the SDK's error codes, and what a device returns (version, recorded
 * files, downloads, its MAC and initialization state in a search, its password rule) comes from
 * the file; a device not initialized yet takes its account from InitDevAccount. Queries and configs that the file doesn't describe fail
 * with the SDK's "not supported" code. Only the members that the app calls are here.
 */
public class INetSDK {
    public static final int NET_NOERROR = 0;
    public static final int NET_INVALID_HANDLE = 0x80000004;
    public static final int NET_NO_RECORD_FOUND = 0x80000018;
    public static final int NET_UNSUPPORTED = 0x80000015;
    public static final int NET_LOGIN_ERROR_PASSWORD = 0x80000064;
    public static final int NET_LOGIN_ERROR_USER = 0x80000065;
    public static final int NET_LOGIN_ERROR_LOCKED = 0x80000068;
    public static final int NET_LOGIN_ERROR_CONNECT = 0x8000006C;
    /** Wrong passwords in a row after which a device locks its user. */
    static final int LOCK_AFTER = 5;

    private static volatile int lastError = NET_NOERROR;
    private static final AtomicLong nextHandle = new AtomicLong(1000);
    private static final Map<Long, DeviceDirectory.Device> sessions = new ConcurrentHashMap<>();
    private static volatile CB_fMessageCallBack messageCallBack;

    /** Logs in to the device at szIP:nPort; returns 0 and sets out.nError when refused. */
    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out) {
        DeviceDirectory.Device device = DeviceDirectory.byAddress(text(in.szIP), in.nPort);
        int error;
        if (device == null) {
            error = NET_LOGIN_ERROR_CONNECT;
        } else {
            synchronized (device) {
                if (device.failedLogins >= LOCK_AFTER) {
                    error = NET_LOGIN_ERROR_LOCKED;
                } else if (!device.user.equals(text(in.szUserName))) {
                    error = NET_LOGIN_ERROR_USER;
                } else if (!device.initialized() || !device.password.equals(text(in.szPassword))) {
                    device.failedLogins++;
                    error = NET_LOGIN_ERROR_PASSWORD;
                } else {
                    device.failedLogins = 0;
                    error = NET_NOERROR;
                }
            }
        }
        out.nError = error;
        lastError = error;
        if (error != NET_NOERROR) {
            return 0;
        }
        long handle = nextHandle.incrementAndGet();
        sessions.put(handle, device);
        out.nChanNum = device.channels;
        out.szSerialNumber = device.serial;
        return handle;
    }

    public static int GetLastError() {
        return lastError;
    }

    public static boolean Logout(long lLoginID) {
        return ok(sessions.remove(lLoginID) != null ? NET_NOERROR : NET_INVALID_HANDLE);
    }

    /**
     * Only forgets the login handles: stored configs, arm states, passwords and open door-record
     * searches stay, and later calls still work without initialising again, unlike the SDK, where
     * nothing works after Cleanup until it is initialised anew.
     */
    public static void Cleanup() {
        sessions.clear();
    }

    public static boolean SetOptimizeMode(int nMode, Object pParam) {
        return true;
    }

    /**
     * The body is empty, so no connect or wait time set here takes effect, whereas the SDK uses
     * these parameters for its network timeouts; this class never waits on anything.
     */
    public static void SetNetworkParam(NET_PARAM stNetParam) {
    }

    /**
     * The callback is only stored: nothing in this class ever calls messageCallBack, so no device
     * or alarm message reaches the app, unlike the SDK, which hands device messages to it.
     */
    public static void SetDVRMessCallBack(CB_fMessageCallBack cbMessage) {
        messageCallBack = cbMessage;
    }

    public static boolean SetDeviceMode(long lLoginID, int emType, int nValue) {
        return ok(session(lLoginID) != null ? NET_NOERROR : NET_INVALID_HANDLE);
    }

    /** Type 15 (SDKDEV_VERSION_INFO) answers the device type and software version of the file. */
    public static boolean QueryDevState(long lLoginID, int nType, Object pBuf, int waittime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        if (nType == 15 && pBuf instanceof SDKDEV_VERSION_INFO) {
            SDKDEV_VERSION_INFO info = (SDKDEV_VERSION_INFO) pBuf;
            copy(device.type, info.szDevType);
            copy(device.version, info.szSoftWareVersion);
            return ok(NET_NOERROR);
        }
        if (nType == 5497 && pBuf instanceof NET_GET_WIRELESS_DEVICE_STATE && device.wpanHost) {
            NET_GET_WIRELESS_DEVICE_STATE state = (NET_GET_WIRELESS_DEVICE_STATE) pBuf;
            int count = 0;
            for (int i = state.nStartIndex; i < device.wpans.size() && count < state.nQueryNum; i++, count++) {
                copy(device.wpans.get(i)[0], state.pstuDeviceInfo[count].szSN);
                copy(device.wpans.get(i)[1], state.pstuDeviceInfo[count].szName);
            }
            state.nRetQueryNum = count;
            return ok(NET_NOERROR);
        }
        if (nType == 2 && pBuf instanceof SDK_HARDDISK_STATE) {
            return ok(DeviceFacts.diskState(device.serial, (SDK_HARDDISK_STATE) pBuf));
        }
        return ok(NET_UNSUPPORTED);
    }

    public static boolean QueryDevStateEx(long lLoginID, int nType, Object[] pBuf, int waittime, Integer nRetLen) {
        return unsupported(lLoginID);
    }

    public static boolean QuerySystemInfo(long lLoginID, int nSystemType, Object pSysInfoBuffer, int waittime) {
        return unsupported(lLoginID);
    }

    public static boolean QueryProductionDefinition(long lLoginID, SDK_PRODUCTION_DEFNITION pstuProdDef, int nWaitTime) {
        return unsupported(lLoginID);
    }

    /** The device's alarm outputs of the kind ("alarmout" lines) fill the first entries; the rest are cleared to null. */
    public static boolean QueryIOControlState(long lLoginID, int emType, Object[] pState, Integer nIOCount, int waittime) {
        DeviceDirectory.Device device = session(lLoginID);
        return device == null ? ok(NET_INVALID_HANDLE) : ok(DeviceFacts.ioStates(device.serial, emType, pState));
    }

    public static boolean QueryNewSystemInfo(long lLoginID, String szCommand, int nChannelID, char[] szOutBuffer, Integer nError, int waittime) {
        if ("mobilePushNotification.getCaps".equals(szCommand)) return pushCaps(session(lLoginID), szOutBuffer);
        if (ACCESS_COMMANDS.contains(szCommand)) return accessControlInfo(session(lLoginID), szOutBuffer);
        if (DEVICE_ABILITY_COMMANDS.contains(szCommand)) return deviceAbility(lLoginID, szCommand, szOutBuffer);
        return unsupported(lLoginID);
    }

    /** The access control commands that a door station answers (accessControlInfo). */
    private static final java.util.List<String> ACCESS_COMMANDS = java.util.Arrays.asList("accessControlManager.getCaps");

    /** A door station's access control caps: one access control group for each of its doors. */
    private static boolean accessControlInfo(DeviceDirectory.Device device, char[] out) {
        if (device == null || device.doors == 0 || out == null) {
            return ok(device == null ? NET_INVALID_HANDLE : NET_UNSUPPORTED);
        }
        String caps = "{\"nAccessControlGroups\":" + device.doors + "}";
        java.util.Arrays.fill(out, '\0');
        caps.getChars(0, Math.min(caps.length(), out.length - 1), out, 0);
        return ok(NET_NOERROR);
    }

    private static final java.util.List<String> DEVICE_ABILITY_COMMANDS = java.util.Arrays.asList("eventManager.getCaps", "alarmGateway.getCaps");

    /** The device's answer to an ability command ("ability" lines of the data file, F-devices); not supported without one. */
    private static boolean deviceAbility(long lLoginID, String szCommand, char[] szOutBuffer) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        for (String[] f : DeviceFacts.of("ability", device.serial)) {
            if (f[0].equals(szCommand) && f.length > 1 && szOutBuffer != null) {
                java.util.Arrays.fill(szOutBuffer, '\0');
                f[1].getChars(0, Math.min(f[1].length(), szOutBuffer.length - 1), szOutBuffer, 0);
                return ok(NET_NOERROR);
            }
        }
        return ok(NET_UNSUPPORTED);
    }

    public static boolean QueryNetStat(long lLoginID, int emType, Object lpInBuffer, Object lpOutBuffer, Integer nOutLen, int waittime) {
        return unsupported(lLoginID);
    }

    public static boolean GetMobileSIMInfo(long lLoginID, int emType, Object pInBuf, Object pOutBuf, int nWaitTime) {
        return unsupported(lLoginID);
    }

    /** A config the device offers ("config" lines of the file) reads back what was last set. */
    public static boolean GetConfig(long lLoginID, int emCfgOpType, int nChannelID, Object szOutBuffer, int waittime, Object reserve) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null || !device.configs.contains(emCfgOpType)) {
            return unsupported(lLoginID);
        }
        byte[] stored = device.configValues.get(emCfgOpType + "/" + nChannelID);
        if (stored != null) {
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(stored))) {
                Object value = in.readObject();
                if (value instanceof byte[] && szOutBuffer instanceof byte[]) {
                    System.arraycopy(value, 0, szOutBuffer, 0, Math.min(((byte[]) value).length, ((byte[]) szOutBuffer).length));
                }
                for (Field field : value.getClass().getFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.set(szOutBuffer, field.get(value));
                    }
                }
            } catch (Exception e) {
                return ok(NET_UNSUPPORTED);
            }
        }
        return ok(NET_NOERROR);
    }

    public static boolean SetConfig(long lLoginID, int emCfgOpType, int nChannelID, Object szInBuffer, int waittime, Object restart, Object reserve) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null || !device.configs.contains(emCfgOpType)) {
            return unsupported(lLoginID);
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(szInBuffer);
        } catch (IOException e) {
            return ok(NET_UNSUPPORTED);
        }
        device.configValues.put(emCfgOpType + "/" + nChannelID, bytes.toByteArray());
        return ok(NET_NOERROR);
    }

    /** The numbered device configs work as GetConfig/SetConfig, on the first struct of the array. */
    public static boolean GetDevConfig(long lLoginID, int dwCommand, int lChannel, Object[] lpOutBuffer, Integer lpBytesReturned, int waittime) {
        return lpOutBuffer != null && lpOutBuffer.length > 0 ? GetConfig(lLoginID, dwCommand, lChannel, lpOutBuffer[0], waittime, null) : unsupported(lLoginID);
    }

    public static boolean SetDevConfig(long lLoginID, int dwCommand, int lChannel, Object[] lpInBuffer, int waittime) {
        return lpInBuffer != null && lpInBuffer.length > 0 ? SetConfig(lLoginID, dwCommand, lChannel, lpInBuffer[0], waittime, null, null) : unsupported(lLoginID);
    }

    public static boolean GetNewDevConfig(long lLoginID, String szCommand, int nChannelID, char[] szOutBuffer, int dwOutBufferSize, Integer error, int waittime) {
        String config = session(lLoginID) == null ? null : storedConfig(session(lLoginID), szCommand, nChannelID);
        if (config != null && szOutBuffer != null) {
            java.util.Arrays.fill(szOutBuffer, '\0');
            config.getChars(0, Math.min(config.length(), szOutBuffer.length - 1), szOutBuffer, 0);
            return ok(NET_NOERROR);
        }
        return unsupported(lLoginID);
    }

    public static boolean SetNewDevConfig(long lLoginID, String szCommand, int nChannelID, char[] szInBuffer, int dwInBufferSize, Integer error, Integer restart, int waittime) {
        if (session(lLoginID) != null && szInBuffer != null && !"ChannelTitle".equals(szCommand)) {
            newConfigs.put(configKey(session(lLoginID), szCommand, nChannelID), new String(szInBuffer, 0, Math.min(dwInBufferSize, szInBuffer.length)).trim());
            return ok(NET_NOERROR);
        }
        return unsupported(lLoginID);
    }

    public static boolean GetDevCaps(long lLoginID, int nType, Object pInBuf, Object pOutBuf, int nWaitTime) {
        return unsupported(lLoginID);
    }

    public static boolean ParseData(String szCommand, char[] szInBuffer, Object lpOutBuffer, Object reserved) {
        if ("ChannelTitle".equals(szCommand) && lpOutBuffer instanceof AV_CFG_ChannelName) {
            return parseChannelTitle(szInBuffer, (AV_CFG_ChannelName) lpOutBuffer);
        }
        if ((PICTURE_CONFIGS.containsKey(szCommand) || "VTOCallInfo".equals(szCommand) || ACCESS_COMMANDS.contains(szCommand) || "eventManager.getCaps".equals(szCommand)) && szInBuffer != null && lpOutBuffer != null) {
            return parseFields(szInBuffer, lpOutBuffer);
        }
        return ok(NET_UNSUPPORTED);
    }

    public static boolean PacketData(String szCommand, Object lpInBuffer, char[] szOutBuffer, int dwOutBufferSize) {
        if (("MobilePushNotification".equals(szCommand) || PICTURE_CONFIGS.containsKey(szCommand)) && lpInBuffer != null && szOutBuffer != null) {
            return packFields(lpInBuffer, szOutBuffer);
        }
        return ok(NET_UNSUPPORTED);
    }

    /** The Wi-Fi networks that the logged-in device sees (out.nCount and out.stuInfo). */
    public static boolean GetWlanAccessPoints(long lLoginID, NET_OUT_WLAN_ACCESSPOINT pOut, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        pOut.nCount = device.wlans.size();
        pOut.stuInfo = new NET_WLAN_ACCESSPOINT_INFO[pOut.nCount];
        for (int i = 0; i < pOut.nCount; i++) {
            DeviceDirectory.Wlan w = device.wlans.get(i);
            NET_WLAN_ACCESSPOINT_INFO info = new NET_WLAN_ACCESSPOINT_INFO();
            copy(w.ssid, info.szSSID);
            info.nAuthMode = w.authMode;
            info.nEncrAlgr = w.encrAlgr;
            pOut.stuInfo[i] = info;
        }
        return ok(NET_NOERROR);
    }

    /**
     * Tells the logged-in device to join a Wi-Fi network it sees; refused with the SDK's password
     * error when the network's password doesn't match, or "not supported" for an unseen network.
     */
    public static boolean JoinWlan(long lLoginID, String szSSID, String szPassword, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        for (DeviceDirectory.Wlan w : device.wlans) {
            if (w.ssid.equals(szSSID)) {
                if (!w.password.equals(szPassword == null ? "" : szPassword)) {
                    return ok(NET_LOGIN_ERROR_PASSWORD);
                }
                device.joinedWlan = w.ssid;
                return ok(NET_NOERROR);
            }
        }
        return ok(NET_UNSUPPORTED);
    }

    /** The password rule that the device with the MAC gives for its initialization. */
    public static boolean GetPwdSpecification(NET_IN_PWD_SPECI pIn, NET_OUT_PWD_SPECI pOut, int nWaitTime, String szLocalIp) {
        DeviceDirectory.Device device = DeviceDirectory.byMac(text(pIn.szMac));
        if (device == null) {
            return ok(NET_LOGIN_ERROR_CONNECT);
        }
        if (device.pwdType == null) {
            return ok(NO_PWD_RULE);
        }
        pOut.nMinPwdLen = device.minPwdLen;
        pOut.nMaxPwdLen = device.maxPwdLen;
        copy(device.pwdType, pOut.szType);
        copy(device.pwdChars, pOut.szCharList);
        return ok(NET_NOERROR);
    }

    /** Initializes the device with the MAC: its user and password become the ones given. */
    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT pInitAccountIn, NET_OUT_INIT_DEVICE_ACCOUNT pInitAccountOut, int dwWaitTime, String szLocalIp) {
        DeviceDirectory.Device device = DeviceDirectory.byMac(text(pInitAccountIn.szMac));
        if (device == null) {
            return ok(NET_LOGIN_ERROR_CONNECT);
        }
        String password = text(pInitAccountIn.szPwd);
        synchronized (device) {
            // a device without a password rule leaves the check to the app
            if (device.initialized() || device.pwdType != null && (password.length() < device.minPwdLen || password.length() > device.maxPwdLen)) {
                return ok(NET_UNSUPPORTED);
            }
            device.user = text(pInitAccountIn.szUserName);
            device.password = password;
        }
        return ok(NET_NOERROR);
    }

    public static boolean GetVK(long lLoginID, NET_IN_GET_VKINFO pInParam, NET_OUT_GET_VKINFO pOutParam, int nWaitTime) {
        return unsupported(lLoginID);
    }

    public static long AttachVK(long lLoginID, NET_IN_ATTACH_VK pInParam, NET_OUT_ATTACH_VK pOutParam, int nWaitTime) {
        unsupported(lLoginID);
        return 0;
    }

    public static boolean DetachVK(long lAttachHandle, int nWaitTime) {
        return ok(NET_INVALID_HANDLE);
    }

    public static boolean GetLensInfo(long lLoginID, NET_IN_GETLENSINFO pInParam, NET_OUT_GETLENSINFO pOutParam, int nWaitTime) {
        return unsupported(lLoginID);
    }

    public static boolean AdjustRelativeLensFocus(long lLoginID, NET_IN_ADJUSTRELATIVELENSFOCUS pInParam, NET_OUT_ADJUSTRELATIVELENSFOCUS pOutParam, int nWaitTime) {
        return unsupported(lLoginID);
    }

    /**
     * Arms or disarms areas 1..8 of the device (arm type 1 total, 2 P1, 3 P2, 4 disarm, as the
     * area screen sends them); the device's own password must be given. The states stay for
     * GetAlarmMode in its numbering (see armState).
     */
    public static boolean SetAlarmMode(long lLoginID, NET_IN_SET_ALARMMODE pInParam, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        if (!device.password.equals(text(pInParam.szPwd))) {
            return ok(NET_LOGIN_ERROR_PASSWORD);
        }
        for (int i = 0; i < pInParam.nAreaNum; i++) {
            int area = pInParam.arrAreas[i];
            if (area < 1 || area > device.armStates.length) {
                return ok(NET_UNSUPPORTED);
            }
            if (pInParam.emArmType < 1 || pInParam.emArmType > 4) {
                return ok(NET_UNSUPPORTED);
            }
            device.armStates[area - 1] = armState(device.armStates[area - 1], pInParam.emArmType);
        }
        return ok(NET_NOERROR);
    }

    /**
     * An area's state after an arm type, in the numbering that GetAlarmMode answers (1 total,
     * 2 P1, 3 P2, 4 P1 and P2, 6 disarmed): P1 on an area armed in P2 (or P2 on P1) arms both.
     */
    private static int armState(int state, int armType) {
        if (armType == 4) {
            return 6;
        }
        if (armType == 2 && (state == 3 || state == 4) || armType == 3 && (state == 2 || state == 4)) {
            return 4;
        }
        return armType;
    }

    /** The arming state of each of the device's areas. */
    public static boolean GetAlarmMode(long lLoginID, NET_OUT_GET_ALARMMODE pOutParam, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        pOutParam.nArmModeRet = device.armStates.length;
        for (int i = 0; i < device.armStates.length; i++) {
            pOutParam.stuArmMode[i].emArmState = device.armStates[i];
        }
        return ok(NET_NOERROR);
    }

    /** Changes the device user's password; the old one must match. */
    public static boolean ModifyPassword(long lLoginID, String szUserName, String szOldPwd, String szNewPwd, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        synchronized (device) {
            if (!device.user.equals(szUserName)) {
                return ok(NET_LOGIN_ERROR_USER);
            }
            if (!device.password.equals(szOldPwd)) {
                return ok(NET_LOGIN_ERROR_PASSWORD);
            }
            device.password = szNewPwd;
        }
        return ok(NET_NOERROR);
    }

    /** Renames the user (user id) of the device's smart lock (serial); false for an unknown one. */
    public static boolean SetSmartLockUsername(long lLoginID, NET_IN_SET_SMART_LOCK_USERNAME pInParam, NET_OUT_SET_SMART_LOCK_USERNAME pOutParam, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        String lock = text(pInParam.szSerialNumber);
        String user = text(pInParam.szUserID);
        for (String[] u : device.lockUsers) {
            if (u[0].equals(lock) && u[1].equals(user)) {
                u[3] = text(pInParam.szName);
                return ok(NET_NOERROR);
            }
        }
        return ok(NET_UNSUPPORTED);
    }

    /** The users registered on the device's smart lock (serial), from nOffset on. */
    public static boolean GetSmartLockRegisterInfo(long lLoginID, NET_IN_GET_SMART_LOCK_REGISTER_INFO pInParam, NET_OUT_GET_SMART_LOCK_REGISTER_INFO pOutParam, int nWaitTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        String lock = text(pInParam.szSerialNumber);
        java.util.List<String[]> users = new java.util.ArrayList<>();
        for (String[] u : device.lockUsers) {
            if (u[0].equals(lock)) {
                users.add(u);
            }
        }
        if (users.isEmpty()) {
            return ok(NET_UNSUPPORTED);
        }
        int from = Math.min(Math.max(pInParam.nOffset, 0), users.size());
        pOutParam.nTotalCount = users.size();
        pOutParam.nReturnCount = users.size() - from;
        pOutParam.stuRegisterInfo = new NET_SMART_LOCK_REGISTER_INFO[pOutParam.nReturnCount];
        for (int i = 0; i < pOutParam.nReturnCount; i++) {
            NET_SMART_LOCK_REGISTER_INFO info = new NET_SMART_LOCK_REGISTER_INFO();
            info.emType = Integer.parseInt(users.get(from + i)[2]);
            copy(users.get(from + i)[3], info.szName);
            copy(users.get(from + i)[1], info.szUserID);
            pOutParam.stuRegisterInfo[i] = info;
        }
        return ok(NET_NOERROR);
    }

    /** PTZ commands and device controls are taken by a device in the file's channel range; a started move moves the channel's PTZ position. */
    public static boolean SDKPTZControl(long lLoginID, int nChannelID, int dwPTZCommand, byte param1, byte param2, byte param3, boolean dwStop) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device != null && !dwStop && nChannelID >= 0 && nChannelID < device.channels) {
            // up 0, down 1, left 2, right 3, zoom in/out 4/5, left-up 32, right-up 33, left-down 34, right-down 35
            int c = dwPTZCommand;
            int[] at = device.ptz.computeIfAbsent(nChannelID, k -> new int[3]);
            at[0] += c == 2 || c == 32 || c == 34 ? -param2 : c == 3 || c == 33 || c == 35 ? param2 : 0;
            at[1] += c == 0 || c == 32 || c == 33 ? param2 : c == 1 || c == 34 || c == 35 ? -param2 : 0;
            at[2] += c == 4 ? param2 : c == 5 ? -param2 : 0;
        }
        return ok(device == null ? NET_INVALID_HANDLE : nChannelID >= 0 && nChannelID < device.channels ? NET_NOERROR : NET_UNSUPPORTED);
    }

    public static boolean ControlDevice(long lLoginID, int emType, Object param, int waittime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device != null && emType == 420 && param instanceof NET_CTRL_LOWRATEWPAN_REMOVE) {
            String serial = text(((NET_CTRL_LOWRATEWPAN_REMOVE) param).szSerialNumber);
            for (String[] part : device.wpans) {
                if (part[0].equals(serial)) {
                    device.wpans.remove(part);
                    return ok(NET_NOERROR);
                }
            }
            return ok(NET_UNSUPPORTED);
        }
        return ok(device == null ? NET_INVALID_HANDLE : doorOrAlarmControl(device, param));
    }

    /**
     * A door opens only on a device with that door; alarms clear (all for channel -1) and the bell
     * stops only on a device that takes alarms. Other controls are taken by any device.
     */
    private static int doorOrAlarmControl(DeviceDirectory.Device device, Object param) {
        if (param instanceof NET_CTRL_ACCESS_OPEN) {
            int door = ((NET_CTRL_ACCESS_OPEN) param).nChannelID;
            return door >= 0 && door < device.doors ? NET_NOERROR : NET_UNSUPPORTED;
        }
        if (param instanceof NET_CTRL_CLEAR_ALARM || param instanceof NET_CTRL_ALARMBELL) {
            if (!device.alarmHost) {
                return NET_UNSUPPORTED;
            }
            if (param instanceof NET_CTRL_CLEAR_ALARM) {
                int channel = ((NET_CTRL_CLEAR_ALARM) param).nChannelID;
                if (channel < 0) {
                    device.alarms.clear();
                } else {
                    device.alarms.remove(channel);
                }
            }
        }
        return NET_NOERROR;
    }

    /** The recorded files of the channel that overlap [start, end], as the data file lists them. */
    public static boolean QueryRecordFile(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart, NET_TIME tmEnd,
                                          String pchCardid, NET_RECORDFILE_INFO[] stFileInfo, Integer nFileCount, int waittime, boolean bTime) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            return ok(NET_INVALID_HANDLE);
        }
        long from = DeviceDirectory.seconds(tmStart);
        long to = DeviceDirectory.seconds(tmEnd);
        int count = 0;
        for (DeviceDirectory.Record r : device.records) {
            if (count == stFileInfo.length) {
                break;
            }
            if (r.channel == nChannelId && DeviceDirectory.seconds(r.start) < to && DeviceDirectory.seconds(r.end) > from) {
                NET_RECORDFILE_INFO info = stFileInfo[count++];
                info.ch = r.channel;
                info.starttime = copy(r.start);
                info.endtime = copy(r.end);
                info.nRecordFileType = (byte) r.type;
                info.size = r.sizeKb;
                info.filename = new char[124];
                r.file.getChars(0, Math.min(r.file.length(), info.filename.length), info.filename, 0);
            }
        }
        setInteger(nFileCount, count);
        return ok(count > 0 ? NET_NOERROR : NET_NO_RECORD_FOUND);
    }

    /**
     * Copies a file that the device holds to sSavedFileName on another thread, then reports the
     * progress and the end (-1) to the callback: a picture ("picture" lines of the data file) as a
     * JPEG of its size and colour, a recorded file ("record" lines) at its size (the stream itself
     * is not rebuilt: its bytes are zeros). A path the device doesn't hold is refused.
     */
    public static long DownloadByRecordFile(long lLoginID, final NET_RECORDFILE_INFO lpRecordFile, final String sSavedFileName, final CB_fDownLoadPosCallBack cbDownLoadPos) {
        DeviceDirectory.Device device = session(lLoginID);
        if (device == null) {
            ok(NET_INVALID_HANDLE);
            return 0;
        }
        String path = text(lpRecordFile.filename);
        byte[] found = null;
        for (DeviceDirectory.Record r : device.records) {
            if (r.file.equals(path)) {
                found = new byte[r.sizeKb * 1024];
            }
        }
        for (String[] picture : device.pictures) {
            if (picture[3].equals(path)) {
                found = jpeg(Integer.parseInt(picture[0]), Integer.parseInt(picture[1]), Integer.parseInt(picture[2], 16));
            }
        }
        if (found == null) {
            ok(NET_NO_RECORD_FOUND);
            return 0;
        }
        final byte[] content = found;
        final long handle = nextHandle.incrementAndGet();
        final int total = (content.length + 1023) / 1024;
        // Progress is reported only twice, both times after the whole file is written (total of
        // total, then -1), whereas the SDK reports progress as the data arrives from the device.
        new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(sSavedFileName)) {
                out.write(content);
            } catch (IOException e) {
                // the callback still hears of the end
            }
            if (cbDownLoadPos != null) {
                cbDownLoadPos.invoke(handle, total, total);
                cbDownLoadPos.invoke(handle, total, -1);
            }
        }, "NetSDK-download").start();
        ok(NET_NOERROR);
        return handle;
    }

    /** A picture of one colour (RRGGBB), JPEG-encoded. */
    private static byte[] jpeg(int width, int height, int rgb) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff000000 | rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        picture.recycle();
        return out.toByteArray();
    }

    public static long DownloadByTimeEx2(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart, NET_TIME tmEnd,
                                         String sSavedFileName, Object cbTimeDownLoadPos, Object fDownLoadDataCallBack, int scType, Object pReserved) {
        unsupported(lLoginID);
        return 0;
    }

    /**
     * Always succeeds and stops nothing: the writing thread still finishes the file and still
     * calls the callback, unlike the SDK, where stopping ends the transfer.
     */
    public static boolean StopDownload(long lFileHandle) {
        return ok(NET_NOERROR);
    }

    /** Type 5 searches the door-open records ("dooropen" lines) between the two NET_TIMEs of the condition. */
    public static long FindFileEx(long lLoginID, int emType, Object pQueryCondition, int waittime) {
        DeviceDirectory.Device device = session(lLoginID);
        long find = device != null && emType == 5 ? DeviceFacts.findDoorRecords(device.serial, pQueryCondition) : 0;
        if (find == 0) {
            unsupported(lLoginID);
        }
        return find;
    }

    public static int FindNextFileEx(long lFindHandle, int nFilecount, Object[] pMediaFileInfo, int waittime) {
        return pMediaFileInfo == null ? 0 : DeviceFacts.nextDoorRecords(lFindHandle, nFilecount, pMediaFileInfo);
    }

    public static boolean FindCloseEx(long lFindHandle) {
        DeviceFacts.closeSearch(lFindHandle);
        return true;
    }

    /** Reports each device of the data file as found on the local network, on another thread. */
    public static long StartSearchDevices(final CB_fSearchDevicesCB cbSearchDevices) {
        final long handle = nextHandle.incrementAndGet();
        new Thread(() -> {
            for (DeviceDirectory.Device device : DeviceDirectory.devices()) {
                DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
                copy(device.serial, info.szSerialNo);
                copy(device.mac, info.szMac);
                info.byInitStatus = (byte) (device.initialized() ? 2 : 1);
                copy(device.address, info.szIP);
                info.nPort = device.port;
                cbSearchDevices.invoke(info);
            }
        }, "NetSDK-search").start();
        return handle;
    }

    /**
     * Always true, and the search thread is not stopped, so devices may still be reported after
     * this returns, unlike the SDK, where stopping ends the search.
     */
    public static boolean StopSearchDevices(long lSearchHandle) {
        return true;
    }

    /** The push capabilities of the device ("pushcaps" lines of the data file), as {"caps":{name:true}}. */
    private static boolean pushCaps(DeviceDirectory.Device device, char[] out) {
        if (device == null || device.pushCaps.isEmpty()) {
            return ok(device == null ? NET_INVALID_HANDLE : NET_UNSUPPORTED);
        }
        org.json.JSONObject caps = new org.json.JSONObject();
        try {
            for (String name : device.pushCaps) {
                caps.put(name, true);
            }
            String text = new org.json.JSONObject().put("caps", caps).toString();
            java.util.Arrays.fill(out, '\0');
            text.getChars(0, Math.min(text.length(), out.length - 1), out, 0);
        } catch (org.json.JSONException e) {
            return ok(NET_UNSUPPORTED);
        }
        return ok(NET_NOERROR);
    }

    static DeviceDirectory.Device session(long lLoginID) {
        return sessions.get(lLoginID);
    }

    private static boolean unsupported(long lLoginID) {
        return ok(session(lLoginID) != null ? NET_UNSUPPORTED : NET_INVALID_HANDLE);
    }

    private static boolean ok(int error) {
        lastError = error;
        return error == NET_NOERROR;
    }

    private static String text(char[] chars) {
        String s = new String(chars);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end);
    }

    private static void copy(String text, byte[] to) {
        byte[] b = text.getBytes();
        System.arraycopy(b, 0, to, 0, Math.min(b.length, to.length - 1));
    }

    private static NET_TIME copy(NET_TIME t) {
        NET_TIME c = new NET_TIME();
        c.dwYear = t.dwYear;
        c.dwMonth = t.dwMonth;
        c.dwDay = t.dwDay;
        c.dwHour = t.dwHour;
        c.dwMinute = t.dwMinute;
        c.dwSecond = t.dwSecond;
        return c;
    }

    /**
     * The SDK hands counts back in the Integer objects that the caller made with new Integer(0);
     * a shared, cached box is left alone.
     */
    static void setInteger(Integer box, int value) {
        if (box == null || box == Integer.valueOf(box.intValue())) {
            return;
        }
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class)
                    .invoke(unsafe, Integer.class.getDeclaredField("value"));
            unsafe.getClass().getMethod("putInt", Object.class, long.class, int.class).invoke(unsafe, box, offset, value);
        } catch (ReflectiveOperationException e) {
            // the count stays as it was
        }
    }

    /** The device gives no password rule for its initialization: the app checks its own. */
    static final int NO_PWD_RULE = 0x8000004F;

    private static boolean parseChannelTitle(char[] in, AV_CFG_ChannelName name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"Name\"\\s*:\\s*\"([^\"]*)\"").matcher(text(in));
        if (!m.find()) {
            return ok(NET_UNSUPPORTED);
        }
        java.util.Arrays.fill(name.szName, (byte) 0);
        copy(m.group(1), name.szName);
        return ok(NET_NOERROR);
    }

    /** The configs set on the devices while the program runs, by device, command and channel. */
    private static final java.util.Map<String, String> newConfigs = new java.util.concurrent.ConcurrentHashMap<>();

    private static String configKey(DeviceDirectory.Device device, String command, int channel) {
        return device.serial + "/" + command + "/" + channel;
    }

    /** The push config packed as JSON of its public fields, for SetNewDevConfig to keep per device. */
    private static boolean packFields(Object config, char[] out) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            for (Field f : config.getClass().getFields()) {
                json.put(f.getName(), org.json.JSONObject.wrap(f.get(config)));
            }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            return ok(NET_UNSUPPORTED);
        }
        String text = json.toString();
        java.util.Arrays.fill(out, '\0');
        text.getChars(0, Math.min(text.length(), out.length - 1), out, 0);
        return ok(text.length() < out.length ? NET_NOERROR : NET_UNSUPPORTED);
    }

    /** Asks the device for a key frame on the channel's stream: true for a logged-in device. */
    public static boolean MakeKeyFrame(long lLoginID, int nChannelID, int nSubChannel) {
        return ok(session(lLoginID) != null ? NET_NOERROR : NET_INVALID_HANDLE);
    }

    /** The preview's picture configs, with what a device that has none stored answers (JSON of the struct's fields). */
    private static final java.util.Map<String, String> PICTURE_CONFIGS = new java.util.HashMap<>();

    static {
        PICTURE_CONFIGS.put("VideoColor", "{\"nBrightness\":50,\"nContrast\":50,\"nSaturation\":50,\"nHue\":50}");
        PICTURE_CONFIGS.put("Encode", "{\"nMainFrameRate\":25,\"nExtraFrameRate\":15}");
        PICTURE_CONFIGS.put("VideoInOptions", "{\"bMirror\":false,\"bFlip\":false,\"byRotate90\":0}");
    }

    /**
     * The config set on the device's channel, else for a channel it has: its title as the device
     * sends it ({"Name":"..."}, the channels named by number) or a picture config's default.
     */
    private static String storedConfig(DeviceDirectory.Device device, String command, int channel) {
        if ("VTOCallInfo".equals(command)) {
            return device.vtoCallInfo;
        }
        String config = newConfigs.get(configKey(device, command, channel));
        if (config != null || channel < 0 || channel >= device.channels) {
            return config;
        }
        return "ChannelTitle".equals(command) ? "{\"Name\":\"Channel" + (channel + 1) + "\"}" : PICTURE_CONFIGS.get(command);
    }

    /** A config packed by packFields, back into the struct's public fields of the same names. */
    private static boolean parseFields(char[] in, Object config) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(new String(in).trim());
            for (Field f : config.getClass().getFields()) {
                if (json.has(f.getName()) && f.getType() == boolean.class) {
                    f.setBoolean(config, json.getBoolean(f.getName()));
                } else if (json.has(f.getName()) && f.getType() == int.class) {
                    f.setInt(config, json.getInt(f.getName()));
                }
            }
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            return ok(NET_UNSUPPORTED);
        }
        return ok(NET_NOERROR);
    }

    /** Sets the modes (or switch states) of the device's alarm outputs named in the entries. */
    public static boolean IOControl(long lLoginID, int emType, Object[] pState, int nIOCount) {
        DeviceDirectory.Device device = session(lLoginID);
        return device == null ? ok(NET_INVALID_HANDLE) : ok(DeviceFacts.setIoStates(device.serial, emType, pState));
    }
}
