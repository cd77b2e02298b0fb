/*
 * Binds a device to the signed-in account on a background thread, then stores the device and its
 * channel names locally and reports a numeric result. doInBackground decrypts the device password
 * held in mDevice with the token. It sends the bind request with AES-encrypted credentials keyed
 * by the device serial, and it turns either the reply or the BusinessException code into a result
 * number. After a successful bind it fetches the device's ability and channel info, sets the
 * channel count and default names, and replaces any stored row with the same serial. onPostExecute
 * runs on the main thread: when the device was saved it re-encrypts the password and starts a
 * ModifyDeviceInfoTask, and it then hands the result to the listener.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.buss.adddevice.AddDeviceInfo;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.utils.CommonHelper;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddRequest;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.SecurityUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.DigestUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The task ignores the execute parameters and works only on the state given to the constructor. An
 * AsyncTask instance can run only once, so each bind needs a new task.
 */
public class BindDeviceTask extends AsyncTask<String, Integer, Integer> {

    private AddDeviceInfo mAddDeviceInfo;
    private double[] mGpsInfo;
    private OnBindDeviceResultListener mListener;
    private DeviceEntity mDevice;
    private String mDeviceCode;
    private String mToken;
    private String mLoginUserName;
    private Context mContext;
    /**
     * Set only after the device row has been written in doInBackground. onPostExecute reads it to
     * decide whether to push the device info on. AsyncTask makes the background write visible to
     * onPostExecute.
     */
    private boolean mIsUpdateDevInfo;

    /**
     * Passed unchanged to both provider calls, bindDevice and userDeviceInfoToBindGet.
     */
    public static final int DEFAULT_TIMEOUT = 10000;

