/*
 * Fetches a device's recording list through one of two routes. Devices whose platform value is 2
 * query the cloud provider directly. Other devices are logged in locally and queried through
 * CloudRecordCache with a fallback playback type, and each returned record gets the device's
 * username and decrypted password. index marks the first call of a search; only that call sets and
 * may switch the playback type.
 */
package com.mm.android.direct.cloud.search;

import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.AppConstant;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.cloud.record.CloudRecordCache;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.PlaybackTypeUtil;

import java.util.List;

public class RecordSearchTask implements RecordSearchable {
    /**
     * Decided once in the constructor; a null device leaves it false, so searches take the local
     * route and return null.
     */
    boolean isP2p = false;
    DeviceEntity device;
    public RecordSearchTask(DeviceEntity device) {
        if (device != null) {
            isP2p = device.getDevPlatform() == 2;
            this.device = device;
        }
    }
    @Override
    public List<RecordInfo> searchRecords(RecordQuery recordQuery, List<RecordInfo> result, int index) throws Exception{
        if (isP2p) {
            // The caller's list is replaced by the provider's list; each record is stamped with
            // the query's serial and its channel index as a string.
            result = ProviderLocator.getCloudProvider().queryCloudRecords(
                    recordQuery, 15000);
            for (RecordInfo recordInfo : result) {
                recordInfo.setDeviceSnCode(recordQuery.getDeviceSn());
                recordInfo.setChannelIndex(recordQuery.getChannelIndex()+"");
            }
        }else {
            if (device == null) {
                LogUtils.log("device ", "device == null");
                return null;
            }
            LoginHandle loginHandle = LoginModule.getInstance().loginDevice(device.toDevice());
            // The login handle is kept in the query's begin-time field and later serves as the
            // cache key for playback type; a handle of 0 means the login failed and the search
            // returns null.
            recordQuery.setBeginTime(loginHandle.handle);
            if (recordQuery.getBeginTime() == 0) {
                return null;
            }

            if (device.getDeviceType() == AppConstant.DB10_TYPE) {
                // DB10 devices are woken by serial before the query.
                Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
            }
            if (index == 0) {
                CloudRecordCache.getInstance().setPlaybackType(recordQuery.getBeginTime(), device.getPlaybackType());
            }
            //首次查询无记录时换用另一种回放类型再查一次
            int ret = CloudRecordCache.getInstance().queryRecords(recordQuery, result);
            // The fallback runs only when the first query returns 1 with nothing found on the
            // first call; the second query's return value is ignored.
            if (ret == 1 && result.size() == 0 && index == 0) {
                int type = PlaybackTypeUtil.getSwitchedType(device.getPlaybackType());
                CloudRecordCache.getInstance().setPlaybackType(recordQuery.getBeginTime(), type);
                CloudRecordCache.getInstance().queryRecords(recordQuery, result);
            }
            if (result != null && result.size() != 0) {
                // Credentials come from the local device looked up by the first record's serial,
                // and the stored password is decrypted with the account's AES key. If no local
                // device is found, the username and the decryption input fall back to empty
                // strings.
                Device dev = DeviceDbManager.getInstance().getDeviceByIp(result.get(0).getDeviceSnCode());
                String password = ProviderLocator.getAccountProvider().getAesKey();
                password = Easy4IpComponentApi.instance().AesDecrypt256(password, dev != null ? dev.getPassWord() : "");
                for (RecordInfo recordInfo : result) {
                    recordInfo.setUsername(dev != null ? dev.getUserName() : "");
                    recordInfo.setPassword(password);
                }
            }
        }
        return result;
    }
}
