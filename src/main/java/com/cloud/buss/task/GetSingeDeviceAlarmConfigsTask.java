/*
 * Refreshes the alarm state of one device, found by SN in the user's device table, and only acts
 * when that device exists and has platform value 2. It builds a per-channel request from the
 * stored channels and the device's ability string, then calls GetDeviceAbilityStatus. It collects
 * the enabled alarm types per channel number and writes them to the channel table, plus a "1"/"0"
 * subscription flag to the device table. No result is reported: doInBackground always returns null
 * and there is no completion hook.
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

public class GetSingeDeviceAlarmConfigsTask extends AsyncTask<String, Integer, Integer> {

    private Context mContext;
    private String mUserName;
    private String sn;
    private DeviceEntity mDevice;

    public GetSingeDeviceAlarmConfigsTask(Context context, String userName, String sn) {
        mContext = context;
        mUserName = userName;
        this.sn = sn;
    }
    
    @Override
    protected Integer doInBackground(String... arg0) {
        // An unknown SN returns null, and the task then does nothing.
        mDevice = DeviceDao.getInstance(mContext, mUserName).getDeviceBySN(sn);
        if (mDevice != null) {
            // 仅处理 PaaS 平台设备
            if (mDevice.getDevPlatform() == 2) {
                // The single device is wrapped in a one-element list to fit the list-based method
                // below.
                List<DeviceEntity> deviceEntities = new ArrayList<DeviceEntity>();
                deviceEntities.add(mDevice);
                getPaaSDevAlarmConfig(deviceEntities);
            }
        }

        return null;
    }
    
    /**
     * 获取paas设备告警配置
     */
    private void getPaaSDevAlarmConfig(List<DeviceEntity> paasDeviceLists){
    	// Null or empty input returns without a network call.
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
    	            // One request entry per stored channel, keyed "channleId" as written, with its
    	            // channel number.
    	            channel.put("channleId", channelEntity.getNum());
    	            JSONArray alarmType = new JSONArray();
    	            // Example: ability "MobileDetect,HeaderDetect" requests
    	            // ["mobileDetect","headerDetect"]; a null ability requests only
    	            // ["motionDetect"].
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
			    // A request-building failure skips the device, so nothing is sent and nothing is
			    // stored.
			    continue;
			}
        	
        	String result = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceEntity.getSN(), channelJson.toString());
        	SparseArray<List<String>> channelAlarm = new SparseArray<List<String>>();
        	try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("Result");
				// Any Result other than 20000 leaves the stored channel and device rows unchanged.
				if (code == 20000) {
					JSONArray channelarrayjson = json.getJSONArray("channels");
				    for (int i = 0; i <channelarrayjson.length(); i++) {
						JSONObject channeljson = channelarrayjson.getJSONObject(i);
						int channelId = channeljson.getInt("channelId");
						JSONArray detailArray = channeljson.getJSONArray("detail");
						for (int j = 0; j < detailArray.length(); j++) {
							JSONObject detailjson = detailArray.getJSONObject(j);
							String state = detailjson.getString("enable");
							// Only details with enable "on" are collected. A channel with only
							// empty-type "on" details ends with an empty list rather than no
							// entry.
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
				        // The response map is keyed by channelId, so each stored channel is
				        // matched by its number, not by its position in channelLists.
				        List<String> alarmTypes = channelAlarm.get(channel.getNum());
				        channel.setAlarmTypes(alarmTypes);
				        ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(deviceSn, channel.getNum(), alarmTypes);
				        // The first channel with a non-empty alarm list sets the flag to "1" and
				        // writes once. If none had one by the last index, "0" is written. An empty
				        // channel list writes nothing.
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
			    // Any exception while parsing or writing is only logged, and the task still
			    // finishes normally.
			    ThrowableExtension.printStackTrace(e);
			}
    	
    	}
    }
}