    /**
     * mIsUpdateDevInfo is not set here, so it starts false. doInBackground reads these values
     * without checks: mDevice must be non-null with its serial and encrypted password set, and
     * gpsInfo must hold at least two entries.
     */
    public BindDeviceTask(AddDeviceInfo addDeviceInfo, double[] gpsInfo, OnBindDeviceResultListener listener, String deviceCode,
                          DeviceEntity device, String token, String loginUserName, Context context) {
        mAddDeviceInfo = addDeviceInfo;
        mGpsInfo = gpsInfo;
        mListener = listener;
        mDevice = device;
        mDeviceCode = deviceCode;
        mToken = token;
        mLoginUserName = loginUserName;
        mContext = context;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The result stays -1 only when the bind throws a BusinessException whose code is not one
        // of the four mapped below.
        int error = -1;

        if (null != mDeviceCode && mDeviceCode.length() != 0) {
            try {
                String ps = DigestUtils.digest(mDeviceCode);
                ps = ps.toLowerCase();
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // The stored password is decrypted with the session token. If the decrypted value is
        // empty, the bind sends an empty password field instead of an encrypted one.
        String encrypt256Pwd = mDevice.getPassWord();
        LogHelper.d("blue", "encrypt256Pwd=" + encrypt256Pwd, null);

        //解密效验码
        String devicePwd = Easy4IpComponentApi.instance().AesDecrypt256(mToken, encrypt256Pwd);
        LogHelper.d("blue", "devicePwd empty=" + TextUtils.isEmpty(devicePwd), null);

        //添加设备请求接口
        try {
            // Both credentials are AES-encrypted with the device serial as the key. The user name
            // sent is always the fixed string admin.
            String encodeUserName = SecurityUtils.encryptAesWithKey("admin", mDevice.getSN());
            String encodeUserPwd = (TextUtils.isEmpty(devicePwd)) ? "" : SecurityUtils.encryptAesWithKey(devicePwd, mDevice.getSN());
            DeviceAddRequest deviceBindResult = ProviderLocator.getSaasProvider().bindDevice(mDevice.getSN(), "", "", "",
                    mGpsInfo[0] + "", mGpsInfo[1] + "", encodeUserName, encodeUserPwd, "", DEFAULT_TIMEOUT);
            LogUtils.d("blue", "BindDevice over deviceBindResult = " + deviceBindResult);
            // The reply's username field carries the bind status name: bindByMe gives 40116,
            // bindByOther gives 40108, and any other value gives 20000. For example, a reply whose
            // username is bindByOther ends with 40108 and skips the save step below.
            if (DeviceAddInfo.BindStatus.bindByMe.name().equals(deviceBindResult.getUsername())) {
                error = 40116;
            } else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(deviceBindResult.getUsername())) {
                error = 40108;
            } else {
                error = 20000;
            }
        } catch (BusinessException e) {
            LogUtils.d("blue", "BindDevice over deviceBindResult = " + e.getMessage());
            // Four provider codes become this task's result codes: 3062 to 13043, 3059 to 13016,
            // 3063 to 13045 and 3064 to 13046. Any other code leaves the result at -1.
            if (e.errorCode == 3062) {
                error = 13043;
            } else if (e.errorCode == 3059) {
                error = 13016;
            } else if (e.errorCode == 3063) {
                error = 13045;
            } else if (e.errorCode == 3064) {
                error = 13046;
            }
        }
        // A new bind and a device already bound by this account both go on as success. The
        // listener sees 20000 in both cases, and local data is refreshed either way.
        if ((error == 20000) || (error == 40116)) {
            error = 20000;
            try {
                DeviceAddInfo userDeviceInfoToBindGet = ProviderLocator.getSaasProvider().userDeviceInfoToBindGet(mDevice.getSN(), DEFAULT_TIMEOUT);
                LogUtils.d("blue", "userDeviceInfoToBindGet is enter " + userDeviceInfoToBindGet);
                // These defaults apply when no AddDeviceInfo was passed in: platform 0, class IPC
                // and an empty serial. Platform 0 sends updateAibility down its branch for values
                // below 2.
                int platForm = 0;
                String msgClass = "IPC";
                String deviceSerial = "";
                if (mAddDeviceInfo != null) {
                    platForm = mAddDeviceInfo.getPlatForm();
                    msgClass = mAddDeviceInfo.getmClass();
                    deviceSerial = mAddDeviceInfo.getDeviceSerial();
                }

                mDevice.setDevPlatform(platForm);
                mDevice.setIsOnline("true");
                mDevice.setDeviceType(CommonHelper.getDevTypeCodeBySerial(msgClass, deviceSerial));

                //保存通道名称
                final ChannelDao channelDao = ChannelDao.getInstance(mContext, mLoginUserName);
                try {
                    // If building or saving the names throws, the catch falls back to one channel
                    // named with the default name and 01, so a failure here still stores a single
                    // channel.
                    List<ChannelEntity> channelList = updateAibility(userDeviceInfoToBindGet, platForm);
                    String[] channelNames = null;
                    ArrayList<String> channelNameList = new ArrayList<>();
                    if (channelList != null && channelList.size() > 0) {

                        LogHelper.i("blue", "channels =" + channelList.size(), null);
                        mDevice.setChannelCount(channelList.size());
                        for (int i = 0; i < channelList.size(); i++) {
                            // Each name is the default channel name plus a two-digit index
                            // starting at 1. For example, three channels give the name followed by
                            // 01, 02 and 03. Locale.US keeps the digits in ASCII.
                            channelNameList.add(String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), (i + 1)));
                        }

                    } else {
                        LogHelper.i("blue", "channels null or 0", null);
                        // A null list (no bind info fetched) and an empty list are both treated as
                        // a single channel.
                        mDevice.setChannelCount(1);
                        channelNameList.add(String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), 1));
                    }
                    mDevice.setChannelNames(channelNameList);
                    channelNames = channelNameList.toArray(new String[channelNameList.size()]);
                    channelDao.updateChannelNames(mDevice.getSN(), channelNames);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    LogHelper.i("blue", "channels Exception", null);
                    //保存数据异常按1路处理
                    final ArrayList<String> channels = new ArrayList<String>();
                    channels.add(String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), 1));
                    //保存通道名称
                    mDevice.setChannelCount(1);
                    mDevice.setChannelNames(channels);
                    final String[] names = (String[]) channels.toArray(new String[channels.size()]);
                    channelDao.updateChannelNames(mDevice.getSN(), names);
                }


                final DeviceDao deviceDao = DeviceDao.getInstance(mContext, mLoginUserName);

                // Any existing row with the same serial is deleted first, so the add below does
                // not leave two rows for one device.
                DeviceEntity dev = deviceDao.getDeviceBySN(mDevice.getSN());
                if (null != dev) {
                    deviceDao.deleteById(dev.getId());
                }
                // The serial, user name and port are copied before the add and written back
                // afterwards. This way mDevice holds the same three values in onPostExecute,
                // whatever add does to the entity.
                String tempSN = mDevice.getSN();
                String tempUserName = mDevice.getUserName();
                String tempPort = mDevice.getPort();
                deviceDao.add(mDevice);
                mDevice.setSN(tempSN);
                mDevice.setUserName(tempUserName);
                mDevice.setPort(tempPort);
                mIsUpdateDevInfo = true;
            } catch (BusinessException e) {
            }
        }
        return error;
    }


    @Override
    protected void onPostExecute(Integer result) {
        // Runs only when the device was stored. The password is decrypted with AesDecrypt256 and
        // re-encrypted with AesEncrypt under the same token. It is then serialized with the device
        // into JSON and sent through ModifyDeviceInfoTask, with the serial as the execute
        // parameter.
        if (mIsUpdateDevInfo) {
            String encryptKey = mDevice.getPassWord();
            String decryptPwd = Easy4IpComponentApi.instance().AesDecrypt256(mToken, encryptKey);
            String encryptPwd = Easy4IpComponentApi.instance().AesEncrypt(mToken, decryptPwd);
            mDevice.setPassWord(encryptPwd);
            new ModifyDeviceInfoTask(null, JsonUtil.deviceInfoToJSON(mDevice, mLoginUserName, mContext).toString())
                    .execute(mDevice.getSN());
        }
        // The listener gets the result on the main thread right after the modify task is started,
        // not after that task finishes.
        if (null != mListener)
            mListener.onBindDeviceResult(result);
    }

    /**
     * Copies the ability from the bind info onto mDevice and builds one ChannelEntity per reported
     * channel, carrying its number and ability. Returns null when no bind info was fetched. For
     * platforms below 2, an empty ability defaults to PTZ,AudioTalk, and when no channels are
     * reported it creates mDevice.getChannelCount() entries. For platform 2 and above no defaults
     * apply, so the list can come back empty.
     */
    private List<ChannelEntity> updateAibility(DeviceAddInfo deviceAddInfo, int devPlatFormInt) {
        if (deviceAddInfo == null) {
            return null;
        }
        mDevice.setAbility(deviceAddInfo.getAbility());
        List<ChannelEntity> channelEntityList = new ArrayList<>();

        if (devPlatFormInt >= 2) {
            if ((deviceAddInfo.channels != null) && (deviceAddInfo.channels.size() > 0)) {
                for (int j = 0; j < deviceAddInfo.channels.size(); j++) {
                    ChannelEntity c = new ChannelEntity();
                    c.setDeviceSN(mDevice.getSN());
                    c.setNum(deviceAddInfo.channels.get(j).num);
                    c.setAbility(deviceAddInfo.channels.get(j).ability);
                    channelEntityList.add(c);
                }
            }
        } else {
            if (TextUtils.isEmpty(mDevice.getAbility())) {
                mDevice.setAbility("PTZ,AudioTalk");
            }

            if ((deviceAddInfo.channels != null) && (deviceAddInfo.channels.size() > 0)) {
                for (int j = 0; j < deviceAddInfo.channels.size(); j++) {
                    ChannelEntity c = new ChannelEntity();
                    c.setDeviceSN(mDevice.getSN());
                    c.setNum(deviceAddInfo.channels.get(j).num);
                    c.setAbility(deviceAddInfo.channels.get(j).ability);
                    channelEntityList.add(c);
                }
            } else {
                //默认为全部通道开启PTZ/语音对讲
                for (int i = 0; i < mDevice.getChannelCount(); i++) {
                    // Numbering here starts at 0. The count is whatever mDevice held before this
                    // call, since the caller resets the channel count from this list's size
                    // afterwards.
                    ChannelEntity c = new ChannelEntity();
                    c.setDeviceSN(mDevice.getSN());
                    c.setNum(i);
                    c.setAbility("PTZ,AudioTalk");
                    channelEntityList.add(c);
                }
            }
        }
        return channelEntityList;
    }

    /**
     * Receives the final result from onPostExecute: 20000 when the bind was accepted, otherwise
     * one of the mapped codes or -1.
     */
    public interface OnBindDeviceResultListener {
        void onBindDeviceResult(int result);
    }
}
