/*
 * Declares the app's remote calls for accounts, devices, channels, records, messages and push
 * settings. Most return their result directly or throw BusinessException, and most take a trailing
 * int timeout. A few declare no BusinessException: setStringOption, saveCredential, reportEvent,
 * removeCredential, registerTerminal and the four no-argument accessors near the end. Several
 * calls come in pairs with identical parameter types under different names, so only the method
 * name tells them apart. The only method with a body, queryCloudRecords, forwards to getRecords.
 */
package com.mm.android.service;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.BaseProvider;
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

import java.util.List;
import java.util.Map;

public interface ApiService extends BaseProvider {

    /**
     * Unlike most calls here, this one takes the device id as a long rather than a String, and it
     * returns a CloudResult.
     */
    CloudResult queryPushInfo(String phoneToken, long deviceId, String provider, String appType, String appRegion, int timeout) throws BusinessException;

    /**
     * Nine String arguments come before the timeout, so swapping two of them still compiles.
     * Callers must keep the declared order: deviceId, username, password, devSource,
     * challengeCode, verifyCode, reqType, productId, randomConfusion.
     */
    DeviceAddRequest bindDevice(String deviceId, String username, String password, String devSource, String challengeCode, String verifyCode, String reqType, String productId, String randomConfusion, int timeout) throws BusinessException;

    UniPushConfigInfo getPushConfig(String deviceId, String channelId, int timeout) throws BusinessException;

    UniSystemMessageInfo getSystemMessage(long messageId, int timeout) throws BusinessException;

    AbilityStatusInfo getAbilityStatus(String deviceId, List<String> businessCode, Map<String, List<String>> oEMInfo, int timeout) throws BusinessException;

    /**
     * Returns the UniImageValidCodeInfo directly or throws. AccountRequester.getImageValidCode
     * takes the same width and height but also a Handler, and returns void.
     */
    UniImageValidCodeInfo getImageValidCode(int imageWidth, int imageHeight, int timeout) throws BusinessException;

    /**
     * The single int, named TIMEOUT_LOGIN, fills the timeout position that the other calls use.
     */
    UniLoginInfo getLoginInfo(int TIMEOUT_LOGIN) throws BusinessException;

    UniLoginInfo getThirdLoginInfo(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String authCode,  int timeout) throws BusinessException;

    UniUserInfo updateUserLocation(int latitude, double longitude, double altitude, int timeout) throws BusinessException;

    List<UniUserPushMessageInfo> getUserPushMessages(long userId, int limit, int timeout) throws BusinessException;

    List<VideoMessageInfo> getVideoMessages(long messageId, String WebServerAddress, String token, int limit, int timeout) throws BusinessException;

    List<RecordInfo> getRecords(RecordQuery recordQuery, int timeout) throws BusinessException;

    List<UniLinkageMessageInfo> getLinkageMessages(String messageId, String uuid, long date, int timeout) throws BusinessException;

    /**
     * The time bounds are Strings, while the device id and limit are longs. getAlarmMessagePage
     * takes a similar set in a different order, and there the message id is an int rather than a
     * String.
     */
    List<UniAlarmMessageInfo> getAlarmMessages(String messageId, String msgType, String beginTime, String endTime, long deviceId, long limit, int msgVisitTypeSwitch, int timeout) throws BusinessException;

    List<GearInfo> getGearList(String devId, List<String> channelId, int timeout) throws BusinessException;

    /**
     * There is no timeout argument here; the trailing int is beginTime.
     */
    List<UniChannelLatestMessageInfo> getLatestChannelMessages(List<MessageBundle> bundle, int beginTime) throws BusinessException;

    /**
     * setStringOption, saveCredential and reportEvent are void and declare no checked exception,
     * so their signatures give the caller no failure signal.
     */
    void setStringOption(String option, int resId);

    void saveCredential(String credential, String key);

    void reportEvent(String sessionId, String leBusiId, String context, String recordType, String userId, String productCate, int resId);

    boolean checkDeviceState(DeviceConnectInfo deviceConnectInfo, int timeout) throws BusinessException;

