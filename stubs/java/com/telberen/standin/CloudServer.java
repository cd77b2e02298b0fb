package com.telberen.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in: the cloud server (accounts, devices) is a server that commands other machines and a
 * sign-in service, and is not rebuilt. This one listens on loopback only and answers the app's
 * SaaS requests (POST /pcs/v1/&lt;interface&gt;, body {"data":{...}}) from what it was given:
 * registered accounts, checked against each request's x-pcs-signature (their password changed by
 * user.account.ModifyPassword), the devices they bound or
 * were shared, the push settings each phone gave (read by user.push.GetClientPushConfig, changed by
 * UpdateClientPushConfig), and the alarms handed in for the devices (addAlarm),
 * listed by the civil interface civil.message.GetAlarmMessage (x-hs-* signature; by channel, time
 * range and older than an id where given) and deleted by DeleteAlarmMessage; the owner of a
 * device gets the accounts it is shared with (device.share.DeviceShareGet); the records devices
 * uploaded (addRecord) are listed by channel, with an address and token to play each
 * (storage.record.CloudRecordsGet; the address answers for that token and the device's video encryption key at
 * GET /cloudrecord/, and serves no media); a device's video encryption password
 * is checked for a token (device.encrypt.VerifyEncryptPassword; wrong: 2027) with which the owner
 * changes it, "" closing it (device.encrypt.ModifyEncryptPassword). The check codes it "sends" an
 * account (common.validcode.GetValidCode) wait in getValidCode, as in the account's mailbox;
 * CheckValidCode answers a token for the right one (wrong: 23021); user.account.ResetPassword sets
 * an account's password with the code sent to it for the reset. It keeps the on/off state of a
 * device's abilities (siren, searchlight ...: device.ability.AbilityEnableConfig, read in the
 * order asked by AbilityEnableQuery; "off" until set). An account without devices of its own is
 * closed by user.account.AccountCancel (with devices: 40101). A device's time zone and summer time
 * (by date or by week) are kept as set (device.dst.SetDeviceDstByDate / ByWeek, read by GetDeviceDst).
 * A bound device keeps the channels stubs/devices.txt gives it (else 1) and is renamed by its owner
 * (device.bind.DeviceModify, not blank); device.bind.DeviceBindUsersGet
 * names the account a device is bound to, and a shared device is listed with its owner.
 * Cloud storage packages, bought only by a test's call (addPackage), are listed per channel
 * (storage.package.CloudPackageGet) and shown on the cloud's web pages (GET /Base_dmssbaseapp_viewWeb/
 * cloudPage.html, orderPage.html) to the account signed in the page's query.
 * An account gets three check codes; each further one needs a picture code (GetImageValidCode: four
 * characters drawn into a PNG) checked for its kind first (CheckImageValidCode; else 2026).
 * A register takes the code sent for it (a request without the field, an account made by hand, needs
 * none); an account's email and phone are read by user.account.UserInfoGet and bound, with the code
 * sent to the new one, by user.account.BindAccount.
 * Commands for a device (device.command.*: its Wi-Fi and alarm sounds) are answered by the device
 * of the device data file.
 * Answers are {"code","desc","data"}; 1000 is success, the failures use the codes of
 * com.cloud.utils.ErrorCode. Run alone: java com.telberen.standin.CloudServer [port] (default 8989).
 */
public class CloudServer implements HttpHandler {
    public static final int OK = 1000;
    public static final int USER_OR_PASSWORD_ERROR = 40001;
    public static final int DEVICE_BINDING = 40108;
    public static final int DEVICE_BOUND_BY_SELF = 40116;
    public static final int MAIL_REGISTERED = 40217;
    public static final int MAIL_NOT_SIGNED_UP = 40218;
    public static final int DEVICE_NOT_BOUND = 40109;
    public static final int SHARE_MAX = 40206;
    public static final int SHARE_USER_NOT_EXIST = 40207;
    private static final int MAX_SHARES = 6;
    public static final int UNKNOWN_INTERFACE = 404;
    public static final int ENCRYPT_PASSWORD_ERROR = 2027;
    public static final int VALID_CODE_ERROR = 23021;
    public static final int ACCOUNT_HAS_DEVICES = 40101;
    private static final String PREFIX = "/pcs/v1/";
    private static final String CIVIL_PREFIX = "/civil/api/";
    private static final String VIEW_PREFIX = "/Base_dmssbaseapp_viewWeb/";

    private static class Account {
        String md5Password;
        long userId;
        String country;
        /** The email and phone number bound to the account (its name is one of them). */
        String email = "";
        String phone = "";
        JSONObject pushConfig;
        /** Devices other accounts share with this one. */
        final java.util.Set<String> sharedWithMe = new java.util.LinkedHashSet<String>();
        final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
    }

