/*
 * Answers device queries for the current account from local database DAOs rather than from a
 * remote service. init stores the Context, which every DAO lookup needs, so it must run before any
 * query. Each lookup opens DeviceDao or ChannelDao for the username returned by getUsername(3)
 * and, in the list methods, copies name and serial into new UniDeviceInfo objects. isChildExist
 * decodes a '$'-separated child code and checks the device table, and for channel children also
 * the channel table. The isCache and isBackgroundCall flags are not read, and several methods
 * return fixed results.
 */
package com.cloud.provider;

import android.content.Context;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.device.DeviceQuery;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class DeviceCacheProvider implements DeviceQuery {

    /**
     * Set by init and passed to every DAO getInstance call; stays null until init runs.
     */
    private Context mContext;


    @Override
    public void init(Context context) {
        mContext = context;
    }

    public void uninit() {

    }

    @Override
    public Object getDeviceInfoBySnCode(String strSnCode) throws BusinessException {
        return null;
    }

    public boolean isDeviceExist(String strDeviceID) {
        return false;
    }

    @Override
    public boolean isChildExist(String strSnCode) {
        // The '$' is escaped because split takes a regex, so "SN1$2$0" yields SN1, 2 and 0;
        // trailing empty parts are dropped, so "SN1$2$" gives two parts and returns false.
        String arrDepSn[] = strSnCode.split("\\$");
        if (arrDepSn.length < 3) {
            return false;
        }
        String strMainCode = arrDepSn[0];
        String strChannelNo = arrDepSn[1];
        String strChildType = arrDepSn[2];

        // Both DAOs are keyed by the type-3 username, the same account username the list methods
        // use.
        DeviceDao devcieDao = DeviceDao.getInstance(mContext, ProviderLocator.getAccountCustomProvider().getUsername(3));
        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderLocator.getAccountCustomProvider().getUsername(3));
        String mainCode = strMainCode;
        DeviceEntity curDevice = devcieDao.getDeviceBySN(mainCode);
        if (null == curDevice) {
            return false;
        } else {
            // Channel number and child type are parsed with Integer.parseInt, whose
            // NumberFormatException is not caught here, so non-numeric parts make the call throw.
            if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(strChildType)) {
                // For a channel child, existence also requires a channel row for that serial and
                // channel number, for example serial SN1 with channel 2.
                if (channelDao.getChannelBySNAndNum(mainCode, Integer.parseInt(strChannelNo)) == null) {
                    return false;
                } else {
                    return true;
                }
            }
            // Any child type other than Channel counts as existing once its parent device row is
            // found.
            return true;
        }
    }

    public Object getDeviceInfo(String snCode) throws BusinessException {
        return null;
    }

    @Override
    public List<UniDeviceInfo> getAllDevices(boolean isCache, boolean isBackgroundCall) {
        List<DeviceEntity> allDeviceList = DeviceDao.getInstance(mContext, ProviderLocator.getAccountCustomProvider().getUsername(3)).getALLDeviceList();
        List<UniDeviceInfo> uniDeviceInfos = new ArrayList<>();
        // A null list from the DAO yields an empty result, so callers always get a non-null list.
        if (allDeviceList != null) {
            for (DeviceEntity item : allDeviceList) {
                UniDeviceInfo uniDeviceInfo = new UniDeviceInfo();
                uniDeviceInfo.setName(item.getDeviceName());
                uniDeviceInfo.setSnCode(item.getSN());
                // Only this method copies the share state; the CCTV and door lists below fill in
                // name and serial alone.
                uniDeviceInfo.setShareState(item.getIsShared());
                uniDeviceInfos.add(uniDeviceInfo);
            }
        }
        return uniDeviceInfos;
    }

    @Override
    public List<UniDeviceInfo> getCCTVDevices(boolean isCache, boolean isBackgroundCall) {
        // Reads the DAO's getDeviceList instead of getALLDeviceList, so the result can be a subset
        // of getAllDevices.
        List<DeviceEntity> deviceList = DeviceDao.getInstance(mContext, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceList();
        List<UniDeviceInfo> uniDeviceInfos = new ArrayList<>();
        if (deviceList != null) {
            for (DeviceEntity item : deviceList) {
                UniDeviceInfo uniDeviceInfo = new UniDeviceInfo();
                uniDeviceInfo.setName(item.getDeviceName());
                uniDeviceInfo.setSnCode(item.getSN());
                uniDeviceInfos.add(uniDeviceInfo);
            }
        }
        return uniDeviceInfos;
    }

    @Override
    public List<UniDeviceInfo> getDBDevices(boolean isCache, boolean isBackgroundCall) {
        // Reads getDoorDeviceList, mapped the same way as the CCTV list.
        List<DeviceEntity> doorDeviceList = DeviceDao.getInstance(mContext, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDoorDeviceList();
        List<UniDeviceInfo> uniDeviceInfos = new ArrayList<>();
        if (doorDeviceList != null) {
            for (DeviceEntity item : doorDeviceList) {
                UniDeviceInfo uniDeviceInfo = new UniDeviceInfo();
                uniDeviceInfo.setName(item.getDeviceName());
                uniDeviceInfo.setSnCode(item.getSN());
                uniDeviceInfos.add(uniDeviceInfo);
            }
        }
        return uniDeviceInfos;
    }

    @Override
    public List<UniDeviceInfo> getBoxDevices(boolean isCache, boolean isBackgroundCall) {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public boolean isCanLinkAp(UniDeviceInfo deviceInfo) {
        return false;
    }

    public void setDeviceCacheRTSPAuthUsername(String snCode, String name) {

    }

    public void setDeviceCacheRTSPAuthPassword(String snCode, String password) {
    }
}