    boolean checkAccount(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    boolean bindAccount(UniAccountUniversalInfo thisAccount, UniAccountUniversalInfo target, int timeout) throws BusinessException;

    boolean verifyAccountPassword(UniAccountUniversalInfo thisAccount, String password, int timeout) throws BusinessException;

    boolean setDeviceOption(String deviceId, int position, int timeout) throws BusinessException;

    /**
     * SparseBooleanArray maps int keys to booleans, so each position key carries its own on or off
     * value for the given channel.
     */
    boolean setChannelSwitches(String devId, int channelId, SparseBooleanArray positions, int timeout) throws BusinessException;

    /**
     * The order is position, timeout, devId, channelId, with the timeout second rather than last.
     */
    boolean setDeviceParam(String position, int timeout, String devId, int channelId) throws BusinessException;

    /**
     * No parameter here is named timeout: the String named TIMEOUT_DATA and the trailing int named
     * code are passed by position like the rest.
     */
    boolean updateScheduleRecord(String devId, long timeSlice, long weekDay, String TIMEOUT_DATA, String channelId, int code) throws BusinessException;

    /**
     * Coordinates come in the order longitude, altitude, latitude, which differs from
     * updateUserLocation's latitude, longitude, altitude.
     */
    boolean setLocation(String account, String thirdAccessType, double longitude, double altitude, double latitude, long updateTime, int timeout) throws BusinessException;

    boolean setChannelOption(String devId, String channel, int status, int timeout) throws BusinessException;

    boolean setAbilityStatus(String deviceId, String oEMInfo, AbilityStatusInfo abilityStatus, int channelId) throws BusinessException;

    boolean setDeviceSetting(String deviceId, String username, String password, int timeout) throws BusinessException;

    boolean setDeviceConfig(String deviceId, String iEMI, String configData, String configKey, int configType) throws BusinessException;

    boolean setNetworkConfig(String cameraId, String iMEI, String networkType, String networkConfig, String networkKey, int networkValue) throws BusinessException;

    boolean setAlarmConfig(String alarmId, String channelNo, String alarmType, String alarmConfig, String alarmTime, int alarmDuration, int alarmRepeat) throws BusinessException;

    boolean setLinkageConfig(String channel, String deviceId, String linkageId, String scheduleId, String alarmAction, int linkageType, int actionStatus, List<String> triggeredList, int parallelLength) throws BusinessException;

    boolean setPushEnabled(String phoneNumber, String countryCode, String deviceCode, boolean enabled, int timeout) throws BusinessException;

    boolean setChannelList(String devId, String channelList, List<Long> channelId, int timeout) throws BusinessException;

    boolean deleteRecords(List<RecordInfo> records, String doorPlate, String name, String deviceJson, int timeout) throws BusinessException;

    /**
     * Has the same parameter types as queryRecordEventsByType, but the first two Strings are named
     * condition then channel here and channel then condition there. An argument list built for one
     * call does not fit the other by name.
     */
    boolean[] queryRecordEvents(String condition, String channel, int record, int userId, RecordInfo.RecordEventType change, int timeout) throws BusinessException;

    /**
     * Unlike getSystemMessage, this single-message lookup has no timeout; the trailing int is
     * messageSource.
     */
    UniUserPushMessageInfo getUserPushMessage(long messageId, int messageSource) throws BusinessException;

    List<ServerInfo> getServerList(int timeout) throws BusinessException;

    List<UniSystemMessageInfo> getSystemMessages(long messageTime, int minCount, int timeout) throws BusinessException;

    /**
     * Same parameters and return type as getRecords; only the name separates the two.
     */
    List<RecordInfo> getRecordPage(RecordQuery recordQuery, int timeout) throws BusinessException;

    List<UniAlarmMessageInfo> getAlarmMessagePage(String beginTime, String endTime, String msgType, String messageTime, long deviceId, long pageSize, int messageId, int timeout) throws BusinessException;

    List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> pushTypes, int timeout) throws BusinessException;

    /**
     * The key is the first argument here but the second in saveCredential.
     */
    void removeCredential(String key, String device);

    boolean removeDeviceState(DeviceConnectInfo connectInfo, int timeout) throws BusinessException;

