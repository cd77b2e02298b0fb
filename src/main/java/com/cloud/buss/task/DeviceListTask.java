/*
 * Fetches the user's device list from the Easy4Ip component on a background thread, parses it into
 * device and channel entities, and writes them into that user's device and channel tables. A
 * "CODE_QUERY_DEVICE_ING" event is posted before the fetch, and a "CODE_QUERY_DEVICE_OVER" event
 * carrying the manual-refresh flag is posted when the task finishes. The callback then receives
 * the result code. On 20000 the task registers P2P logins for the stored devices, runs
 * LocalDeviceListTask when the OEM module asks for synchronization, and starts
 * GetAlarmConfigsTask, which in turn starts DeviceCloudStateListTask.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.nosaas.oem.OEMMoudle;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.eventbus.event.FlagEvent;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备列表获取接口
 */
public class DeviceListTask extends AsyncTask<String, String, Integer> {
    
    private Context mContext;
    private DeviceListCallBack mCallBack;
    private String mUserName;
    private String mToken;
    /**
     * Read only in onPostExecute and copied into the completion event, so it must be set before
     * the task finishes for listeners to see it.
     */
    private boolean mIsManualRefresh;
    public interface DeviceListCallBack {
        void deviceListResult(int result);
    }
    
    /**
     * 手动刷新标志
     * 
     * @param isManualRefresh
     */
    public void setIsManualRefresh(boolean isManualRefresh) {
        mIsManualRefresh = isManualRefresh;
    }
    
    public DeviceListTask(Context context, String userName, String token, DeviceListCallBack callBack) {

        this.mContext = context;
        this.mCallBack = callBack;
        this.mUserName = userName;
        this.mToken = token;
    }
    
    @Override
    protected Integer doInBackground(String... devListParams) {
        EventBus.getDefault().post(new FlagEvent("CODE_QUERY_DEVICE_ING"));
        // The raw string returned here is handed unchanged to the JSON parser below; the task's
        // own varargs are not passed on.
        String result = Easy4IpComponentApi.instance().GetDeviceList(0, 200);
        LogHelper.i("info", "result="+result, null);
        
        List<DeviceEntity> deviceList = new LinkedList<DeviceEntity>();
        List<ChannelEntity> channelList = new LinkedList<ChannelEntity>();
        try {
            // The parser fills both lists and returns a status code. Any code other than 20000 is
            // returned as the task result before the database is touched, so stored rows stay as
            // they were.
            int ret = JsonUtil.parseJSONToDevice(result, deviceList, channelList, mUserName, mToken);
            if (ret != 20000) {
                return ret;
            }
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, mUserName);
            ChannelDao channelDao = ChannelDao.getInstance(mContext, mUserName);
            deviceDao.updateAll(deviceList);
            channelDao.updateAll(channelList);
            // 删除easy4ip下的子设备
            List<String> parentsnList = deviceDao.getEasy4ip();
            for (String parentsn : parentsnList) {
                channelDao.deleteBySn(parentsn);
            }
            deviceDao.deleteEasy4ip();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return -1;
        }
        return 20000;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The OVER event is posted for every result, so a listener that saw the ING event always
        // gets a matching end event.
        FlagEvent flagEvent = new FlagEvent("CODE_QUERY_DEVICE_OVER");
        flagEvent.setFlag(mIsManualRefresh);
        EventBus.getDefault().post(flagEvent);
        if (mCallBack != null) {
            mCallBack.deviceListResult(result);
        }
        if (result == 20000) {
            // Devices are reloaded from the database rather than taken from the parsed list, so
            // the P2P login parameters reflect the rows left after the easy4ip deletion above.
            List<DeviceEntity> deviceList = DeviceDao.getInstance(mContext, mUserName).getALLDeviceList();
            LoginSAASModule.instance().addP2PDevices(LoginSAASModule.instance().getDeviceLoginParams(deviceList, mToken));
            if (OEMMoudle.instance().isNeedSynchronize()) {
                LocalDeviceListTask localTask = new LocalDeviceListTask();
                localTask.execute(new String[0]);
            }
            GetAlarmConfigsTask task = new GetAlarmConfigsTask(mContext, mUserName);
            // The task gets a new cached thread pool instead of the default serial executor, so it
            // does not queue behind other AsyncTasks.
            task.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
        }
    }

}
