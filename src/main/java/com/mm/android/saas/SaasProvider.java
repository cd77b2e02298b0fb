/*
 * Maps the app's service calls onto the cloud. Most calls build a request, either a typed request
 * class or a JsonRequest with free keys, pass it to send, and turn the answer's data into the
 * app's entity objects. send first insists on a login. request then takes a client from
 * CloudManager, sends with the given timeout (0 or less means CloudManager.TIMEOUT) and throws
 * BusinessException for any code other than success. Calls that are usable before login, such as
 * codes, the picture code and the password reset, go to request directly. Device lookups read
 * CloudManager's device list through devices and device, while binding, unbinding and the session
 * go straight to CloudManager.
 */
package com.mm.android.saas;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.telberen.client.api.civil.message.DeleteAlarmMessage;
import com.telberen.client.api.civil.message.GetAlarmMessage;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.telberen.client.api.user.push.UpdateClientPushConfig;
import android.content.Context;
import android.util.SparseBooleanArray;

import com.cloud.buss.commonmodule.DeviceLoginParams;
import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.utils.ErrorCode;
import com.mm.android.direct.cloud.CloudManager;
import com.mm.android.mobilecommon.entity.CloudResult;
import com.mm.android.mobilecommon.entity.DeviceConnectInfo;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddRequest;
import com.mm.android.mobilecommon.entity.message.MessageBundle;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.service.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.common.validcode.GetValidCode;
import com.telberen.client.api.device.ability.AbilityEnableConfig;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.bind.DeviceListGet;
import com.telberen.utils.Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud service's calls (ApiService), handed out by the router as the SaaS provider. Each one
 * goes to the cloud through CloudManager (its client signs each request as the logged-in account);
 * a refusal comes back as a BusinessException with the cloud's code. Calls this cloud does not
 * serve fail with NOT_DONE (the other device commands it would pass on, messages other than the
 * channels' alarms, payments). A device's Wi-Fi and alarm sounds go to the device through the
 * cloud (DeviceCommand).
 */
public class SaasProvider implements ApiService {
    /**
     * This is the code of every exception that notDone makes. Callers can compare a failure's code
     * with it to tell an unserved call from a refusal by the cloud.
     */
    public static final int NOT_DONE = 1;

    /** The cloud's answer for a device the account has not bound. */
    private static final int DEVICE_NOT_BOUND = 40109;

    /**
     * There is nothing to set up here, because every call reads CloudManager's singleton at the
     * moment it runs.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * A new exception is made on each call, so every unserved method fails with code NOT_DONE and
     * the same message.
     */
    private static BusinessException notDone() {
        return new BusinessException(NOT_DONE, "not served by this cloud");
    }

    /**
     * Turns a CloudManager result code into an exception. Only ErrorCode.ServiceErrorCode.SUCCESS
     * passes, and the thrown exception keeps the code so the caller can match it.
     */
    private static void check(int code) throws BusinessException {
        if (code != ErrorCode.ServiceErrorCode.SUCCESS) {
            throw new BusinessException(code, "cloud error " + code);
        }
    }

    /**
     * Reads a value CloudManager keeps for the session. A missing value becomes "", so callers can
     * use the result without a null test; a missing value then looks the same as an empty one.
     */
    private static String session(String key) {
        String value = CloudManager.getInstance().getSession(key);
        return value == null ? "" : value;
    }

    /**
     * Every call that needs a login passes through here first. Without a login it throws
     * TOKEN_INVALID before any request is built. With a login it returns the session's user name,
     * or "" if none is stored.
     */
    private static String loggedInAccount() throws BusinessException {
        if (!CloudManager.getInstance().isLoggedIn()) {
            throw new BusinessException(ErrorCode.ServiceErrorCode.TOKEN_INVALID, "not logged in");
        }
        return session("username");
    }

    /** The devices bound to or shared with the logged-in account. */
    private static List<DeviceListGet.Device> devices() throws BusinessException {
        // The login check comes first, so a logged-out caller gets TOKEN_INVALID rather than the
        // -1 below.
        loggedInAccount();
        List<DeviceListGet.Device> devices = CloudManager.getInstance().getDeviceList();
        // A null list is treated as a failed fetch and raised as code -1, the same code request
        // uses for an IOException, so callers see a single failure for an unreached cloud. An
        // empty list is returned as it is, meaning no devices.
        if (devices == null) {
            throw new BusinessException(-1, "cloud not reached");
        }
        return devices;
    }

    /** Sends a request signed as the logged-in account; a refusal throws the cloud's code. */
    private static <T extends TelberenResponse> T send(TelberenRequest req, int timeout) throws BusinessException {
        // The login check throws before any client is made, so a call meant for a logged-in
        // account never reaches the cloud without one.
        loggedInAccount();
        return request(req, timeout);
    }

    /** Sends a request as the logged-in account if there is one. */
    private static <T extends TelberenResponse> T request(TelberenRequest req, int timeout) throws BusinessException {
        T rsp;
        try {
            // The client and the login state are taken at send time. A logout between two calls
            // therefore takes effect on the next request.
            TelberenClient client = CloudManager.getInstance().newClient();
            if (!CloudManager.getInstance().isLoggedIn()) {
                // Without a login the client gets empty MD5 credentials. That is the case for the
                // picture code, the account code, the code check and the password reset, which all
                // go through request.
                client.setAuthWithMd5("", "");
            }
            // A timeout of 0 or less falls back to CloudManager.TIMEOUT. getDeviceDetail relies on
            // this by passing 0.
            rsp = client.request(req, timeout > 0 ? timeout : CloudManager.TIMEOUT);
        } catch (IOException e) {
            // Any network failure becomes code -1, the same code devices uses when the cloud
            // cannot be reached.
            throw new BusinessException(-1, "cloud not reached");
        }
        // The transport code decides when it is not 200; otherwise the API's own return code is
        // judged. For example, transport 200 with API code 1000 passes, transport 500 throws 500,
        // and transport 200 with API code 40109 throws 40109.
        int code = rsp.getCode() != 200 ? rsp.getCode() : rsp.getApiRetCode();
        // Both 1000 and 0 count as success here, whereas check accepts only ErrorCode's SUCCESS.
        if (code != 1000 && code != 0) {
            throw new BusinessException(code, "cloud error " + code);
        }
        return rsp;
    }

    /**
     * The cloud records a device uploaded (storage.record.CloudRecordsGet): those of one channel,
     * or with a record id, the address and token to play that record.
     */
    public static class CloudRecordsGet extends SaasApiRequest {
        /**
         * build serialises this object whole with Gson, which leaves null fields out by default.
         * With recordId null the request asks for one channel's records; getCloudPlayInfo sets
         * recordId to ask for a play address instead.
         */
        public RequestData data = new RequestData();

        @Override
        public boolean build() {
            // The JSON is made from data when the request is built, so every field must be set
            // before the request is sent.
            return buildSaasApi("storage.record.CloudRecordsGet", new Gson().toJson(data), "1");
        }

        @Override
        public TelberenResponse createResponse() {
            return new Response();
        }

        public static class RequestData {
            public String deviceId;
            /**
             * This field is an int, so Gson always sends it. getCloudPlayInfo leaves it at 0.
             */
            public int channelId;
            public String recordId;
        }

        public static class Record {
            public String recordId;
            public int channelId;
        }

        public static class ResponseData {
            public List<Record> records;
            public String playUrl;
            public String playToken;
        }

        public static class Response extends SaasApiResponse {
            public ResponseData data;

            @Override
            public void parseData(JSONObject obj) {
                try {
                    // A malformed answer leaves data null instead of throwing. Both callers read a
                    // null data as no records, or as no play address.
                    data = new Gson().fromJson(obj.toString(), ResponseData.class);
                } catch (JsonParseException e) {
                    data = null;
                }
            }
        }
    }

    /**
     * A device's video encryption password: checked (with a token for the change that follows) or
     * changed ("" closes the encryption) with that token.
     */
    public static class EncryptPassword extends SaasApiRequest {
        /**
         * Holds the cloud method name, so one class serves both the verify call and the modify
         * call.
         */
        private final String name;
        public RequestData data = new RequestData();

        public EncryptPassword(String name) {
            this.name = name;
        }

        @Override
        public boolean build() {
            return buildSaasApi(name, new Gson().toJson(data), "1");
        }

        @Override
        public TelberenResponse createResponse() {
            return new Response();
        }

        public static class RequestData {
            public String deviceId;
            public String password;
            /**
             * verifyEncryptPassword fills only password. modifyEncryptionPassword fills both
             * password and accessToken, and their roles depend on whether the new password is
             * empty.
             */
            public String accessToken;
        }

        public static class ResponseData {
            public String accessToken;
        }

        public static class Response extends SaasApiResponse {
            public ResponseData data;

            @Override
            public void parseData(JSONObject obj) {
                // Unlike CloudRecordsGet, a malformed answer here throws Gson's
                // JsonParseException, which is not a BusinessException.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            }
        }
    }

    /** Closes the signing account (user.account.AccountCancel). */
    public static class AccountCancel extends SaasApiRequest {
        @Override
        public boolean build() {
            // The account to close is the one signing the request, so the body is an empty object
            // and the request must go through send.
            return buildSaasApi("user.account.AccountCancel", "{}", "1");
        }

        @Override
        public TelberenResponse createResponse() {
            // The answer carries nothing that is read. Success is judged only by request's code
            // check.
            return new SaasApiResponse() {
                @Override
                public void parseData(JSONObject obj) {
                }
            };
        }
    }

    /** Sets an account's password with the code sent to it for the reset (user.account.ResetPassword). */
    public static class ResetPassword extends SaasApiRequest {
        /**
         * isAccountValid fills this. newPassword holds the MD5 hex of the typed password, not the
         * password itself.
         */
        public RequestData data = new RequestData();

        @Override
        public boolean build() {
            return buildSaasApi("user.account.ResetPassword", new Gson().toJson(data), "1");
        }

        @Override
        public TelberenResponse createResponse() {
            return new SaasApiResponse() {
                @Override
                public void parseData(JSONObject obj) {
                }
            };
        }

        public static class RequestData {
            public String account;
            public String validCode;
            public String newPassword;
        }
    }

    /** A request to the cloud with the given data; the answer's data is kept in answer. */
    public static class JsonRequest extends SaasApiRequest {
        private final String name;
        /**
         * put fills this object in place and returns the request, so calls can chain. A key put
         * twice keeps its last value.
         */
        public final JSONObject data = new JSONObject();
        /**
         * Starts as an empty object, so a reader such as getUserInfo gets "" from optString when
         * nothing was parsed.
         */
        public JSONObject answer = new JSONObject();

        public JsonRequest(String name) {
            this.name = name;
        }

        public JsonRequest put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (org.json.JSONException e) {
                // JSONObject.put throws JSONException for a null key or for a NaN or infinite
                // number. The exception is rethrown unchecked so the chain of puts needs no try
                // block.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public boolean build() {
            return buildSaasApi(name, data.toString(), "1");
        }

        @Override
        public TelberenResponse createResponse() {
            return new SaasApiResponse() {
                @Override
                public void parseData(JSONObject obj) {
                    // The whole answer object is kept. Callers read its fields with opt* calls,
                    // which give defaults for missing keys.
                    answer = obj;
                }
            };
        }
    }

    /**
     * Finds a device by its exact id in the account's list, and shared devices count too. An id
     * that is not in the list throws DEVICE_NOT_BOUND. For example, a device only shared with the
     * account is found here, while isDeviceBound answers false for it.
     */
    private static DeviceListGet.Device device(String deviceId) throws BusinessException {
        for (DeviceListGet.Device device : devices()) {
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        throw new BusinessException(DEVICE_NOT_BOUND, "device not bound by this account");
    }

    @Override
    public CloudResult queryPushInfo(String phoneToken, long deviceId, String provider, String appType, String appRegion, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public DeviceAddRequest bindDevice(String deviceId, String username, String password, String devSource, String challengeCode, String verifyCode, String reqType, String productId, String randomConfusion, int TIMEOUT_DATA) throws BusinessException {
        // The bind page hands the device's user and password (encrypted with its serial) in the reqType and productId places.
        // The bind names no device name; the bind task sends it after (ModifyDeviceInfoTask).
        int code = CloudManager.getInstance().bindDevice(deviceId, "", reqType, productId);
        // The username field of the result carries the bind state, not a user. It is bindByMe when
        // this account already holds the device, bindByOther when another account does, and ""
        // after a fresh bind.
        DeviceAddRequest request = new DeviceAddRequest();
        if (code == ErrorCode.ServiceErrorCode.DEVICE_BOUND_BY_SELF) {
            request.setUsername(DeviceAddInfo.BindStatus.bindByMe.name());
        } else if (code == ErrorCode.ServiceErrorCode.DEVICE_BINDING) {
            request.setUsername(DeviceAddInfo.BindStatus.bindByOther.name());
        } else {
            // Any other code except SUCCESS throws here, so "" is returned only after a bind that
            // succeeded.
            check(code);
            request.setUsername("");
        }
        return request;
    }

    @Override
    public UniPushConfigInfo getPushConfig(String deviceId, String channelId, int TIMEOUT_DATA) throws BusinessException {
        // The push module hands its message key in the device place.
        GetClientPushConfig req = new GetClientPushConfig();
        req.data.appKey = deviceId;
        GetClientPushConfig.Response rsp = send(req, TIMEOUT_DATA);
        UniPushConfigInfo info = new UniPushConfigInfo();
        // An answer without data gives an info object with its default values rather than an
        // error.
        if (rsp.data != null) {
            info.setStatus(rsp.data.status);
            info.setReceiveTime(rsp.data.receiveTime);
        }
        return info;
    }

    @Override
    public UniSystemMessageInfo getSystemMessage(long messageId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public AbilityStatusInfo getAbilityStatus(String deviceId, List<String> businessCode, Map<String, List<String>> oEMInfo, int TIMEOUT_DATA) throws BusinessException {
        // Adds one element per requested ability code, in the caller's order, because the answer
        // is matched back to the codes by that position.
        AbilityEnableQuery req = new AbilityEnableQuery();
        req.data.deviceId = deviceId;
        for (String code : businessCode) {
            AbilityEnableQuery.RequestData.DeviceElement element = new AbilityEnableQuery.RequestData.DeviceElement();
            element.type = code;
            req.data.device.add(element);
        }
        AbilityEnableQuery.Response rsp = send(req, TIMEOUT_DATA);
        // The answer's states follow the order of the abilities asked for.
        Map<String, String> states = new HashMap<>();
        // Answer and request are paired by position, stopping at the shorter list. For example,
        // asking for [a, b, c] and getting back two states maps a and b, and c is left out of the
        // map. A code asked for twice keeps the later state.
        for (int i = 0; rsp.data != null && i < rsp.data.device.size() && i < businessCode.size(); i++) {
            states.put(businessCode.get(i), rsp.data.device.get(i).enable);
        }
        AbilityStatusInfo info = new AbilityStatusInfo();
        info.setDeviceMap(states);
        return info;
    }

    @Override
    public UniImageValidCodeInfo getImageValidCode(int imageWidth, int imageHeight, int TIMEOUT_DATA) throws BusinessException {
        // The picture code: its id and the picture as hex.
        GetImageValidCode req = new GetImageValidCode();
        req.data.width = imageWidth;
        req.data.height = imageHeight;
        // Goes through request rather than send, so the picture code can be fetched before login.
        GetImageValidCode.Response rsp = request(req, TIMEOUT_DATA);
        UniImageValidCodeInfo info = new UniImageValidCodeInfo();
        // A missing data block gives an empty id and an empty image instead of an error.
        info.setCodeId(rsp.data == null ? "" : rsp.data.codeId);
        info.setImage(rsp.data == null ? "" : rsp.data.image);
        return info;
    }

    /** Checks a picture code typed for its id; usage names the request it lets through (e.g. "GetValidCodeToPhone"). */
    public boolean checkImageValidCode(String codeId, String code, String usage, int timeout) throws BusinessException {
        CheckImageValidCode req = new CheckImageValidCode();
        req.data.codeId = codeId;
        req.data.code = code;
        req.data.usage = usage;
        // A wrong code surfaces as the cloud's BusinessException from request, so true is returned
        // only when the cloud accepted the code. No login is needed.
        request(req, timeout);
        return true;
    }

    @Override
    public UniLoginInfo getLoginInfo(int TIMEOUT_LOGIN) throws BusinessException {
        throw notDone();
    }

    @Override
    public UniLoginInfo getThirdLoginInfo(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode,  int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public UniUserInfo updateUserLocation(int latitude, double longitude, double altitude, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(long userId, int limit, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<VideoMessageInfo> getVideoMessages(long messageId, String WebServerAddress, String token, int limit, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<RecordInfo> getRecords(RecordQuery recordQuery, int TIMEOUT_DATA) throws BusinessException {
        // recordId stays null, so the cloud answers with the channel's list of records rather than
        // a play address.
        CloudRecordsGet req = new CloudRecordsGet();
        req.data.deviceId = recordQuery.getDeviceSn();
        req.data.channelId = recordQuery.getChannelIndex();
        CloudRecordsGet.Response rsp = send(req, TIMEOUT_DATA);
        List<RecordInfo> records = new ArrayList<>();
        // Each record keeps the id the cloud gave it and the serial that was asked for. Its
        // channel is stored as a decimal string, so channel 3 becomes "3". Every record is typed
        // All, because the answer carries no event type.
        for (int i = 0; rsp.data != null && rsp.data.records != null && i < rsp.data.records.size(); i++) {
            RecordInfo info = new RecordInfo();
            info.setId(rsp.data.records.get(i).recordId);
            info.setDeviceSnCode(recordQuery.getDeviceSn());
            info.setChannelIndex(String.valueOf(rsp.data.records.get(i).channelId));
            info.setRecordEventType(RecordInfo.RecordEventType.All);
            records.add(info);
        }
        return records;
    }

    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String messageId, String uuid, long date, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages(String messageId, String msgType, String beginTime, String endTime, long deviceId, long limit, int msgVisitTypeSwitch, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<GearInfo> getGearList(String devId, List<String> channelId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<UniChannelLatestMessageInfo> getLatestChannelMessages(List<MessageBundle> bundle, int beginTime) throws BusinessException {
        throw notDone();
    }

    /**
     * The call is accepted and ignored. The same holds for saveCredential, reportEvent,
     * removeCredential and registerTerminal.
     */
    @Override
    public void setStringOption(String option, int resId) {
    }

    @Override
    public void saveCredential(String credential, String key) {
    }

    @Override
    public void reportEvent(String sessionId, String leBusiId, String context, String recordType, String userId, String productCate, int resId) {
    }

    @Override
    public boolean checkDeviceState(DeviceConnectInfo deviceConnectInfo, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean checkAccount(UniAccountUniversalInfo thisAccount, int TIMEOUT_DATA) throws BusinessException {
        // The cloud sends the account a code for its usage (register, reset, change ...).
        GetValidCode req = new GetValidCode();
        req.data.account = thisAccount.getAccount();
        // The usage and type go out as the names of the enum constants, spelled exactly as in
        // their enums.
        req.data.usage = thisAccount.getUsage().name();
        req.data.type = thisAccount.getAccountType().name();
        request(req, TIMEOUT_DATA);
        // true only means the cloud accepted the request, since any refusal throws from request.
        // The call needs no login.
        return true;
    }

    @Override
    public boolean bindAccount(UniAccountUniversalInfo thisAccount, UniAccountUniversalInfo target, int TIMEOUT_DATA) throws BusinessException {
        // The phone number or email bound to the logged-in account (in place of the one it had), with the code sent to it.
        send(new JsonRequest("user.account.BindAccount").put("account", target.getAccount()).put("usage", target.getUsage().name())
                .put("type", target.getAccountType().name()).put("validCode", target.getValideCode()), TIMEOUT_DATA);
        // send requires a login here, and the target's account, usage, type and code all go into
        // the one request.
        return true;
    }

    @Override
    public boolean verifyAccountPassword(UniAccountUniversalInfo thisAccount, String password, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setDeviceOption(String deviceId, int position, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setChannelSwitches(String devId, int channelId, SparseBooleanArray positions, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setDeviceParam(String position, int TIMEOUT_DATA, String devId, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean updateScheduleRecord(String devId, long timeSlice, long weekDay, String TIMEOUT_DATA, String channelId, int code) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setLocation(String account, String thirdAccessType, double longitude, double altitude, double latitude, long updateTime, int resultCode) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setChannelOption(String devId, String channel, int status, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setAbilityStatus(String deviceId, String oEMInfo, AbilityStatusInfo abilityStatus, int channelId) throws BusinessException {
        // Sends every entry of the status map as a type with its enable value. The elements follow
        // the iteration order of the map that getDeviceMap returns.
        AbilityEnableConfig req = new AbilityEnableConfig();
        req.data.deviceId = deviceId;
        for (Map.Entry<String, String> state : abilityStatus.getDeviceMap().entrySet()) {
            AbilityEnableConfig.RequestData.DeviceElement element = new AbilityEnableConfig.RequestData.DeviceElement();
            element.type = state.getKey();
            element.enable = state.getValue();
            req.data.device.add(element);
        }
        // The int argument is sent as the request timeout, so 0 or less means
        // CloudManager.TIMEOUT.
        send(req, channelId);
        return true;
    }

    @Override
    public boolean setDeviceSetting(String deviceId, String username, String password, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setDeviceConfig(String deviceId, String iEMI, String configData, String configKey, int configType) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setNetworkConfig(String cameraId, String iMEI, String networkType, String networkConfig, String networkKey, int networkValue) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setAlarmConfig(String alarmId, String channelNo, String alarmType, String alarmConfig, String alarmTime, int alarmDuration, int alarmRepeat) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setLinkageConfig(String channel, String deviceId, String linkageId, String scheduleId, String alarmAction, int linkageType, int actionStatus, List<String> triggeredList, int parallelLength) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setPushEnabled(String phoneNumber, String countryCode, String deviceCode, boolean enabled, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setChannelList(String devId, String channelList, List<Long> channelId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteRecords(List<RecordInfo> records, String doorPlate, String name, String deviceJson, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean[] queryRecordEvents(String condition, String channel, int record, int userId, RecordInfo.RecordEventType change, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public UniUserPushMessageInfo getUserPushMessage(long messageId, int messageSource) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<ServerInfo> getServerList(int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<UniSystemMessageInfo> getSystemMessages(long messageTime, int minCount, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<RecordInfo> getRecordPage(RecordQuery recordQuery, int TIMEOUT_DATA) throws BusinessException {
        // Pages are not split here: every page request returns the full list from getRecords.
        return getRecords(recordQuery, TIMEOUT_DATA);
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessagePage(String beginTime, String endTime, String msgType, String messageTime, long deviceId, long pageSize, int messageId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> pushTypes, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public void removeCredential(String key, String device) {
    }

    @Override
    public boolean removeDeviceState(DeviceConnectInfo connectInfo, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accountId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean logoutAccount(UniAccountUniversalInfo thisAccount, int TIMEOUT_DATA) throws BusinessException {
        // Logging out ends the account's session; unbinding another phone or address from it is not served.
        if (!thisAccount.getAccount().equals(loggedInAccount())) {
            // This is reached when the named account differs from the session's, including when
            // the session holds no user name and gives "". Logging out while logged out throws
            // TOKEN_INVALID first, from loggedInAccount.
            throw notDone();
        }
        // Only the session CloudManager keeps is cleared; no request is built here.
        CloudManager.getInstance().clearSession();
        return true;
    }

    @Override
    public boolean deleteDevice(String deviceId, int TIMEOUT_DATA) throws BusinessException {
        // Performs the same unbind as deleteCloudDevice, with the result judged by check.
        return deleteCloudDevice(deviceId, TIMEOUT_DATA);
    }

    @Override
    public boolean deleteChannelOption(String deviceId, int option, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteSetting(String userId, String extType, int agreementType) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteDeviceOption(String userId, String devSource, int componentIndex, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteDeviceRecord(String taskId, String userId, String sessionId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteScheduleItem(String componentIndex, String userId, String extType, String componentType, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteNetworkItem(String type, String userId, String selectedTypes, String reqType, String deviceId, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteChannels(String userId, String devId, List<Long> channelList, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean[] queryRecordEventsByType(String channel, String condition, int complete, int record, RecordInfo.RecordEventType userId, int TIMEOUT_MODE) throws BusinessException {
        throw notDone();
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraStatus(String code, String token, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public UniUserInfo getUserInfo(int TIMEOUT_DATA) throws BusinessException {
        // The request carries no fields, because the cloud answers for the signing account.
        JsonRequest req = new JsonRequest("user.account.UserInfoGet");
        send(req, TIMEOUT_DATA);
        UniUserInfo info = new UniUserInfo();
        // optString gives "" for a missing key, so an absent field leaves "" in the info rather
        // than null. The cloud's account name fills the nickname.
        info.setEmail(req.answer.optString("email"));
        info.setPhone(req.answer.optString("phone"));
        info.setNickName(req.answer.optString("account"));
        return info;
    }

    @Override
    public boolean isAccountValid(UniAccountUniversalInfo thisAccount, int TIMEOUT_DATA) throws BusinessException {
        // The reset page's account: the code sent to it and the new password typed for it.
        ResetPassword req = new ResetPassword();
        req.data.account = thisAccount.getAccount();
        req.data.validCode = thisAccount.getValideCode();
        // A null password is hashed as "", so the reset still goes out and the cloud decides
        // whether to accept it.
        req.data.newPassword = Utils.md5hex(thisAccount.getPassword() == null ? "" : thisAccount.getPassword());
        // Sent through request, so it works before login. A wrong code throws the cloud's code, so
        // true means the new password was set.
        request(req, TIMEOUT_DATA);
        return true;
    }

    @Override
    public boolean isDeviceOnline(String deviceId, int resultCode) throws BusinessException {
        // The answer comes from the account's device list, not from the device itself. An id that
        // is not listed throws DEVICE_NOT_BOUND rather than returning false.
        return device(deviceId).online;
    }

    @Override
    public boolean isChannelEnabled(String deviceId, int componentIndex, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean isSettingEnabled(String growth, String extType, int agreementType, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean isDeviceSupported(String code, String TIMEOUT_DATA, String token, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean isNetworkAvailable(String name, String extType, String networkType, String networkName, String range, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean isBatchValid(List<Long> channelList, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public SoundCameraStatusInfo querySoundCameraStatus(String code, String range, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public AccountCancellationInfo getCancellationInfo(int resultCode) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean isAccountLinked(UniAccountUniversalInfo thisAccount, int TIMEOUT_DATA) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean isDeviceBound(String deviceId, int resultCode) throws BusinessException {
        // Only a device the account holds itself counts. A device shared with the account returns
        // false, and so does an id missing from the list, which is not an error here.
        for (DeviceListGet.Device device : devices()) {
            if (device.deviceId.equals(deviceId) && !device.shared) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRecordAvailable(String name, String extType, String networkType, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public ResponseMapInfo getLightModes(String cookieKey, int resultCode) throws BusinessException {
        throw notDone();
    }

    @Override
    public RingstoneConfig getRingstoneConfig(String userId, String devId, int TIMEOUT_DATA) throws BusinessException {
        // Sends no extra fields: the device is asked for its sounds and its current index.
        JSONObject answer = deviceCommand("device.command.RingGet", devId, new HashMap<String, Object>(), TIMEOUT_DATA);
        List<String> sounds = new ArrayList<>();
        org.json.JSONArray list = answer.optJSONArray("list");
        // Sounds keep the order the device gave. A missing list gives no sounds, and a missing
        // ringIndex reads as 0.
        for (int i = 0; list != null && i < list.length(); i++) {
            sounds.add(list.optString(i));
        }
        RingstoneConfig config = new RingstoneConfig();
        config.setList(sounds);
        config.setRingIndex(answer.optInt("ringIndex"));
        return config;
    }

    @Override
    public String getAccountToken(UniAccountUniversalInfo thisAccount, int TIMEOUT_DATA) throws BusinessException {
        // Checks the code sent to the account for its usage and returns the token the cloud issues
        // for the step that follows. It goes through request, so no login is needed.
        CheckValidCode req = new CheckValidCode();
        req.data.account = thisAccount.getAccount();
        req.data.usage = thisAccount.getUsage().name();
        req.data.type = thisAccount.getAccountType().name();
        req.data.validCode = thisAccount.getValideCode();
        CheckValidCode.Response rsp = request(req, TIMEOUT_DATA);
        // An answer without a data block gives "". One with data but no token gives null.
        return rsp.data == null ? "" : rsp.data.accessToken;
    }

    @Override
    public List<DeviceConnectInfo> getDeviceList(int TIMEOUT_DATA) throws BusinessException {
        // Each entry combines the session's user name with the device's own user, password, name
        // and type as the cloud keeps them. Shared devices are listed as well.
        List<DeviceConnectInfo> infos = new ArrayList<>();
        for (DeviceListGet.Device device : devices()) {
            // Devices of the cloud play by serial over the cloud (platform 2), one channel each.
            infos.add(new DeviceConnectInfo(session("username"), 0, 0, device.deviceId, "", device.devUsername,
                    device.devPassword, device.deviceName, 1, 0, 0, 2, device.deviceId, device.deviceType));
        }
        return infos;
    }

    @Override
    public ResponseMapInfo getResponseMapByKey(String cookieKey, int resultCode) throws BusinessException {
        throw notDone();
    }

    @Override
    public MotionRegionInfo getMotionRegion(String mD5str, String deviceNo, int waitTime) throws BusinessException {
        throw notDone();
    }

    @Override
    public AccountCancellationInfo getAccountCancellation(UniAccountUniversalInfo thisAccount, int resultCode) throws BusinessException {
        // An account that still has devices bound stays; otherwise the cloud closes it.
        AccountCancellationInfo info = new AccountCancellationInfo();
        // hasBindDev ends up true if any listed device is not shared. For example, a list of
        // [shared, own] gives true and no cancel request is sent. A list with only shared devices,
        // or no devices at all, lets the cancel go out.
        for (DeviceListGet.Device device : devices()) {
            info.setHasBindDev(info.isHasBindDev() || !device.shared);
        }
        if (!info.isHasBindDev()) {
            // The int argument is the request timeout here. If the cloud refuses, the exception
            // propagates, so no info is returned and the account stays open.
            send(new AccountCancel(), resultCode);
        }
        return info;
    }

    @Override
    public PIRAreaInfo getPirArea(String deviceId, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public VerifyEncryptInfo verifyEncryptPassword(String account, String TIMEOUT_DATA, int channelId) throws BusinessException {
        // The parameters are the device id, its video encryption password ("" while none is set) and the timeout.
        EncryptPassword req = new EncryptPassword("device.encrypt.VerifyEncryptPassword");
        req.data.deviceId = account;
        req.data.password = TIMEOUT_DATA;
        // The int argument is the request timeout here. Any refusal throws the cloud's code, so a
        // returned info is always marked valid. Its token is null when the answer has no data.
        EncryptPassword.Response rsp = send(req, channelId);
        VerifyEncryptInfo info = new VerifyEncryptInfo();
        info.setValid(true);
        info.setAccessToken(rsp.data == null ? null : rsp.data.accessToken);
        return info;
    }

    @Override
    public boolean isAccountVerified(UniAccountUniversalInfo thisAccount, int resultCode) throws BusinessException {
        // true comes back only after the code check has accepted. The token it returns is dropped,
        // and the default timeout is used.
        getAccountToken(thisAccount, CloudManager.TIMEOUT);
        return true;
    }

    @Override
    public CurWifiInfo getCurWifiInfo(String deviceId, int channelId) throws BusinessException {
        // Runs the same device command as queryCurWifiInfo, with the int argument as its timeout.
        return queryCurWifiInfo(deviceId, channelId);
    }

    @Override
    public boolean isWifiSaved(String deviceId, String TIMEOUT_DATA, int channelId) throws BusinessException {
        throw notDone();
    }

    @Override
    public WifiConfig getWifiConfig(String deviceId, int channelId) throws BusinessException {
        // The int argument is the command's timeout. No fields are sent beyond the device id.
        JSONObject answer = deviceCommand("device.command.WifiList", deviceId, new HashMap<String, Object>(), channelId);
        List<com.mm.android.mobilecommon.entity.wifi.WifiInfo> infos = new ArrayList<>();
        org.json.JSONArray list = answer.optJSONArray("wLan");
        // Each network in wLan contributes only its ssid and bssid. A missing list gives no
        // networks, and a missing enable reads as false.
        for (int i = 0; list != null && i < list.length(); i++) {
            com.mm.android.mobilecommon.entity.wifi.WifiInfo info = new com.mm.android.mobilecommon.entity.wifi.WifiInfo();
            info.setSSID(list.optJSONObject(i).optString("ssid"));
            info.setBSSID(list.optJSONObject(i).optString("bssid"));
            infos.add(info);
        }
        WifiConfig config = new WifiConfig();
        config.setEnable(answer.optBoolean("enable"));
        config.setWifiInfos(infos);
        return config;
    }

    @Override
    public DeviceDetail getDeviceDetail(String deviceId, int channelId) throws BusinessException {
        // The summer time screen reads the time zone and summer time of a device here (the city
        // index as the name, the zone as the status, the day range as serial and firmware, the
        // week range as address and description).
        DeviceDst req = new DeviceDst("device.dst.GetDeviceDst");
        req.data.deviceId = deviceId;
        // A timeout of 0 makes request use CloudManager.TIMEOUT. The answer arrives in the same
        // field layout the setters send.
        DeviceDst.RequestData dst = ((DeviceDst.Response) send(req, 0)).data;
        DeviceDetail detail = new DeviceDetail();
        detail.setDeviceName(dst.areaIndex == null ? "" : dst.areaIndex);
        // The zone must be a whole-number string, so "8" gives status 8. A null or "" zone gives
        // 0, and text such as "+8:00" throws NumberFormatException.
        detail.setStatus(dst.timeZone == null || dst.timeZone.isEmpty() ? 0 : Integer.parseInt(dst.timeZone));
        detail.setModel(dst.mode == null ? "" : dst.mode);
        // Only the exact mode "week" selects the week layout. For example, mode "week" with begin
        // "A" and end "B" puts A and B into address and description and leaves serial and firmware
        // as "". Any other mode, null included, fills serial and firmware instead and leaves
        // address and description as "".
        boolean week = "week".equals(dst.mode);
        detail.setSerialNo(week || dst.beginSunTime == null ? "" : dst.beginSunTime);
        detail.setFirmware(week || dst.endSunTime == null ? "" : dst.endSunTime);
        detail.setAddress(week ? dst.beginSunTime : "");
        detail.setDescription(week ? dst.endSunTime : "");
        return detail;
    }

    @Override
    public DeviceAddInfo userDeviceInfoToBindGet(String deviceId, int channelId) throws BusinessException {
        // The bound device's channels, as the device reported them to the cloud.
        DeviceAddInfo info = new DeviceAddInfo();
        info.channels = new ArrayList<>();
        // The loop condition calls device, and so devices, again on every pass. A device with 3
        // channels yields channels numbered 0, 1 and 2 with empty abilities, and one with 0
        // channels gives an empty list. An unlisted id throws DEVICE_NOT_BOUND.
        for (int i = 0; i < device(deviceId).channels; i++) {
            DeviceAddInfo.ChannelInfo channel = new DeviceAddInfo.ChannelInfo();
            channel.num = i;
            channel.ability = "";
            info.channels.add(channel);
        }
        return info;
    }

    @Override
    public CurWifiInfo queryCurWifiInfo(String deviceId, int timeout) throws BusinessException {
        // The device reports its current network. A missing ssid reads as "", and a missing
        // linkEnable reads as false.
        JSONObject answer = deviceCommand("device.command.WifiCurrent", deviceId, new HashMap<String, Object>(), timeout);
        CurWifiInfo info = new CurWifiInfo();
        info.setSSID(answer.optString("ssid"));
        info.setLinkEnable(answer.optBoolean("linkEnable"));
        return info;
    }

    @Override
    public Boolean controlDeviceWifiLink(String deviceId, String ssid, String bssid, String linkType, String password, int timeout) throws BusinessException {
        // All four values go to the device exactly as given. A null value makes JSONObject.put
        // remove that key, so it is left out of the command.
        Map<String, Object> data = new HashMap<>();
        data.put("ssid", ssid);
        data.put("bssid", bssid);
        data.put("linkType", linkType);
        data.put("password", password);
        deviceCommand("device.command.WifiConnect", deviceId, data, timeout);
        return true;
    }

    /** A command that the cloud passes on to a device of the account; the device's answer. */
    private static JSONObject deviceCommand(String name, String deviceId, Map<String, Object> data, int timeout) throws BusinessException {
        // deviceId is put first, so a data entry keyed deviceId would replace it. The entries
        // follow the map's own iteration order.
        JsonRequest req = new JsonRequest(name).put("deviceId", deviceId);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            req.put(entry.getKey(), entry.getValue());
        }
        send(req, timeout);
        // Callers never get null here: a null answer becomes an empty object, whose opt* reads
        // give defaults.
        return req.answer == null ? new JSONObject() : req.answer;
    }

    @Override
    public boolean checkDeviceOnline(String deviceId, int type, int timeout) throws BusinessException {
        // Uses the same list lookup as isDeviceOnline, so an unlisted id throws DEVICE_NOT_BOUND.
        return device(deviceId).online;
    }

    @Override
    public boolean loginDevice(String deviceId, String snCode, String password, int timeout) throws BusinessException {
        // The play screens hand the device's serial and its user and password encrypted with the
        // serial; the device is reached by serial over the P2P login.
        String user = SecurityUtils.decryptAesWithKey(snCode, deviceId);
        // The serial is the key for both values, so the screens must have encrypted the user and
        // the password with that same serial.
        String pwd = SecurityUtils.decryptAesWithKey(password, deviceId);
        // A handle of 0 means the device login failed. The module's error code for that serial is
        // then thrown as the exception's code.
        if (LoginSAASModule.instance().getLoginHandle(new DeviceLoginParams(deviceId, 0, 0, user, pwd), true, timeout) == 0) {
            throw new BusinessException(LoginSAASModule.instance().getErrCode(deviceId), "device login refused");
        }
        return true;
    }

    @Override
    public boolean modifyDevice(DeviceConnectInfo deviceInfo, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteCloudDevice(String deviceKey, int timeout) throws BusinessException {
        // CloudManager's unbind result goes through check, so true is returned only on SUCCESS.
        check(CloudManager.getInstance().unbindDevice(deviceKey));
        return true;
    }

    @Override
    public boolean deleteSaasDevice(String deviceKey, int timeout) throws BusinessException {
        return deleteCloudDevice(deviceKey, timeout);
    }

    @Override
    public boolean modifyEncryptionPassword(String deviceId, String oldPassword, String newPassword, int timeout) throws BusinessException {
        // Setting a password hands (new password, the verification's token); closing the encryption
        // hands (token, "").
        EncryptPassword req = new EncryptPassword("device.encrypt.ModifyEncryptPassword");
        req.data.deviceId = deviceId;
        // The roles swap when the new password is empty. ("p1", "tok") sends password p1 with
        // token tok, while ("tok", "") sends password "" with token tok, which closes the
        // encryption.
        req.data.password = newPassword.isEmpty() ? "" : oldPassword;
        req.data.accessToken = newPassword.isEmpty() ? oldPassword : newPassword;
        send(req, timeout);
        return true;
    }

    @Override
    public boolean setRingstone(String snCode, int index, String type, int timeout) throws BusinessException {
        Map<String, Object> data = new HashMap<>();
        // index and type go to the device as given, and snCode names the device the cloud passes
        // the command to.
        data.put("index", index);
        data.put("type", type);
        deviceCommand("device.command.RingSet", snCode, data, timeout);
        return true;
    }

    @Override
    public boolean setDeviceDstByDate(String snCode, String name, String status, String serialNo, String firmware, int timeout) throws BusinessException {
        // The date and week setters share one request shape and differ only in the method name.
        // The arguments keep the roles getDeviceDetail gives its fields: name is the city index,
        // status the zone, and serialNo and firmware the begin and end of the range.
        return setDeviceDst("device.dst.SetDeviceDstByDate", snCode, name, status, serialNo, firmware, timeout);
    }

    @Override
    public boolean setDeviceDstByWeek(String snCode, String name, String status, String serialNo, String firmware, int timeout) throws BusinessException {
        return setDeviceDst("device.dst.SetDeviceDstByWeek", snCode, name, status, serialNo, firmware, timeout);
    }

    @Override
    public void controlPtz(String snCode, String channel, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean setLightEnabled(String snCode, String channel, String abilityName, boolean enabled, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean queryStatus(String time, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public void registerTerminal(String token, String clientType, String extra1, String extra2, String extra3, String appVersion, int kind) {
    }

    @Override
    public void initSaas(String token, String clientType, String extra1, String extra2, String extra3, String appVersion, int kind) throws BusinessException {
        throw notDone();
    }

    @Override
    public void login(String token, String clientType, String extra1, String extra2, String extra3, String appVersion, int kind) throws BusinessException {
        throw notDone();
    }

    @Override
    public List<UniAlarmMessageInfo> queryAlarmMessages(String deviceId, String channelId, String start, String end, long lowerId, long upperId, int count, int timeout) throws BusinessException {
        // Newest first: at most count alarms older than lowerId and newer than upperId (-1: no bound).
        GetAlarmMessage req = new GetAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        // The parsed times are divided by 1000 to send seconds. This matches alarm.time, which is
        // multiplied by 1000 before formatting.
        req.data.beginTime = DateUtils.parseCompactDateTime(start) / 1000;
        req.data.endTime = DateUtils.parseCompactDateTime(end) / 1000;
        // lowerId goes to the cloud as the alarm id to page from. upperId is not sent; it is
        // applied to the answer below.
        req.data.alarmId = lowerId;
        req.data.count = count;
        GetAlarmMessage.Response rsp = send(req, timeout);
        List<UniAlarmMessageInfo> messages = new ArrayList<UniAlarmMessageInfo>();
        if (rsp.data != null && rsp.data.alarms != null) {
            for (GetAlarmMessage.ResponseData.AlarmsElement alarm : rsp.data.alarms) {
                // The answer is taken as newest first, so the first alarm at or below upperId ends
                // the list. For example, ids 9, 7 and 5 with upperId 6 give 9 and 7. With upperId
                // -1, every alarm is kept.
                if (upperId != -1 && alarm.alarmId <= upperId) {
                    break;
                }
                UniAlarmMessageInfo info = new UniAlarmMessageInfo();
                info.setId(alarm.alarmId);
                info.setDeviceId(alarm.deviceId);
                info.setChildId(alarm.channelId);
                info.setName(alarm.name);
                info.setTime(alarm.time);
                info.setTimeStr(DateUtils.formatDate(alarm.time * 1000, "yyyy-MM-dd HH:mm:ss"));
                info.setAlarmMessageType(alarm.desc);
                // A readFlag of exactly 1 means read; any other value, 0 included, means unread.
                info.setReadType(alarm.readFlag == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
                info.setHasLinkage(alarm.hasLinkage);
                info.setThumbUrl(alarm.thumbUrl);
                info.setToken(alarm.token);
                info.setRemark(alarm.remark);
                // A null picture array leaves the info's own default value in place.
                if (alarm.picurlArray != null) {
                    info.setPicurlArray(alarm.picurlArray);
                }
                messages.add(info);
            }
        }
        return messages;
    }

    @Override
    public List<UniAlarmMessageInfo> queryApMessages(String deviceId, String channelId, String start, String end, long lowerId, long upperId, int count, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteAlarmMessagesByIds(String deviceId, String channelId, List<Long> messageIds, int timeout) throws BusinessException {
        DeleteAlarmMessage req = new DeleteAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        // The given ids are added to the request's own list. An empty list sends a request that
        // names no ids.
        req.data.deleteIds.addAll(messageIds);
        send(req, timeout);
        return true;
    }

    @Override
    public boolean deleteApMessagesByIds(String deviceId, String channelId, List<Long> messageIds, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean deleteAlarmMessagesByTime(String deviceId, String channelId, String start, String end, int timeout) throws BusinessException {
        DeleteAlarmMessage req = new DeleteAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        // Uses the same millisecond-to-second conversion as queryAlarmMessages. No ids are set, so
        // only the time range is filled.
        req.data.beginTime = DateUtils.parseCompactDateTime(start) / 1000;
        req.data.endTime = DateUtils.parseCompactDateTime(end) / 1000;
        send(req, timeout);
        return true;
    }

    @Override
    public boolean deleteApMessagesByTime(String deviceId, String channelId, String start, String end, int timeout) throws BusinessException {
        throw notDone();
    }

    @Override
    public boolean updateChannelSubscription(String messageKey, String messageSecret, String accessToken, String dateFormat, String pushExtra, int channelType, int timeOffset, List<String> channelIds, int timeout) throws BusinessException {
        // The push module hands the subscription state as the channel type and the receive time as the channel.
        UpdateClientPushConfig req = new UpdateClientPushConfig();
        req.data.appKey = messageKey;
        req.data.status = channelType;
        req.data.timezoneOffset = timeOffset;
        req.data.timeFormat = dateFormat;
        // Null times are skipped, and the rest are sent in the order given.
        for (String time : channelIds) {
            if (time != null) {
                req.data.receiveTime.add(time);
            }
        }
        send(req, timeout);
        return true;
    }

    @Override
    public String getLoginParam() {
        // Returns the session's id, or "" when none is stored.
        return session("sessionId");
    }

    @Override
    public String getPasswordKey() {
        // Returns the password value the session keeps, or "" when none is stored.
        return session("password");
    }

    @Override
    public boolean isEnabled() {
        // Enabled exactly while CloudManager holds a login.
        return CloudManager.getInstance().isLoggedIn();
    }

    @Override
    public String getServerUrl() {
        // Gives CloudManager's host only while logged in, and "" otherwise.
        return CloudManager.getInstance().isLoggedIn() ? CloudManager.getInstance().getHost() : "";
    }

    @Override
    public CloudResult getCloudPlayInfo(String deviceSn, String recordId, RecordInfo.RecordEventType eventType, String region, String cloudUrl, int timeout) throws BusinessException {
        // With recordId set, the cloud answers with the play address and token for that one
        // record. channelId stays 0.
        CloudRecordsGet req = new CloudRecordsGet();
        req.data.deviceId = deviceSn;
        req.data.recordId = recordId;
        CloudRecordsGet.Response rsp = send(req, timeout);
        // A missing address is an error with code -1 rather than an empty result. A null token is
        // passed through as it is.
        if (rsp.data == null || rsp.data.playUrl == null) {
            throw new BusinessException(-1, "no play address");
        }
        return new CloudResult(rsp.data.playUrl, rsp.data.playToken);
    }


    /** Sets a device's time zone (city index and zone) and its summer time range. */
    private static boolean setDeviceDst(String method, String snCode, String areaIndex, String timeZone, String begin, String end, int timeout) throws BusinessException {
        // mode is left null, so Gson omits it; only the method name tells a date setting from a
        // week setting.
        DeviceDst req = new DeviceDst(method);
        req.data.deviceId = snCode;
        req.data.areaIndex = areaIndex;
        req.data.timeZone = timeZone;
        req.data.beginSunTime = begin;
        req.data.endSunTime = end;
        send(req, timeout);
        return true;
    }

    /** A device's time zone and summer time: read, or set by date or by week. */
    public static class DeviceDst extends SaasApiRequest {
        /**
         * Holds the method name, which the read call and the two setters share.
         */
        private final String name;
        public RequestData data = new RequestData();

        public DeviceDst(String name) {
            this.name = name;
        }

        @Override
        public boolean build() {
            return buildSaasApi(name, new Gson().toJson(data), "1");
        }

        @Override
        public TelberenResponse createResponse() {
            return new Response();
        }

        public static class RequestData {
            public String deviceId;
            public String areaIndex;
            public String timeZone;
            public String mode;
            public String beginSunTime;
            public String endSunTime;
        }

        public static class Response extends SaasApiResponse {
            /**
             * The answer is read into RequestData, the same fields the setters send, so
             * getDeviceDetail reads them back under those names.
             */
            public RequestData data;

            @Override
            public void parseData(JSONObject obj) {
                // A malformed answer throws Gson's JsonParseException, which is not a
                // BusinessException.
                data = new Gson().fromJson(obj.toString(), RequestData.class);
            }
        }
    }
}
