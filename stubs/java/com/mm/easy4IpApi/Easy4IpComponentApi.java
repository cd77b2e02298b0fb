package com.mm.easy4IpApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in: the cloud client SDK (Java side of a native library) is not served anywhere and the
 * cloud server behind it is not rebuilt. This class does the client's own work for real (AES
 * encryption of stored passwords, the signed authorization) and keeps what the app sends to the
 * server on this machine, per device serial: bell volume and ring, PIR settings, linked devices,
 * share list; a device's new name goes to the cloud stand-in. A device's firmware version and
 * upgrade offer come from the device data file (stubs/devices.txt, "firmware" lines), and an
 * upgrade to the offered package is kept. The device list and a device check are asked of the
 * cloud stand-in (through the app's CloudManager) and of stubs/devices.txt (class, "platform"
 * lines). Calls that only a real server or device could answer answer empty, with GetErrorCode()
 * giving ERROR_NOT_SUPPORTED.
 */
public class Easy4IpComponentApi {
    public static final int RESULT_SUCCESS = 20000;
    public static final int ERROR_NOT_SUPPORTED = -2;
    public static final int ERROR_BAD_REQUEST = -3;

    /** The FAQ/cloud media server is this machine; the port is set with -Deasy4ip.faq.port. */
    private static final String FAQ_SERVER_IP = "127.0.0.1";

    private static final String[] DEFAULT_RINGS = {"Ring 1", "Ring 2", "Ring 3", "Ring 4", "Ring 5"};

    private static final Easy4IpComponentApi INSTANCE = new Easy4IpComponentApi();

    private final Map<String, Integer> ringVolumes = new HashMap<>();
    private final Map<String, Integer> ringIndexes = new HashMap<>();
    private final Map<String, String> pirConfigs = new HashMap<>();
    private final Map<String, Set<String>> links = new HashMap<>();
    private final Map<String, List<String>> shares = new HashMap<>();
    private volatile int errorCode = RESULT_SUCCESS;

    public static Easy4IpComponentApi instance() {
        return INSTANCE;
    }

    // ---- client-side crypto ----

    public String AesEncrypt256(String key, String plain) {
        return encrypt(sha256(key), plain);
    }

    public String AesDecrypt256(String key, String cipherText) {
        return decrypt(sha256(key), cipherText);
    }

    public String AesEncrypt(String key, String plain) {
        return encrypt(md5(key), plain);
    }

    public String AesDecrypt(String key, String cipherText) {
        return decrypt(md5(key), cipherText);
    }