    private final HttpServer server;
    /**
     * Accounts, bindings, shares, codes and every other map below live only in this object's
     * memory, so a server that is stopped and started again begins with no accounts at all, unlike
     * a real account service, which keeps them between restarts.
     */
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> deviceOwner = new HashMap<String, String>();
    private long nextUserId = 1;

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    /** Starts the server on loopback; port 0 takes a free port. */
    public static CloudServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer(port);
        cloud.server.start();
        return cloud;
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 8989);
        System.out.println("cloud stand-in on " + cloud.getAddress());
    }

    /** The push settings (clientPushId, appKey, ...) the account's phone last sent, or null. */
    public synchronized JSONObject getPushConfig(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.pushConfig;
    }

    /** host:port, as the app's cloud_config server_address setting takes it. */
    public String getAddress() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = read(ex.getRequestBody());
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/cloudrecord/")) {
            ex.sendResponseHeaders(media(path, ex.getRequestURI().getRawQuery()), -1);
            ex.close();
            return;
        } else if (path.startsWith(VIEW_PREFIX)) {
            byte[] page = page(path.substring(VIEW_PREFIX.length()), ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.getResponseBody().close();
            return;
        }
        JSONObject answer;
        String session = null;
        try {
            if (path.startsWith(CIVIL_PREFIX)) {
                answer = civil(ex, body, path.substring(CIVIL_PREFIX.length()));
            } else if (!path.startsWith(PREFIX)) {
                answer = answer(UNKNOWN_INTERFACE, "unknown interface", null);
            } else {
                String name = path.substring(PREFIX.length());
                JSONObject data = new JSONObject(body).optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                synchronized (this) {
                    if ("user.account.AccountRegister".equals(name)) {
                        answer = register(data);
                    } else if (name.startsWith("common.validcode.")) {
                        answer = validCode(name, data);
                    } else if ("user.account.ResetPassword".equals(name)) {
                        answer = reset(data);
                    } else {
                        String user = ex.getRequestHeaders().getFirst("x-pcs-username");
                        Account account = user == null ? null : accounts.get(user);
                        if (account == null) {
                            answer = answer(MAIL_NOT_SIGNED_UP, "account not signed up", null);
                        } else if (!signed(ex, body, account)) {
                            answer = answer(USER_OR_PASSWORD_ERROR, "user or password error", null);
                        } else if ("user.account.AccountLogin".equals(name)) {
                            session = UUID.randomUUID().toString();
                            answer = answer(OK, "OK", new JSONObject().put("userId", account.userId)
                                    .put("account", user).put("country", account.country));
                        } else if ("user.account.ModifyPassword".equals(name) && !data.optString("newPassword", "").isEmpty()) {
                            account.md5Password = data.getString("newPassword");
                            answer = answer(OK, "OK", null);
                        } else if ("device.bind.DeviceBind".equals(name)) {
                            answer = bind(user, account, data);
                        } else if ("device.bind.DeviceUnbind".equals(name)) {
                            answer = unbind(user, account, data.optString("deviceId", ""));
                        } else if ("share.device.UserInvite".equals(name)) {
                            answer = share(user, data);
                        } else if ("share.device.UserInviteCancel".equals(name)) {
                            answer = unshare(user, data);
                        } else if ("user.push.SetClientPushConfig".equals(name)) {
                            account.pushConfig = data;
                            answer = answer(OK, "OK", null);
                        } else if ("user.push.GetClientPushConfig".equals(name)) {
                            answer = answer(OK, "OK", account.pushConfig == null ? new JSONObject() : account.pushConfig);
                        } else if ("user.push.UpdateClientPushConfig".equals(name)) {
                            answer = updatePushConfig(account, data);
                        } else if ("device.bind.DeviceModify".equals(name) && account.devices.containsKey(data.optString("deviceId"))
                                && !data.optString("deviceName").trim().isEmpty()) {
                            account.devices.get(data.optString("deviceId")).put("deviceName", data.optString("deviceName").trim());
                            answer = answer(OK, "OK", null);
                        } else if ("device.bind.DeviceListGet".equals(name)) {
                            JSONArray list = new JSONArray(account.devices.values());
                            for (String deviceId : account.sharedWithMe) {
                                list.put(new JSONObject(accounts.get(deviceOwner.get(deviceId)).devices.get(deviceId).toString())
                                        .put("shared", true).put("owner", deviceOwner.get(deviceId)));
                            }
                            answer = answer(OK, "OK", new JSONObject().put("devices", list));
                        } else if ("storage.record.CloudRecordsGet".equals(name)) {
                            answer = records(user, account, data);
                        } else if ("user.account.AccountCancel".equals(name)) {
                            answer = cancel(user, account);
                        } else if (name.startsWith("device.ability.AbilityEnable")) {
                            answer = abilities(account, name, data);
                        } else if (name.startsWith("device.encrypt.")) {
                            answer = encryption(account, name, data);
                        } else if (name.startsWith("device.dst.")) {
                            answer = summerTime(account, name, data);
                        } else if ("storage.package.CloudPackageGet".equals(name)) {
                            answer = cloudPackages(account, data.optString("deviceId", ""));
                        } else if ("device.bind.DeviceBindUsersGet".equals(name)) {
                            String owner = deviceOwner.get(data.optString("deviceId", ""));
                            answer = answer(OK, "OK", new JSONObject().put("users", owner == null ? new JSONArray() : new JSONArray().put(owner)));
                        } else if ("user.account.UserInfoGet".equals(name) || "user.account.BindAccount".equals(name)) {
                            answer = userInfo(user, account, name, data);
                        } else if (name.startsWith("device.command.")) {
                            answer = deviceCommand(account, name, data);
                        } else if ("device.share.DeviceShareGet".equals(name)) {
                            answer = shares(user, data.optString("deviceId", ""));
                        } else {
                            answer = answer(UNKNOWN_INTERFACE, "unknown interface " + name, null);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            answer = new JSONObject();
            try {
                answer = answer(400, "bad request", null);
            } catch (JSONException ignored) {
                // cannot happen for these values
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        if (session != null) {
            ex.getResponseHeaders().add("x-pcs-session-id", session);
        }
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The alarms devices sent to the cloud, newest last, by device id. */
    private final Map<String, java.util.List<JSONObject>> alarms = new HashMap<String, java.util.List<JSONObject>>();
    private long nextAlarmId = 1;

    /** A device reports an alarm to the cloud (as a device would). */
    public synchronized void addAlarm(String deviceId, String channelId, int type, String desc, long timeSeconds) {
        java.util.List<JSONObject> list = alarms.get(deviceId);
        if (list == null) {
            list = new java.util.ArrayList<JSONObject>();
            alarms.put(deviceId, list);
        }
        try {
            list.add(new JSONObject().put("alarmId", nextAlarmId++).put("deviceId", deviceId).put("channelId", channelId)
                    .put("type", type).put("desc", desc).put("time", timeSeconds).put("readFlag", 0)
                    .put("name", desc).put("picurlArray", new JSONArray()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The civil interfaces (POST /civil/api/<method>), signed with x-hs-* headers. */
    private JSONObject civil(HttpExchange ex, String body, String name) throws JSONException {
        JSONObject data = new JSONObject(body).optJSONObject("data");
        synchronized (this) {
            String user = ex.getRequestHeaders().getFirst("x-hs-username");
            Account account = user == null ? null : accounts.get(user);
            if (account == null) {
                return answer(MAIL_NOT_SIGNED_UP, "account not signed up", null);
            } else if (!civilSigned(ex, body, account)) {
                return answer(USER_OR_PASSWORD_ERROR, "user or password error", null);
            } else if ("civil.message.GetAlarmMessage".equals(name) && data != null) {
                String deviceId = data.optString("deviceId", "");
                if (!account.devices.containsKey(deviceId) && !account.sharedWithMe.contains(deviceId)) {
                    return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
                }
                java.util.List<JSONObject> list = alarms.containsKey(deviceId) ? alarms.get(deviceId) : new java.util.ArrayList<JSONObject>();
                int count = data.optInt("count", list.size());
                JSONArray out = new JSONArray();
                int unread = 0;
                for (int i = list.size() - 1; i >= 0; i--) {
                    unread += list.get(i).optInt("readFlag") == 0 ? 1 : 0;
                    if (out.length() < count && matches(list.get(i), data)
                            && (data.optLong("alarmId") <= 0 || list.get(i).getLong("alarmId") < data.optLong("alarmId"))) {
                        out.put(list.get(i));
                    }
                }
                return answer(OK, "OK", new JSONObject().put("alarms", out).put("unread", unread));
            } else if ("civil.message.DeleteAlarmMessage".equals(name) && data != null) {
                // By ids, or with none the channel's alarms in the time range.
                String deviceId = data.optString("deviceId", "");
                if (!account.devices.containsKey(deviceId) && !account.sharedWithMe.contains(deviceId)) {
                    return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
                }
                java.util.List<JSONObject> list = alarms.get(deviceId);
                JSONArray ids = data.optJSONArray("deleteIds");
                for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                    boolean byId = false;
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        byId |= ids.getLong(j) == list.get(i).getLong("alarmId");
                    }
                    if (byId || ((ids == null || ids.length() == 0) && matches(list.get(i), data))) {
                        list.remove(i);
                    }
                }
                return answer(OK, "OK", new JSONObject());
            }
            return answer(UNKNOWN_INTERFACE, "unknown interface " + name, null);
        }
    }

    /** An alarm of the request's channel (if it names one) within its time range (where given). */
    private static boolean matches(JSONObject alarm, JSONObject data) {
        String channelId = data.optString("channelId", "");
        long time = alarm.optLong("time");
        return (channelId.isEmpty() || channelId.equals(alarm.optString("channelId")))
                && (data.optLong("beginTime") <= 0 || time >= data.optLong("beginTime"))
                && (data.optLong("endTime") <= 0 || time <= data.optLong("endTime"));
    }

    private boolean civilSigned(HttpExchange ex, String body, Account account) {
        com.sun.net.httpserver.Headers h = ex.getRequestHeaders();
        if (h.getFirst("x-hs-signature") == null || !Utils.md5hex(body).equals(h.getFirst("x-hs-contentmd5"))) {
            return false;
        }
        HttpHsSignature signature = new HttpHsSignature();
        signature.setMethod(ex.getRequestMethod());
        signature.setUriPath(ex.getRequestURI().getRawPath());
        signature.setUriQuery(ex.getRequestURI().getRawQuery());
        signature.setVersion(h.getFirst("x-hs-apiver"));
        if (h.getFirst("x-hs-appid") != null) {
            signature.setOldvAppid(h.getFirst("x-hs-appid"));
        }
        if (h.getFirst("x-hs-project") != null) {
            signature.setOldvProject(h.getFirst("x-hs-project"));
        }
        if (h.getFirst("x-hs-client-ua") != null) {
            signature.setClientUaInfo(h.getFirst("x-hs-client-ua"));
        }
        signature.setContentMd5(h.getFirst("x-hs-contentmd5"));
        signature.setDateString(h.getFirst("x-hs-date"));
        signature.setNonceCode(h.getFirst("x-hs-nonce"));
        signature.setUsername(h.getFirst("x-hs-username"));
        try {
            return signature.sign(account.md5Password).equals(h.getFirst("x-hs-signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private JSONObject register(JSONObject data) throws JSONException {
        String name = data.optString("account", "");
        String password = data.optString("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return answer(400, "account and password needed", null);
        }
        if (accounts.containsKey(name)) {
            return answer(MAIL_REGISTERED, "account registered already", null);
        }
        // The register page sends the code mailed for it; an account made without the page names none.
        if (data.has("validCode") && !data.optString("validCode").equals(validCodes.get(name + "/Register"))) {
            return answer(VALID_CODE_ERROR, "valid code error", null);
        }
        validCodes.remove(name + "/Register");
        Account account = new Account();
        if (name.contains("@")) {
            account.email = name;
        } else {
            account.phone = name;
        }
        account.md5Password = password.toLowerCase();
        account.userId = nextUserId++;
        account.country = data.optString("country", "");
        accounts.put(name, account);
        return answer(OK, "OK", new JSONObject().put("userId", account.userId));
    }

    private JSONObject bind(String user, Account account, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        if (deviceId.isEmpty()) {
            return answer(400, "deviceId needed", null);
        }
        String owner = deviceOwner.get(deviceId);
        if (user.equals(owner)) {
            return answer(DEVICE_BOUND_BY_SELF, "device bound by this account", null);
        } else if (owner != null) {
            return answer(DEVICE_BINDING, "device bound by another account", null);
        }
        // The devices of the device SDK stand-in's data file report their channels to the cloud.
        com.company.NetSDK.DeviceDirectory.Device registered = com.company.NetSDK.DeviceDirectory.bySerial(deviceId);
        JSONObject device = new JSONObject().put("deviceId", deviceId)
                .put("deviceName", data.optString("deviceName", deviceId))
                .put("devUsername", data.optString("devUsername", ""))
                .put("devPassword", data.optString("devPassword", ""))
                .put("online", true)
                .put("deviceType", data.optString("deviceType", "camera"))
                .put("channels", registered == null ? 1 : registered.channels);
        account.devices.put(deviceId, device);
        deviceOwner.put(deviceId, user);
        return answer(OK, "OK", new JSONObject().put("deviceId", deviceId));
    }

    private JSONObject unbind(String user, Account account, String deviceId) throws JSONException {
        if (!user.equals(deviceOwner.get(deviceId))) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        }
        deviceOwner.remove(deviceId);
        account.devices.remove(deviceId);
        for (Account a : accounts.values()) {
            a.sharedWithMe.remove(deviceId);
        }
        return answer(OK, "OK", new JSONObject().put("deviceId", deviceId));
    }

    private JSONObject share(String user, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        if (!user.equals(deviceOwner.get(deviceId))) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        }
        JSONArray invites = data.optJSONArray("inviteInfos");
        for (int i = 0; invites != null && i < invites.length(); i++) {
            Account invited = accounts.get(invites.getJSONObject(i).optString("account"));
            if (invited == null) {
                return answer(SHARE_USER_NOT_EXIST, "user not exist", null);
            }
            int shares = 0;
            for (Account a : accounts.values()) {
                shares += a.sharedWithMe.contains(deviceId) ? 1 : 0;
            }
            if (shares >= MAX_SHARES) {
                return answer(SHARE_MAX, "share limit reached", null);
            }
            invited.sharedWithMe.add(deviceId);
        }
        return answer(OK, "OK", null);
    }

    /** The owner ends a share, or the account shared with gives it back. */
    private JSONObject unshare(String user, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        JSONArray invites = data.optJSONArray("inviteInfos");
        boolean owner = user.equals(deviceOwner.get(deviceId));
        for (int i = 0; invites != null && i < invites.length(); i++) {
            String hash = invites.getJSONObject(i).optString("accountHash");
            for (Map.Entry<String, Account> e : accounts.entrySet()) {
                if (Utils.md5hex(e.getKey()).equals(hash) && (owner || e.getKey().equals(user))) {
                    e.getValue().sharedWithMe.remove(deviceId);
                }
            }
        }
        return answer(OK, "OK", null);
    }

    /** Checks the body's MD5 and the request's signature with the account's password. */
    private boolean signed(HttpExchange ex, String body, Account account) {
        Map<String, String> h = new HashMap<String, String>();
        for (String key : new String[] {"Content-MD5", "Content-Type", "x-pcs-apiver", "x-pcs-client-ua",
                "x-pcs-date", "x-pcs-nonce", "x-pcs-session-id", "x-pcs-username", "x-pcs-signature"}) {
            h.put(key, ex.getRequestHeaders().getFirst(key));
        }
        if (h.get("x-pcs-signature") == null || !Utils.base64Md5(body).equals(h.get("Content-MD5"))) {
            return false;
        }
        HttpHsSignature signature = new HttpHsSignature();
        signature.setMethod(ex.getRequestMethod());
        signature.setUriPath(ex.getRequestURI().getRawPath());
        signature.setUriQuery(ex.getRequestURI().getRawQuery());
        signature.setContentMd5(h.get("Content-MD5"));
        signature.setContentType(h.get("Content-Type"));
        signature.setSvnRev(h.get("x-pcs-apiver"));
        signature.setClientUaInfo(h.get("x-pcs-client-ua"));
        signature.setDateString(h.get("x-pcs-date"));
        signature.setNonceCode(h.get("x-pcs-nonce"));
        if (h.get("x-pcs-session-id") != null) {
            signature.setSessionId(h.get("x-pcs-session-id"));
        }
        signature.setUsername(h.get("x-pcs-username"));
        try {
            return signature.signSaas(account.md5Password).equals(h.get("x-pcs-signature"));
        } catch (Exception e) {
            return false;
        }
    }

    private static JSONObject answer(int code, String desc, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("desc", desc).put("data", data == null ? new JSONObject() : data);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The accounts the owner shares a device with, and how many more it may be shared with. */
    private JSONObject shares(String user, String deviceId) throws JSONException {
        if (!user.equals(deviceOwner.get(deviceId))) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            if (e.getValue().sharedWithMe.contains(deviceId)) {
                list.put(new JSONObject().put("account", e.getKey()).put("userId", String.valueOf(e.getValue().userId)));
            }
        }
        return answer(OK, "OK", new JSONObject().put("shareInfos", list).put("shareCount", String.valueOf(list.length()))
                .put("allowShareCount", String.valueOf(MAX_SHARES))
                .put("leftShareCount", String.valueOf(MAX_SHARES - list.length())));
    }

    /** The records devices uploaded, by device id: each {recordId, channelId}. */
    private final Map<String, java.util.List<JSONObject>> records = new HashMap<String, java.util.List<JSONObject>>();

    /** A device uploads a record of one channel to the cloud (as a device would). */
    public synchronized void addRecord(String deviceId, int channelId, String recordId) {
        if (!records.containsKey(deviceId)) {
            records.put(deviceId, new java.util.ArrayList<JSONObject>());
        }
        try {
            records.get(deviceId).add(new JSONObject().put("recordId", recordId).put("channelId", channelId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject records(String user, Account account, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        if (!account.devices.containsKey(deviceId) && !account.sharedWithMe.contains(deviceId)) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        }
        java.util.List<JSONObject> list = records.containsKey(deviceId) ? records.get(deviceId) : new java.util.ArrayList<JSONObject>();
        String recordId = data.optString("recordId", "");
        JSONArray out = new JSONArray();
        for (JSONObject record : list) {
            if (!recordId.isEmpty() && recordId.equals(record.getString("recordId"))) {
                String token = UUID.randomUUID().toString();
                playTokens.put(token, "/cloudrecord/" + deviceId + "/" + recordId);
                return answer(OK, "OK", new JSONObject().put("playUrl", "/cloudrecord/" + deviceId + "/" + recordId)
                        .put("playToken", token));
            } else if (recordId.isEmpty() && (data.optInt("channelId") < 0 || data.optInt("channelId") == record.getInt("channelId"))) {
                out.put(record);
            }
        }
        return recordId.isEmpty() ? answer(OK, "OK", new JSONObject().put("records", out)) : answer(404, "no such record", null);
    }

    /** By device id: the video encryption password (none: "") and the last token checking it gave. */
    private final Map<String, String> encryptPasswords = new HashMap<String, String>();
    private final Map<String, String> encryptTokens = new HashMap<String, String>();

    private JSONObject encryption(Account account, String name, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        if (!account.devices.containsKey(deviceId)) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        } else if ("device.encrypt.VerifyEncryptPassword".equals(name)) {
            String password = encryptPasswords.containsKey(deviceId) ? encryptPasswords.get(deviceId) : "";
            if (!password.equals(data.optString("password", ""))) {
                return answer(ENCRYPT_PASSWORD_ERROR, "encryption password error", null);
            }
            String token = UUID.randomUUID().toString();
            encryptTokens.put(deviceId, token);
            return answer(OK, "OK", new JSONObject().put("accessToken", token));
        } else if ("device.encrypt.ModifyEncryptPassword".equals(name)) {
            if (!data.optString("accessToken", "").equals(encryptTokens.get(deviceId))) {
                return answer(ENCRYPT_PASSWORD_ERROR, "encryption token error", null);
            }
            encryptPasswords.put(deviceId, data.optString("password", ""));
            encryptTokens.remove(deviceId);
            return answer(OK, "OK", null);
        }
        return answer(UNKNOWN_INTERFACE, "unknown interface " + name, null);
    }

    /** The last check code sent, by account and usage. */
    private final Map<String, String> validCodes = new HashMap<String, String>();
    private final java.util.Random random = new java.util.Random();

    public static final int PICTURE_CODE_NEEDED = 2026;
    private static final int FREE_CODES = 3;
    /** Codes sent per account; picture codes by id; the kinds of code request a checked picture code lets through. */
    private final Map<String, Integer> codesSent = new HashMap<String, Integer>();
    private final Map<String, String> pictureCodes = new HashMap<String, String>();
    private final java.util.List<String> picturePasses = new java.util.ArrayList<String>();

    private String lastPictureCode;

    /** The text of the last picture code made (what its picture shows), or null. */
    public synchronized String getLastPictureCode() {
        return lastPictureCode;
    }

    /** A new picture code: four letters and digits drawn into a PNG, sent as hex. */
    private JSONObject pictureCode(int width, int height) throws JSONException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(width, 40), Math.max(height, 20), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, image.getHeight() * 3 / 5));
        g.drawString(code.toString(), image.getWidth() / 8, image.getHeight() * 3 / 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : png.toByteArray()) {
            hex.append(String.format("%02x", b));
        }
        String codeId = UUID.randomUUID().toString();
        pictureCodes.put(codeId, code.toString());
        lastPictureCode = code.toString();
        // The expiry sent with the picture is never enforced here: a picture code stays in
        // pictureCodes until CheckImageValidCode removes it, however late that comes, while a
        // service that announces an expiry rejects a code past it.
        return answer(OK, "OK", new JSONObject().put("codeId", codeId).put("image", hex.toString()).put("expiredTime", 300));
    }

    /** The check code last sent to the account (what its mail or phone received), or null. */
    public synchronized String getValidCode(String account, String usage) {
        return validCodes.get(account + "/" + usage);
    }

    private JSONObject validCode(String name, JSONObject data) throws JSONException {
        String key = data.optString("account", "") + "/" + data.optString("usage", "");
        if ("common.validcode.GetValidCode".equals(name)) {
            // An account gets three codes; each one more needs a picture code checked for its kind first.
            String account = data.optString("account", "");
            int sent = codesSent.containsKey(account) ? codesSent.get(account) : 0;
            if (sent >= FREE_CODES && !picturePasses.remove("GetValidCodeTo" + data.optString("type"))) {
                return answer(PICTURE_CODE_NEEDED, "picture code needed", null);
            }
            codesSent.put(account, sent + 1);
            validCodes.put(key, String.format(java.util.Locale.US, "%06d", random.nextInt(1000000)));
            return answer(OK, "OK", null);
        } else if ("common.validcode.GetImageValidCode".equals(name)) {
            return pictureCode(data.optInt("width", 150), data.optInt("height", 50));
        } else if ("common.validcode.CheckImageValidCode".equals(name)) {
            String code = pictureCodes.remove(data.optString("codeId", ""));
            if (code == null || !code.equalsIgnoreCase(data.optString("code", ""))) {
                return answer(VALID_CODE_ERROR, "picture code error", null);
            }
            picturePasses.add(data.optString("usage", ""));
            return answer(OK, "OK", null);
        } else if ("common.validcode.CheckValidCode".equals(name)) {
            if (!data.optString("validCode", "").equals(validCodes.get(key))) {
                return answer(VALID_CODE_ERROR, "valid code error", null);
            }
            validCodes.remove(key);
            return answer(OK, "OK", new JSONObject().put("accessToken", UUID.randomUUID().toString()));
        }
        return answer(UNKNOWN_INTERFACE, "unknown interface " + name, null);
    }

    /** By device id, the state ("on"/"off") of each ability set. */
    private final Map<String, Map<String, String>> abilities = new HashMap<String, Map<String, String>>();

    private JSONObject abilities(Account account, String name, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        if (!account.devices.containsKey(deviceId)) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        }
        if (!abilities.containsKey(deviceId)) {
            abilities.put(deviceId, new HashMap<String, String>());
        }
        Map<String, String> states = abilities.get(deviceId);
        JSONArray asked = data.optJSONArray("device");
        JSONArray out = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String type = asked.getJSONObject(i).optString("type");
            if ("device.ability.AbilityEnableConfig".equals(name)) {
                states.put(type, asked.getJSONObject(i).optString("enable", "off"));
            } else {
                out.put(new JSONObject().put("enable", states.containsKey(type) ? states.get(type) : "off"));
            }
        }
        return answer(OK, "OK", new JSONObject().put("device", out));
    }

    /** Closes an account that has no devices of its own; what was shared with it goes. */
    private JSONObject cancel(String user, Account account) throws JSONException {
        if (!account.devices.isEmpty()) {
            return answer(ACCOUNT_HAS_DEVICES, "account has devices", null);
        }
        accounts.remove(user);
        return answer(OK, "OK", null);
    }

    private JSONObject reset(JSONObject data) throws JSONException {
        String name = data.optString("account", "");
        String key = name + "/ResetPassword";
        if (!accounts.containsKey(name)) {
            return answer(MAIL_NOT_SIGNED_UP, "account not signed up", null);
        } else if (!data.optString("validCode", "").equals(validCodes.get(key))) {
            return answer(VALID_CODE_ERROR, "valid code error", null);
        }
        validCodes.remove(key);
        accounts.get(name).md5Password = data.optString("newPassword", "").toLowerCase();
        return answer(OK, "OK", null);
    }

    /** Changes the account's push settings (mute status, receive time ...); an empty value leaves one as it was. */
    private JSONObject updatePushConfig(Account account, JSONObject data) throws JSONException {
        if (account.pushConfig == null) {
            account.pushConfig = new JSONObject();
        }
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.get(key);
            if (!"".equals(value) && !(value instanceof JSONArray && ((JSONArray) value).length() == 0)) {
                account.pushConfig.put(key, value);
            }
        }
        return answer(OK, "OK", null);
    }

    /** By device id, the time zone and summer time last set. */
    private final Map<String, JSONObject> summerTimes = new HashMap<String, JSONObject>();

    private JSONObject summerTime(Account account, String name, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        if (!account.devices.containsKey(deviceId)) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        } else if ("device.dst.GetDeviceDst".equals(name)) {
            return answer(OK, "OK", summerTimes.containsKey(deviceId) ? summerTimes.get(deviceId) : new JSONObject());
        } else if ("device.dst.SetDeviceDstByDate".equals(name) || "device.dst.SetDeviceDstByWeek".equals(name)) {
            summerTimes.put(deviceId, new JSONObject(data.toString()).put("mode", name.endsWith("Date") ? "day" : "week"));
            return answer(OK, "OK", null);
        }
        return answer(UNKNOWN_INTERFACE, "unknown interface " + name, null);
    }

    /** The account's name, email and phone; or binds an email or phone number to it with the code sent there. */
    private JSONObject userInfo(String user, Account account, String name, JSONObject data) throws JSONException {
        if ("user.account.BindAccount".equals(name)) {
            String target = data.optString("account", "");
            if (!data.optString("validCode", "").equals(validCodes.get(target + "/" + data.optString("usage")))) {
                return answer(VALID_CODE_ERROR, "valid code error", null);
            }
            validCodes.remove(target + "/" + data.optString("usage"));
            if ("Email".equals(data.optString("type"))) {
                account.email = target;
            } else {
                account.phone = target;
            }
            return answer(OK, "OK", null);
        }
        return answer(OK, "OK", new JSONObject().put("account", user).put("email", account.email).put("phone", account.phone));
    }

    /** By device id and channel, the days left of each cloud storage package bought (0: expired). */
    private final Map<String, Map<Integer, Integer>> packages = new HashMap<String, Map<Integer, Integer>>();

    /** A cloud storage package bought for a device's channel (billing is not rebuilt: only a test sets one). */
    public synchronized void addPackage(String deviceId, int channel, int remainingDays) {
        if (!packages.containsKey(deviceId)) {
            packages.put(deviceId, new HashMap<Integer, Integer>());
        }
        packages.get(deviceId).put(channel, remainingDays);
    }

    /** Each channel of a device the account holds, with its package where one was bought. */
    private JSONObject cloudPackages(Account account, String deviceId) throws JSONException {
        JSONObject device = account.devices.get(deviceId);
        if (device == null && account.sharedWithMe.contains(deviceId)) {
            device = accounts.get(deviceOwner.get(deviceId)).devices.get(deviceId);
        }
        if (device == null) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        }
        JSONArray channels = new JSONArray();
        for (int i = 0; i < device.optInt("channels", 1); i++) {
            JSONObject channel = new JSONObject().put("channelId", i);
            if (packages.containsKey(deviceId) && packages.get(deviceId).containsKey(i)) {
                channel.put("remainingDays", packages.get(deviceId).get(i));
            }
            channels.put(channel);
        }
        return answer(OK, "OK", new JSONObject().put("channels", channels));
    }

    /**
     * The cloud's web pages: a channel's cloud storage (cloudPage.html?device=&channel=) and the
     * account's packages (orderPage.html), for the account named and signed in the query
     * (username, timestamp, nonce, sign: HMAC-SHA256 of them with the account's password key).
     */
    private synchronized String page(String name, String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        String user = query.get("username");
        Account account = user == null ? null : accounts.get(user);
        StringBuilder html = new StringBuilder("<html><body>");
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec((account == null ? "" : account.md5Password).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = java.util.Base64.getEncoder().encodeToString(mac.doFinal((user + query.get("timestamp") + query.get("nonce")).getBytes(StandardCharsets.UTF_8)));
            if (account == null || !sign.equals(query.get("sign"))) {
                return html.append("<p>Not signed in</p></body></html>").toString();
            }
            for (Map.Entry<String, JSONObject> device : devicesOf(account).entrySet()) {
                JSONArray channels = cloudPackages(account, device.getKey()).getJSONObject("data").getJSONArray("channels");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    if ("orderPage.html".equals(name) ? channel.has("remainingDays")
                            : device.getKey().equals(query.get("device")) && String.valueOf(i).equals(query.get("channel"))) {
                        html.append("<p>").append(device.getValue().optString("deviceName", device.getKey())).append(" channel ").append(i + 1)
                                .append(": ").append(!channel.has("remainingDays") ? "no cloud storage"
                                        : channel.getInt("remainingDays") == 0 ? "cloud storage expired"
                                        : "cloud storage, " + channel.getInt("remainingDays") + " days left").append("</p>");
                    }
                }
            }
        } catch (Exception e) {
            return html.append("<p>").append(e.getMessage()).append("</p></body></html>").toString();
        }
        return html.append("</body></html>").toString();
    }

    private Map<String, JSONObject> devicesOf(Account account) {
        Map<String, JSONObject> all = new LinkedHashMap<String, JSONObject>(account.devices);
        for (String deviceId : account.sharedWithMe) {
            all.put(deviceId, accounts.get(deviceOwner.get(deviceId)).devices.get(deviceId));
        }
        return all;
    }

    /** The record each play token was given for. */
    private final Map<String, String> playTokens = new HashMap<String, String>();

    /**
     * A record's media (GET /cloudrecord/device/record?token=&key=; no stream is served): 200 for
     * the record's play token with the key of the device's video encryption (any key while it has
     * none), 401 for a wrong key, 403 for a token not given for it.
     */
    private synchronized int media(String path, String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            if (pair.indexOf('=') > 0) {
                try {
                    query.put(pair.substring(0, pair.indexOf('=')), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (!path.equals(playTokens.get(query.get("token")))) {
            return 403;
        }
        String password = encryptPasswords.get(path.split("/")[2]);
        return password == null || password.isEmpty() || password.equals(query.get("key")) ? 200 : 401;
    }

    /** The device's answer when it is not in the device data file. */
    public static final int DEVICE_NOT_ANSWERING = 3001;
    /** The alarm sound chosen per device (device.command.RingSet). */
    private final Map<String, Integer> ringIndexes = new HashMap<String, Integer>();

    /**
     * Commands the cloud passes on to a device of the account (F-devices), answered by the device
     * of the data file (com.company.NetSDK.DeviceDirectory): its Wi-Fi (WifiCurrent, WifiList, and
     * WifiConnect, which takes a network it sees with that network's password) and its alarm sounds
     * ("sound" lines: RingGet lists them with the one chosen, RingSet chooses one).
     */
    private JSONObject deviceCommand(Account account, String name, JSONObject data) throws JSONException {
        String deviceId = data.optString("deviceId", "");
        com.company.NetSDK.DeviceDirectory.Device device = com.company.NetSDK.DeviceDirectory.bySerial(deviceId);
        if (!account.devices.containsKey(deviceId)) {
            return answer(DEVICE_NOT_BOUND, "device not bound by this account", null);
        } else if (device == null) {
            return answer(DEVICE_NOT_ANSWERING, "device not answering", null);
        } else if ("device.command.WifiCurrent".equals(name)) {
            return answer(OK, "OK", new JSONObject().put("ssid", device.joinedWlan == null ? "" : device.joinedWlan)
                    .put("linkEnable", device.joinedWlan != null));
        } else if ("device.command.WifiList".equals(name)) {
            JSONArray list = new JSONArray();
            for (com.company.NetSDK.DeviceDirectory.Wlan wlan : device.wlans) {
                list.put(new JSONObject().put("ssid", wlan.ssid));
            }
            return answer(OK, "OK", new JSONObject().put("enable", true).put("wLan", list));
        } else if ("device.command.WifiConnect".equals(name)) {
            for (com.company.NetSDK.DeviceDirectory.Wlan wlan : device.wlans) {
                if (wlan.ssid.equals(data.optString("ssid"))) {
                    if (!wlan.password.equals(data.optString("password", ""))) {
                        return answer(400, "wrong Wi-Fi password", null);
                    }
                    device.joinedWlan = wlan.ssid;
                    return answer(OK, "OK", null);
                }
            }
            return answer(400, "network not seen by the device", null);
        }
        java.util.List<String[]> sounds = com.company.NetSDK.DeviceFacts.of("sound", deviceId);
        if (sounds.isEmpty()) {
            return answer(DEVICE_NOT_ANSWERING, "device has no alarm sounds", null);
        } else if ("device.command.RingGet".equals(name)) {
            JSONArray list = new JSONArray();
            for (String[] sound : sounds) {
                list.put(sound[0]);
            }
            Integer index = ringIndexes.get(deviceId);
            return answer(OK, "OK", new JSONObject().put("list", list).put("ringIndex", index == null ? 0 : index));
        } else if ("device.command.RingSet".equals(name)) {
            int index = data.optInt("index", -1);
            if (index < 0 || index >= sounds.size()) {
                return answer(400, "no such alarm sound", null);
            }
            ringIndexes.put(deviceId, index);
            return answer(OK, "OK", null);
        }
        return answer(UNKNOWN_INTERFACE, "unknown interface " + name, null);
    }
}