    /**
     * Takes an accountId here, where AccountRequester.unbindThirdAccount takes a code and a
     * Handler.
     */
    boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accountId, int timeout) throws BusinessException;

    boolean logoutAccount(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    boolean deleteDevice(String deviceId, int timeout) throws BusinessException;

    boolean deleteChannelOption(String deviceId, int option, int timeout) throws BusinessException;

    boolean deleteSetting(String userId, String extType, int agreementType) throws BusinessException;

    boolean deleteDeviceOption(String userId, String devSource, int componentIndex, int timeout) throws BusinessException;

    boolean deleteDeviceRecord(String taskId, String userId, String sessionId, int timeout) throws BusinessException;

    boolean deleteScheduleItem(String componentIndex, String userId, String extType, String componentType, int timeout) throws BusinessException;

    boolean deleteNetworkItem(String type, String userId, String selectedTypes, String reqType, String deviceId, int timeout) throws BusinessException;

    boolean deleteChannels(String userId, String devId, List<Long> channelList, int timeout) throws BusinessException;

    /**
     * The parameter named userId is typed RecordInfo.RecordEventType. Callers go by type and
     * position.
     */
    boolean[] queryRecordEventsByType(String channel, String condition, int complete, int record, RecordInfo.RecordEventType userId, int timeout) throws BusinessException;

    /**
     * getSoundCameraStatus and querySoundCameraStatus both take two Strings and an int channelId,
     * return SoundCameraStatusInfo, and have no timeout.
     */
    SoundCameraStatusInfo getSoundCameraStatus(String code, String token, int channelId) throws BusinessException;

    UniUserInfo getUserInfo(int timeout) throws BusinessException;

    boolean isAccountValid(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    boolean isDeviceOnline(String deviceId, int timeout) throws BusinessException;

    boolean isChannelEnabled(String deviceId, int componentIndex, int timeout) throws BusinessException;

    boolean isSettingEnabled(String growth, String extType, int agreementType, int timeout) throws BusinessException;

    /**
     * The String named TIMEOUT_DATA is passed as data, and the last int is channelId, not a
     * timeout.
     */
    boolean isDeviceSupported(String code, String TIMEOUT_DATA, String token, int channelId) throws BusinessException;

    boolean isNetworkAvailable(String name, String extType, String networkType, String networkName, String range, int channelId) throws BusinessException;

    boolean isBatchValid(List<Long> channelList, int timeout) throws BusinessException;

    SoundCameraStatusInfo querySoundCameraStatus(String code, String range, int channelId) throws BusinessException;

    AccountCancellationInfo getCancellationInfo(int timeout) throws BusinessException;

    boolean isAccountLinked(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    boolean isDeviceBound(String deviceId, int timeout) throws BusinessException;

    boolean isRecordAvailable(String name, String extType, String networkType, int channelId) throws BusinessException;

    /**
     * getLightModes and getResponseMapByKey share the parameters (cookieKey, timeout) and the
     * ResponseMapInfo return type.
     */
    ResponseMapInfo getLightModes(String cookieKey, int timeout) throws BusinessException;

    RingstoneConfig getRingstoneConfig(String userId, String devId, int timeout) throws BusinessException;

    String getAccountToken(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    List<DeviceConnectInfo> getDeviceList(int timeout) throws BusinessException;

    ResponseMapInfo getResponseMapByKey(String cookieKey, int timeout) throws BusinessException;

    MotionRegionInfo getMotionRegion(String mD5str, String deviceNo, int timeout) throws BusinessException;

    AccountCancellationInfo getAccountCancellation(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    PIRAreaInfo getPirArea(String deviceId, int channelId) throws BusinessException;

    VerifyEncryptInfo verifyEncryptPassword(String account, String TIMEOUT_DATA, int channelId) throws BusinessException;

    boolean isAccountVerified(UniAccountUniversalInfo thisAccount, int timeout) throws BusinessException;

    /**
     * The int is a channelId here but a timeout in queryCurWifiInfo, even though both take
     * (String, int) and return CurWifiInfo.
     */
    CurWifiInfo getCurWifiInfo(String deviceId, int channelId) throws BusinessException;

    boolean isWifiSaved(String deviceId, String TIMEOUT_DATA, int channelId) throws BusinessException;

    WifiConfig getWifiConfig(String deviceId, int channelId) throws BusinessException;

    /**
     * getDeviceDetail and userDeviceInfoToBindGet both take a device id and channelId with no
     * timeout. They return DeviceDetail and DeviceAddInfo respectively.
     */
    DeviceDetail getDeviceDetail(String deviceId, int channelId) throws BusinessException;

    DeviceAddInfo userDeviceInfoToBindGet(String deviceId, int channelId) throws BusinessException;

    /**
     * The same services under the other names the screens use.
     */
    CurWifiInfo queryCurWifiInfo(String deviceId, int timeout) throws BusinessException;

    /**
     * Returns a boxed Boolean, so unboxing it into a boolean throws NullPointerException if null
     * comes back.
     */
    Boolean controlDeviceWifiLink(String deviceId, String ssid, String bssid, String linkType, String password, int timeout) throws BusinessException;

    boolean checkDeviceOnline(String deviceId, int type, int timeout) throws BusinessException;

    boolean loginDevice(String deviceId, String snCode, String password, int timeout) throws BusinessException;

    boolean modifyDevice(DeviceConnectInfo deviceInfo, int timeout) throws BusinessException;

    /**
     * deleteCloudDevice and deleteSaasDevice share the parameters (deviceKey, timeout), so the
     * method name alone chooses which call runs.
     */
    boolean deleteCloudDevice(String deviceKey, int timeout) throws BusinessException;

    boolean deleteSaasDevice(String deviceKey, int timeout) throws BusinessException;

    boolean modifyEncryptionPassword(String deviceId, String oldPassword, String newPassword, int timeout) throws BusinessException;

    boolean setRingstone(String snCode, int index, String type, int timeout) throws BusinessException;

    /**
     * setDeviceDstByDate and setDeviceDstByWeek take identical arguments; which variant applies
     * depends on the method called, not on any argument.
     */
    boolean setDeviceDstByDate(String snCode, String name, String status, String serialNo, String firmware, int timeout) throws BusinessException;

    boolean setDeviceDstByWeek(String snCode, String name, String status, String serialNo, String firmware, int timeout) throws BusinessException;

    /**
     * Void, so success is only the absence of a BusinessException; duration is a long placed
     * before the timeout.
     */
    void controlPtz(String snCode, String channel, double horizontal, double vertical, double zoom, long duration, int timeout) throws BusinessException;

    boolean setLightEnabled(String snCode, String channel, String abilityName, boolean enabled, int timeout) throws BusinessException;

    boolean queryStatus(String time, int timeout) throws BusinessException;

    /**
     * Register this phone as a terminal of the account: token, client type, three spare fields,
     * the app version and the terminal kind.
     */
    void registerTerminal(String token, String clientType, String extra1, String extra2, String extra3, String appVersion, int kind);

    /**
     * initSaas and login take the same seven arguments as registerTerminal but can throw
     * BusinessException, which registerTerminal does not declare.
     */
    void initSaas(String token, String clientType, String extra1, String extra2, String extra3, String appVersion, int kind) throws BusinessException;

    void login(String token, String clientType, String extra1, String extra2, String extra3, String appVersion, int kind) throws BusinessException;

    /**
     * queryAlarmMessages and queryApMessages share a signature: String start and end, two long ids
     * named lowerId and upperId, then count and timeout.
     */
    List<UniAlarmMessageInfo> queryAlarmMessages(String deviceId, String channelId, String start, String end, long lowerId, long upperId, int count, int timeout) throws BusinessException;

    List<UniAlarmMessageInfo> queryApMessages(String deviceId, String channelId, String start, String end, long lowerId, long upperId, int count, int timeout) throws BusinessException;

    /**
     * Alarm and Ap messages each have a by-id delete and a by-time delete, in matching signature
     * pairs.
     */
    boolean deleteAlarmMessagesByIds(String deviceId, String channelId, List<Long> messageIds, int timeout) throws BusinessException;

    boolean deleteApMessagesByIds(String deviceId, String channelId, List<Long> messageIds, int timeout) throws BusinessException;

    boolean deleteAlarmMessagesByTime(String deviceId, String channelId, String start, String end, int timeout) throws BusinessException;

    boolean deleteApMessagesByTime(String deviceId, String channelId, String start, String end, int timeout) throws BusinessException;

    /**
     * Five Strings, two ints, the channel id list and the timeout; the Strings are positional, so
     * their order must match the declaration.
     */
    boolean updateChannelSubscription(String messageKey, String messageSecret, String accessToken, String dateFormat, String pushExtra, int channelType, int timeOffset, List<String> channelIds, int timeout) throws BusinessException;

    /** The cloud account's session token, which the cloud devices' logins carry. */
    String getLoginParam();

    /** The key the cloud devices' stored passwords are encrypted with. */
    String getPasswordKey();

    /** Whether the cloud service is in use (a cloud account is logged in). */
    boolean isEnabled();

    /** getRecords under the name the cloud record search uses. */
    default List<RecordInfo> queryCloudRecords(RecordQuery recordQuery, int timeout) throws BusinessException {
        // Forwards unchanged to getRecords, so an implementation that overrides only getRecords
        // answers under both names with the same result.
        return getRecords(recordQuery, timeout);
    }

    /** The address of the cloud's media server the cloud records play from ("" when there is none). */
    String getServerUrl();

    /** The stream address and token to play a cloud record. */
    CloudResult getCloudPlayInfo(String deviceSn, String recordId, RecordInfo.RecordEventType eventType, String region, String cloudUrl, int timeout) throws BusinessException;
}
