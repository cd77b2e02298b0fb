/*
 * Refreshes the stored cloud storage state of each channel of every device saved locally for the
 * user. doInBackground posts CODE_QUERY_ING on the EventBus. It then queries each device's cloud
 * package JSON in turn and writes one of the four CLOUD_ constants into the matching channel rows,
 * after which onPostExecute posts CODE_QUERY_OVER. The devices are handled one after another with
 * blocking calls. A JSON error on one device is logged and skipped, so the remaining devices are
 * still processed.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.eventbus.event.CommonEvent;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCloudStateListTask extends AsyncTask<String, String, Integer> {

    private Context mContext;
    private String mUserName;

    /**
     * These are the cloud state values this task writes into each ChannelEntity.
     */
    public static int CLOUD_NOT_OPEN = 1;//未开通
    public static int CLOUD_NORMAL = 2;//已开通未过期
    public static int CLOUD_EXPIRED = 3;//已开通已过期
    public static int CLOUD_NOT_USED = 4;//已购买未使用
    public DeviceCloudStateListTask(Context context, String userName) {
        mContext = context;
        mUserName = userName;
    }
    @Override
    protected Integer doInBackground(String... params) {
        // Posted from the background thread, so subscribers using EventBus's default thread mode
        // receive it on that thread.
        EventBus.getDefault().post(new CommonEvent("CODE_QUERY_ING"));
        onGetAllDeviceCloudPackage();
        // Always returns null. onPostExecute ignores the value and only signals that the query
        // finished.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        EventBus.getDefault().post(new CommonEvent("CODE_QUERY_OVER"));
    }


    private void onGetAllDeviceCloudPackage() {
        ChannelDao channelDao = ChannelDao.getInstance(mContext, mUserName);
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, mUserName);
        List<DeviceEntity> deviceEntityList = deviceDao.getALLDeviceList();

        String result = null;
        for (DeviceEntity device : deviceEntityList) {
            // Called with channel 0 and an empty string for every device. The reply is then
            // searched for a Channels array that covers several channels.
            result = Easy4IpComponentApi.instance().GetCloudPackage(device.getSN(), 0, "");
            LogHelper.d("blue", device.getSN() + "-channelNum0-result:" + result, null);
            try {
                JSONObject obj = new JSONObject(result);
                // Only a Result of 20000 updates anything. A missing Result reads as 404 and, like
                // any other code, leaves the device's channels untouched.
                int code = obj.optInt("Result", 404);
                if (code == 20000) {
                    if (obj.has("Channels")) {
                        JSONArray JSB_Channels = obj.getJSONArray("Channels");
                        for (int i = 0; i < JSB_Channels.length(); i++) {
                            int cloudState = CLOUD_NOT_OPEN;
                            JSONObject channelObj = JSB_Channels.getJSONObject(i);
                            int channelId = channelObj.optInt("ChannelID");
                            // Package may be an object or an array. As an object, a RemainingDays
                            // value other than the string 0 gives CLOUD_NORMAL, and this includes
                            // a missing value, which reads as empty. Exactly 0 gives
                            // CLOUD_EXPIRED.
                            JSONObject Package = channelObj.optJSONObject("Package");
                            if (Package != null) {
                                String RemainingDays = Package.optString("RemainingDays");
                                if (!"0".equals(RemainingDays)) {
                                    cloudState = CLOUD_NORMAL;
                                } else {
                                    cloudState = CLOUD_EXPIRED;
                                }
                            } else {
                                // As an array, the first entry with Condition 1 makes the channel
                                // CLOUD_NORMAL. Otherwise any entry with Condition 2 gives
                                // CLOUD_NOT_USED, and failing both the state is CLOUD_EXPIRED. For
                                // example, conditions [2, 3] give CLOUD_NOT_USED, [2, 1] give
                                // CLOUD_NORMAL and an empty array gives CLOUD_EXPIRED. When there
                                // is no Package at all, the state stays CLOUD_NOT_OPEN.
                                JSONArray JSB_Package_array = channelObj.optJSONArray("Package");
                                if (JSB_Package_array != null) {
                                    boolean flag = false;
                                    boolean isInUse = false;
                                    for (int j = 0; j < JSB_Package_array.length(); j++) {
                                        JSONObject JSB_Package = JSB_Package_array.getJSONObject(j);
                                        int condition = JSB_Package.optInt("Condition");
                                        if (condition == 1) {
                                            flag = true;
                                            break;
                                        } else if (condition == 2) {
                                            isInUse = true;
                                        }
                                    }
                                    if (flag) {
                                        cloudState = CLOUD_NORMAL;
                                    } else {
                                        if (isInUse) {
                                            cloudState = CLOUD_NOT_USED;
                                        } else {
                                            cloudState = CLOUD_EXPIRED;
                                        }
                                    }
                                }
                            }
                            // optInt returns 0 when ChannelID is missing, so such an entry updates
                            // channel 0. Entries with a negative ID are skipped, and so are
                            // channels with no stored row.
                            if (channelId >= 0) {
                                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(device.getSN(), channelId);
                                if (channelEntity != null) {
                                    channelEntity.setCloudState(cloudState);
                                    channelDao.updateChannel(channelEntity);
                                }
                            }
                        }
                    } else {
                        // A successful reply with no Channels key marks every stored channel of
                        // the device as CLOUD_NOT_OPEN.
                        List<ChannelEntity> channelList = channelDao.getChannelListBySN(device.getSN());
                        if (channelList != null) {
                            for (ChannelEntity channelEntity : channelList) {
                                channelEntity.setCloudState(CLOUD_NOT_OPEN);
                                channelDao.updateChannel(channelEntity);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
               // Only JSON parse errors are caught here. A malformed result for one device is
               // logged, and the loop moves on to the next device.
               ThrowableExtension.printStackTrace(e);
            }
        }

    }
}