    /** A signature of user and password over a timestamp and a random nonce, as JSON. */
    public String GenerateAuthorization(String user, String password) {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            String nonce = Base64.getEncoder().encodeToString(random);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(bytes(password), "HmacSHA256"));
            byte[] sign = mac.doFinal(bytes(nullToEmpty(user) + timestamp + nonce));
            JSONObject json = new JSONObject();
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("sign", Base64.getEncoder().encodeToString(sign));
            return json.toString();
        } catch (Exception e) {
            errorCode = ERROR_BAD_REQUEST;
            return "";
        }
    }

    public String GetFaqSvrIp() {
        return FAQ_SERVER_IP;
    }

    public int GetFaqSvrPort() {
        return Integer.getInteger("easy4ip.faq.port", 0);
    }

    public int GetErrorCode() {
        return errorCode;
    }

    // ---- settings kept for the account's devices ----

    public synchronized String GetRingMusicSize(String sn, String body) {
        Integer volume = ringVolumes.get(sn);
        return success().put("percent", volume == null ? 50 : volume).toString();
    }

    public synchronized String SetRingMusicSize(String sn, String body) {
        JSONObject request = parse(body);
        if (request == null || !request.has("percent")) {
            return failure();
        }
        ringVolumes.put(sn, request.optInt("percent"));
        return success().toString();
    }

    public synchronized String GetBellMusicList(String sn, String body) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < DEFAULT_RINGS.length; i++) {
            list.put(new Obj().put("index", i).put("name", DEFAULT_RINGS[i]).json);
        }
        Integer index = ringIndexes.get(sn);
        return success().put("ringIndex", index == null ? 0 : index).put("list", list).toString();
    }

    public synchronized String SetBellMusic(String sn, String body) {
        JSONObject request = parse(body);
        int index = request == null ? -1 : request.optInt("index", -1);
        if (index < 0 || index >= DEFAULT_RINGS.length) {
            return failure();
        }
        ringIndexes.put(sn, index);
        return success().toString();
    }

    /** Rings the bells named in the body with the ring of the given index. */
    public synchronized String UserTestBellRing(String body) {
        JSONObject request = parse(body);
        int index = request == null ? -1 : request.optInt("index", -1);
        JSONArray bells = request == null ? null : request.optJSONArray("bellDev");
        if (index < 0 || index >= DEFAULT_RINGS.length || bells == null || bells.length() == 0) {
            return failure();
        }
        return success().toString();
    }

    public synchronized String GetDevicePir(String sn, String body) {
        JSONObject pir = parse(pirConfigs.get(sn));
        Obj result = success();
        if (pir != null) {
            result.put("radius", pir.optInt("radius")).put("shapedEnable", pir.optJSONArray("shapedEnable"));
        } else {
            result.put("radius", 0).put("shapedEnable", new JSONArray());
        }
        return result.toString();
    }

    public synchronized String SetDevicePir(String sn, String body) {
        JSONObject request = parse(body);
        if (request == null || request.optJSONArray("shapedEnable") == null) {
            return failure();
        }
        pirConfigs.put(sn, body);
        return success().toString();
    }

    /** Body {"srcDev": sn, "dstDev": [sn…]}: each device is linked with the source. */
    public synchronized String LinkThings(String body) {
        return changeLinks(body, true);
    }

    public synchronized String unLinkThings(String body) {
        return changeLinks(body, false);
    }

    /** Body {"doorDev": sn} answers "bellDev": [...], {"bellDev": sn} answers "doorDev": [...]. */
    public synchronized String QueryLinkThings(String body) {
        JSONObject request = parse(body);
        if (request == null) {
            return failure();
        }
        String key = request.has("doorDev") ? "doorDev" : request.has("bellDev") ? "bellDev" : null;
        if (key == null) {
            return failure();
        }
        Set<String> linked = links.get(request.optString(key));
        JSONArray array = new JSONArray();
        if (linked != null) {
            for (String sn : linked) {
                array.put(sn);
            }
        }
        return success().put("doorDev".equals(key) ? "bellDev" : "doorDev", array).toString();
    }

    public synchronized String GetDeviceShare(String sn) {
        JSONArray users = new JSONArray();
        List<String> list = cloudShares(sn);
        if (list != null) {
            for (String user : list) {
                users.put(user);
            }
        }
        return success().put("Users", users).toString();
    }

    // ---- calls only the real cloud server or device can answer ----

    /**
     * The devices bound to or shared with the cloud account (as the cloud stand-in lists them), the
     * device's password AES-encrypted with the account's key (its password's MD5, the key the app
     * keeps device passwords with); "" when the cloud is not reached.
     */
    public String GetDeviceList(int start, int count) {
        List<com.telberen.client.api.device.bind.DeviceListGet.Device> list = com.mm.android.direct.cloud.CloudManager.getInstance().getDeviceList();
        if (list == null) {
            return unsupported();
        }
        String key = com.mm.android.direct.cloud.CloudManager.getInstance().getSession("password");
        JSONArray devices = new JSONArray();
        for (int i = start; i < list.size() && i < start + count; i++) {
            com.telberen.client.api.device.bind.DeviceListGet.Device d = list.get(i);
            com.company.NetSDK.DeviceDirectory.Device known = com.company.NetSDK.DeviceDirectory.bySerial(d.deviceId);
            String type = known == null ? "IPC" : known.type;
            String[] platformLine = platformLine(d.deviceId);
            int platform = platformLine == null ? 0 : Integer.parseInt(platformLine[0]);
            Obj device = new Obj().put("SN", d.deviceId).put("Name", d.deviceName)
                    .put("DevUser", com.mm.android.mobilecommon.utils.SecurityUtils.decryptAesWithKey(d.devUsername, d.deviceId))
                    .put("DevPwd", AesEncrypt(key, com.mm.android.mobilecommon.utils.SecurityUtils.decryptAesWithKey(d.devPassword, d.deviceId)))
                    .put("Class", type).put("DevType", type).put("VideoChnlNum", d.channels)
                    .put("On-Off-Line", d.online ? 1 : 0).put("PlatForm", platform);
            if (d.shared) {
                device.put("ShareFromUser", d.owner);
            }
            if (platform >= 2) {
                // a platform-2 device lists its channels with their abilities (the platform line's last field)
                JSONArray abilities = new JSONArray(java.util.Arrays.asList(platformLine.length > 1 ? platformLine[1].split(",") : new String[0]));
                JSONArray channels = new JSONArray();
                for (int c = 0; c < d.channels; c++) {
                    channels.put(new Obj().put("ChannelID", c).put("CS", abilities).json);
                }
                device.put("Channels-CS", channels).put("OpenChannels", new JSONArray());
            }
            devices.put(device.json);
        }
        return success().put("Devices", devices).toString();
    }

    /**
     * A device to be added: whether it exists (is in the device SDK stand-in's data file), its class,
     * and the account the cloud has it bound to. The file holds no device code, so none matches.
     */
    public String CheckDeviceInfo(String sn, String body) {
        com.company.NetSDK.DeviceDirectory.Device device = com.company.NetSDK.DeviceDirectory.bySerial(sn);
        if (device == null) {
            return success().put("DevExist", "false").toString();
        }
        com.mm.android.saas.SaasProvider.JsonRequest req = new com.mm.android.saas.SaasProvider.JsonRequest("device.bind.DeviceBindUsersGet").put("deviceId", sn);
        try {
            com.telberen.client.TelberenResponse rsp = com.mm.android.direct.cloud.CloudManager.getInstance().newClient()
                    .request(req, com.mm.android.direct.cloud.CloudManager.TIMEOUT);
            if (rsp.getApiRetCode() != 1000) {
                return unsupported();
            }
        } catch (java.io.IOException e) {
            return unsupported();
        }
        return success().put("DevExist", "true").put("Class", device.type).put("PlatForm", platform(sn)).put("On-Off-Line", 1)
                .put("DevCodeMatch", "no").put("ServerDevSerial", sn).put("Users", req.answer.optJSONArray("users")).toString();
    }

    /**
     * Renames a device of the signed-in account at the cloud stand-in (body {"DevName", ...}, as the
     * bind task and the rename page send it); a blank name, another account's device or a body that
     * is no JSON is refused.
     */
    public synchronized String ModifyDeviceInfo(String sn, String body) {
        JSONObject request = parse(body);
        if (request == null || (request.has("DevName") && request.optString("DevName").trim().isEmpty()) || !boundToAccount(sn)) {
            return failure();
        }
        if (request.has("DevName")) {
            com.mm.android.saas.SaasProvider.JsonRequest req = new com.mm.android.saas.SaasProvider.JsonRequest("device.bind.DeviceModify")
                    .put("deviceId", sn).put("deviceName", request.optString("DevName"));
            try {
                if (com.mm.android.direct.cloud.CloudManager.getInstance().newClient().request(req, com.mm.android.direct.cloud.CloudManager.TIMEOUT).getApiRetCode() != 1000) {
                    return failure();
                }
            } catch (java.io.IOException e) {
                return unsupported();
            }
        }
        return success().toString();
    }

    /** The cloud storage package of each channel of the device, as the cloud keeps them ("" when the cloud is not reached). */
    public String GetCloudPackage(String sn, int channel, String body) {
        com.mm.android.saas.SaasProvider.JsonRequest req = new com.mm.android.saas.SaasProvider.JsonRequest("storage.package.CloudPackageGet").put("deviceId", sn);
        try {
            if (com.mm.android.direct.cloud.CloudManager.getInstance().newClient().request(req, com.mm.android.direct.cloud.CloudManager.TIMEOUT)
                    .getApiRetCode() != 1000) {
                return unsupported();
            }
        } catch (java.io.IOException e) {
            return unsupported();
        }
        JSONArray channels = new JSONArray();
        JSONArray kept = req.answer.optJSONArray("channels");
        for (int i = 0; kept != null && i < kept.length(); i++) {
            Obj one = new Obj().put("ChannelID", kept.optJSONObject(i).optInt("channelId"));
            if (kept.optJSONObject(i).has("remainingDays")) {
                one.put("Package", new Obj().put("RemainingDays", String.valueOf(kept.optJSONObject(i).optInt("remainingDays"))).json);
            }
            channels.put(one.json);
        }
        return success().put("Channels", channels).toString();
    }

    /**
     * Body {"channels": [{"channleId", "type": [...]}]}: each channel asked, with the state of each
     * type asked as SetDeviceAbilityStatus kept it ("off" when never set).
     */
    public synchronized String GetDeviceAbilityStatus(String sn, String body) {
        JSONObject request = parse(body);
        JSONArray asked = request == null ? null : request.optJSONArray("channels");
        if (asked == null) {
            return failure();
        }
        JSONObject kept = parse(alarmSubscriptions.get("ability:" + sn));
        JSONArray keptChannels = kept == null ? new JSONArray() : kept.optJSONArray("channels");
        JSONArray channels = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            int channelId = asked.optJSONObject(i).optInt("channleId");
            JSONArray types = asked.optJSONObject(i).optJSONArray("type");
            JSONArray detail = new JSONArray();
            for (int t = 0; types != null && t < types.length(); t++) {
                String enable = "off";
                for (int k = 0; k < keptChannels.length(); k++) {
                    JSONObject channel = keptChannels.optJSONObject(k);
                    JSONArray keptDetail = channel.optInt("channelId", channel.optInt("channleId", -1)) == channelId ? channel.optJSONArray("detail") : null;
                    for (int d = 0; keptDetail != null && d < keptDetail.length(); d++) {
                        if (types.optString(t).equals(keptDetail.optJSONObject(d).optString("type"))) {
                            enable = keptDetail.optJSONObject(d).optString("enable", "off");
                        }
                    }
                }
                detail.put(new Obj().put("type", types.optString(t)).put("enable", enable).json);
            }
            channels.put(new Obj().put("channelId", channelId).put("detail", detail).json);
        }
        return success().put("channels", channels).toString();
    }

    public String BatchGetAlarmPushConfig(String body) {
        return unsupported();
    }

    /** Body {"NameArray": ["push-" + sn, ...]}: for each name, the Content SetAlarmServerConfig kept ("null": none). */
    public synchronized String BatchGetConfigContent(String body) {
        JSONObject request = parse(body);
        JSONArray names = request == null ? null : request.optJSONArray("NameArray");
        if (names == null) {
            return failure();
        }
        JSONArray contents = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            String content = "null";
            for (Map.Entry<String, String> kept : alarmSubscriptions.entrySet()) {
                if (kept.getKey().startsWith("server:") && kept.getKey().endsWith(":" + names.optString(i))) {
                    content = parse(kept.getValue()).optJSONArray("Content").toString();
                }
            }
            contents.put(content);
        }
        return success().put("ContentArray", contents).toString();
    }

    public String DeviceWakeUp(String sn, String body) {
        return unsupported();
    }

    /**
     * Body {"DeviceSN": [sn…]}: the running version and build of each device of the data file, and
     * the newer firmware its "firmware" line offers (the running one when none is newer).
     */
    public synchronized String getDeviceVersion(String body) {
        JSONObject request = parse(body);
        JSONArray sns = request == null ? null : request.optJSONArray("DeviceSN");
        if (sns == null) {
            return failure();
        }
        JSONArray devices = new JSONArray();
        for (int i = 0; i < sns.length(); i++) {
            com.company.NetSDK.DeviceDirectory.Device device = com.company.NetSDK.DeviceDirectory.bySerial(sns.optString(i));
            if (device == null) {
                continue;
            }
            String[] offer = firmware(device.serial);
            String[] running = upgraded.get(device.serial);
            String version = running != null ? running[0] : device.version;
            String build = running != null ? running[1] : offer == null ? "" : offer[0].replace('T', ' ');
            Obj entry = new Obj().put("SN", device.serial).put("Status", "online").put("SWVersion", version).put("SoftBuild", build);
            if (offer != null && running == null) {
                StringBuilder text = new StringBuilder();
                for (int w = 4; w < offer.length; w++) {
                    text.append(w > 4 ? " " : "").append(offer[w]);
                }
                entry.put("UpgradeVersion", offer[1]).put("UpgradeBuild", offer[2].replace('T', ' ')).put("UpgradeUrl", offer[3])
                        .put("UpgradeDescription", Base64.getEncoder().encodeToString(bytes(text.toString())));
            } else {
                entry.put("UpgradeVersion", version).put("UpgradeBuild", build);
            }
            devices.put(entry.json);
        }
        return success().put("Devices", devices).toString();
    }

    /** Body {"packageUrl"}: the device takes the package its firmware line offers, and runs it. */
    public synchronized String UpgradeDevice(String sn, String body) {
        JSONObject request = parse(body);
        String[] offer = firmware(sn);
        if (request == null || offer == null || upgraded.containsKey(sn) || !offer[3].equals(request.optString("packageUrl"))) {
            return failure();
        }
        upgraded.put(sn, new String[]{offer[1], offer[2].replace('T', ' ')});
        return success().toString();
    }

    /** A device that took its package has finished ("upgrading" at 100); another of the data file is idle. */
    public synchronized String QueryUpgradeProcess(String sn, String body) {
        String[] running = upgraded.get(sn);
        if (running == null && com.company.NetSDK.DeviceDirectory.bySerial(sn) == null) {
            return unsupported();
        }
        return running != null ? success().put("version", running[0]).put("status", "upgrading").put("percent", "100").toString()
                : success().put("status", "idle").put("percent", "0").toString();
    }

    public String HubAccessDevUpgradeProcess(String hubSn, String body) {
        return unsupported();
    }

    /**
     * The upgrade state of a device of stubs/devices.txt, asked with its user and password: an
     * upgrade this stand-in was not asked for is none ("Idle", 0); a wrong user or password fails.
     */
    public String QueryDeviceUpgradeProgress(String user, String password, String sn) {
        com.company.NetSDK.DeviceDirectory.Device device = com.company.NetSDK.DeviceDirectory.bySerial(sn);
        if (device == null || !device.user.equals(user) || !device.password.equals(password)) {
            return failure();
        }
        return success().put("Upgrade", new Obj().put("Status", "Idle").put("Progress", 0).json).toString();
    }

    public String QueryDeviceUpgradeProgressEX(String user, String password, String sn, String appKey) {
        return unsupported();
    }

    public void startUpgrade(String user, String password, String sn, String url, IAppListener listener) {
        errorCode = ERROR_NOT_SUPPORTED;
        if (listener != null) {
            listener.onError(1, ERROR_NOT_SUPPORTED);
        }
    }

    // ---- helpers ----

    private String changeLinks(String body, boolean link) {
        JSONObject request = parse(body);
        JSONArray dst = request == null ? null : request.optJSONArray("dstDev");
        String src = request == null ? "" : request.optString("srcDev");
        if (src.isEmpty() || dst == null) {
            return failure();
        }
        for (int i = 0; i < dst.length(); i++) {
            String other = dst.optString(i);
            if (link) {
                linkSet(src).add(other);
                linkSet(other).add(src);
            } else {
                linkSet(src).remove(other);
                linkSet(other).remove(src);
            }
        }
        return success().toString();
    }

    private Set<String> linkSet(String sn) {
        Set<String> set = links.get(sn);
        if (set == null) {
            set = new LinkedHashSet<>();
            links.put(sn, set);
        }
        return set;
    }

    private Obj success() {
        errorCode = RESULT_SUCCESS;
        return new Obj().put("Result", RESULT_SUCCESS).put("Msg", "Success");
    }

    private String failure() {
        errorCode = ERROR_BAD_REQUEST;
        return new Obj().put("Result", ERROR_BAD_REQUEST).put("Msg", "Bad request").toString();
    }

    private String unsupported() {
        errorCode = ERROR_NOT_SUPPORTED;
        return "";
    }

    private static JSONObject parse(String body) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private String encrypt(byte[] key, String plain) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(bytes(plain)));
        } catch (Exception e) {
            errorCode = ERROR_BAD_REQUEST;
            return "";
        }
    }

    private String decrypt(byte[] key, String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            errorCode = ERROR_BAD_REQUEST;
            return "";
        }
    }

    private static byte[] sha256(String key) {
        return digest("SHA-256", key);
    }

    private static byte[] md5(String key) {
        return digest("MD5", key);
    }

    private static byte[] digest(String algorithm, String key) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes(key));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        return nullToEmpty(s).getBytes(StandardCharsets.UTF_8);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** JSONObject whose put cannot fail for the plain values used here. */
    private static final class Obj {
        final JSONObject json = new JSONObject();

        Obj put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    // ---- alarm subscriptions (I-push): what the app subscribes is kept per device serial ----

    private final Map<String, String> alarmSubscriptions = new HashMap<>();

    /** Body {"channels": [{"channelId", "detail": [{"type", "enable": "on"|"off"}]}]}. */
    public synchronized String SetDeviceAbilityStatus(String sn, String body) {
        return keepSubscription("ability:" + sn, body, "channels");
    }

    /** Body of JsonUtil.makeAlarmCloudPushRequest: the device's alarm types per channel. */
    public synchronized String AlarmCloudPush(String sn, String body) {
        return keepSubscription("push:" + sn, body, "channels");
    }

    /** Body of JsonUtil.makeAlarmServerConfigBody: {"Name": "push-" + sn, "Content": [...]}. */
    public synchronized String SetAlarmServerConfig(String type, String body) {
        JSONObject request = parse(body);
        return keepSubscription("server:" + type + ":" + (request == null ? "" : request.optString("Name")), body, "Content");
    }

    private String keepSubscription(String key, String body, String listName) {
        JSONObject request = parse(body);
        if (request == null || request.optJSONArray(listName) == null) {
            return failure();
        }
        alarmSubscriptions.put(key, body);
        return success().toString();
    }

    // ---- shares: the cloud keeps them (the account shares a device there, CloudManager) ----

    /** The version and build a device runs after an upgrade. */
    private final Map<String, String[]> upgraded = new HashMap<>();

    private static String[] firmware(String sn) {
        List<String[]> lines = com.company.NetSDK.DeviceFacts.of("firmware", sn);
        return lines.isEmpty() || lines.get(0).length < 4 ? null : lines.get(0);
    }

    /** The device's cloud platform, its "platform" line in stubs/devices.txt (0 without one). */
    private static int platform(String sn) {
        String[] line = platformLine(sn);
        return line == null ? 0 : Integer.parseInt(line[0]);
    }

    /** The device's "platform" line of stubs/devices.txt (platform, then its channels' abilities), or null. */
    private static String[] platformLine(String sn) {
        List<String[]> lines = com.company.NetSDK.DeviceFacts.of("platform", sn);
        return lines.isEmpty() ? null : lines.get(0);
    }

    private static boolean boundToAccount(String sn) {
        List<com.telberen.client.api.device.bind.DeviceListGet.Device> devices = com.mm.android.direct.cloud.CloudManager.getInstance().getDeviceList();
        if (devices != null) {
            for (com.telberen.client.api.device.bind.DeviceListGet.Device device : devices) {
                if (device.deviceId.equals(sn)) {
                    return !device.shared;
                }
            }
        }
        return false;
    }

    /** The accounts the cloud says the device is shared with, else those kept here. */
    private List<String> cloudShares(String sn) {
        List<String> list = com.mm.android.direct.cloud.CloudManager.getInstance().getDeviceShares(sn);
        return list != null ? list : shares.get(sn);
    }
}
