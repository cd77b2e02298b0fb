/*
 * Does the same single-device PaaS alarm refresh as the task above and then tells the caller, on
 * the main thread, whether the device query succeeded. The device is looked up by SN and processed
 * only if it is stored with platform value 2. Its channels' alarm types and the device's "1"/"0"
 * subscription flag are written from the GetDeviceAbilityStatus response. The callback's boolean
 * is true only when that response carried Result 20000. It stays false if the device is missing,
 * is not platform 2, the request cannot be built, or the response fails or is unparseable before
 * Result is read.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSingeDeviceAlarmConfigsWithBackTask extends AsyncTask<String, Integer, Integer> {

    private Context mContext;
    private String mUserName;
    private String sn;
    private DeviceEntity mDevice;
    private Callback mCallback;
    /**
     * Starts false and is only ever set to true, inside getPaaSDevAlarmConfig. onPostExecute reads
     * it after doInBackground completes.
     */
    private boolean ret;

    public GetSingeDeviceAlarmConfigsWithBackTask(Context context, String userName, String sn, Callback callback) {
        mContext = context;
        mUserName = userName;
        this.sn = sn;
        mCallback = callback;
    }
    
    @Override
    protected Integer doInBackground(String... arg0) {
        // An unknown SN leaves ret false, so the callback reports false.
        mDevice = DeviceDao.getInstance(mContext, mUserName).getDeviceBySN(sn);
        if (mDevice != null) {
            // 仅处理 PaaS 平台设备
            if (mDevice.getDevPlatform() == 2) {
                List<DeviceEntity> deviceEntities = new ArrayList<DeviceEntity>();
                deviceEntities.add(mDevice);
                getPaaSDevAlarmConfig(deviceEntities);
            }
        }

        return null;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread. The Integer result is always null; only ret carries the
        // outcome.
        super.onPostExecute(result);
        if (mCallback != null) {
            mCallback.result(ret);
        }
    }

    /**
     * 获取paas设备告警配置
     */
    private void getPaaSDevAlarmConfig(List<DeviceEntity> paasDeviceLists){
    	// Null or empty input returns without a network call and without changing ret.
    	if (paasDeviceLists == null || paasDeviceLists.size() == 0) {
			return ;
		}
		
    	for (DeviceEntity deviceEntity : paasDeviceLists) {
    	    JSONObject channelJson = new JSONObject();
    	    JSONArray channels = new JSONArray();
    	    List<ChannelEntity> channelLists = ChannelDao.getInstance(mContext, mUserName).getChannelListBySN(deviceEntity.getSN());
    	    try {
    		     for (ChannelEntity channelEntity : channelLists) {
    	            JSONObject channel = new JSONObject();
    	            // Each stored channel becomes {"channleId":num,"type":[...]} in the request.
    	            channel.put("channleId", channelEntity.getNum());
    	            JSONArray alarmType = new JSONArray();
    	            // Example: ability "MobileDetect,HeaderDetect" gives
    	            // ["mobileDetect","headerDetect"]; ability null gives ["motionDetect"].
    	            if (deviceEntity.getAbility() != null && deviceEntity.getAbility().contains("MobileDetect")) {
    	            	alarmType.put("mobileDetect");
					}else {
						alarmType.put("motionDetect");
					}
						
    	            if (deviceEntity.getAbility() != null && deviceEntity.getAbility().contains("HeaderDetect")) {
    	            	alarmType.put("headerDetect");
					}
    	            channel.put("type", alarmType);
    	            channels.put(channel);
                 }
                 channelJson.put("channels", channels);
			} catch (JSONException e) {
			    ThrowableExtension.printStackTrace(e);
			    // Skipping here means no query was made, so ret stays false.
			    continue;
			}
        	
        	String result = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceEntity.getSN(), channelJson.toString());
        	SparseArray<List<String>> channelAlarm = new SparseArray<List<String>>();
        	try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("Result");
				if (code == 20000) {
				    // Set as soon as Result is 20000, before the channel data is parsed. A later
				    // parse or database exception is only logged, and the callback still receives
				    // true.
				    ret = true;
					JSONArray channelarrayjson = json.getJSONArray("channels");
				    for (int i = 0; i <channelarrayjson.length(); i++) {
						JSONObject channeljson = channelarrayjson.getJSONObject(i);
						int channelId = channeljson.getInt("channelId");
						JSONArray detailArray = channeljson.getJSONArray("detail");
						for (int j = 0; j < detailArray.length(); j++) {
							JSONObject detailjson = detailArray.getJSONObject(j);
							String state = detailjson.getString("enable");
							// Only "on" details are gathered. The channel gets a list even when
							// its type is empty, so that list may stay empty.
							if (state.equals("on")) {
								String type = detailjson.getString("type");
								if (channelAlarm.get(channelId) == null) {
									channelAlarm.put(channelId, new ArrayList<String>());
								}
								if (!"".equals(type)) {
									List<String> mTempAlarmTypes = channelAlarm.get(channelId);
									mTempAlarmTypes.add(type);
									channelAlarm.put(channelId, mTempAlarmTypes);
								}								
							}
						}
					}
        	        boolean subscribed = false;
					String deviceSn = deviceEntity.getSN();
				 // 从sdk更新告警到数据库
				    for (int i = 0; i < channelLists.size(); i++) {
				        ChannelEntity channel = channelLists.get(i);
				        // Matched by channel number from the response's channelId, not by the
				        // channel's position in the list.
				        List<String> alarmTypes = channelAlarm.get(channel.getNum());
				        channel.setAlarmTypes(alarmTypes);
				        ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(deviceSn, channel.getNum(), alarmTypes);
				        // The first channel with alarm types sets "1" and writes the device once.
				        // If none had any by the last index, "0" is written. No channels means no
				        // write.
				        if (channelLists.get(i).getAlarmTypes().size() != 0 && subscribed == false) {
				            deviceEntity.setAlarmSunscription("1");
				            DeviceDao.getInstance(mContext, mUserName).updateDevice(deviceEntity);
				            subscribed = true;
				        }
				        if (i == channelLists.size() - 1 && subscribed == false) {
				            deviceEntity.setAlarmSunscription("0");
				            DeviceDao.getInstance(mContext, mUserName).updateDevice(deviceEntity);
				        }
				    }
				    
				}
			} catch (Exception e) {
			    ThrowableExtension.printStackTrace(e);
			}
    	
    	}
    }
    
    /**
     * Receives true when the device's ability query returned Result 20000, and false otherwise.
     */
    public interface Callback {
        void result(boolean ret);
    }
}
