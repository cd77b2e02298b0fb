/*
 * Refreshes the alarm subscription state of every stored device for one user and writes it back to
 * the channel and device tables. doInBackground loads all devices and sorts them by platform
 * value: 2, 1, or anything else. Platform 2 devices are then queried one at a time with
 * GetDeviceAbilityStatus, and the remaining "old" devices in one batch with BatchGetConfigContent.
 * Each path stores alarm types per channel and sets the device's subscription flag to "1" when any
 * channel has an alarm type, otherwise "0". When the background work ends, onPostExecute always
 * starts DeviceCloudStateListTask on a new cached thread pool, whatever happened here.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.CommonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmConfigsTask extends AsyncTask<String, Integer, Integer> {

    private Context mContext;
    private String mUserName;
    /**
     * Snapshot of all of the user's devices, loaded at the start of doInBackground and only read
     * there.
     */
    private List<DeviceEntity> mTempDeviceList;

    public GetAlarmConfigsTask(Context context, String userName) {
        mContext = context;
        mUserName = userName;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread. The result is always null, because doInBackground returns null
        // on every path.
        super.onPostExecute(result);
        DeviceCloudStateListTask deviceCloudTask = new DeviceCloudStateListTask(mContext, mUserName);
        deviceCloudTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    @Override
    protected Integer doInBackground(String... params) {
        mTempDeviceList = DeviceDao.getInstance(mContext, mUserName).getALLDeviceList();
        List<DeviceEntity> easy4ipDeviceList = new ArrayList<DeviceEntity>();
        List<DeviceEntity> paasDeviceLists = new ArrayList<DeviceEntity>();
        List<DeviceEntity> oldDeviceLists = new ArrayList<DeviceEntity>();
        for (DeviceEntity deviceEntity : mTempDeviceList) {
            // 平台类型：2 为 PaaS，1 为 Easy4IP，其余为老设备
            if (deviceEntity.getDevPlatform() == 2) {
                paasDeviceLists.add(deviceEntity);
            }else if (deviceEntity.getDevPlatform() == 1) {
                easy4ipDeviceList.add(deviceEntity);
            }else
                oldDeviceLists.add(deviceEntity);
            
        }
        // PaaS devices are processed before old devices, each through its own request format, all
        // on this background thread.
        getPaaSDevAlarmConfig(paasDeviceLists);
        getOldDevAlarmConfig(oldDeviceLists);
        return null;
    }
    
    /**
     * 获取easy4ip设备告警配置
     */
    private void getEasy4ipDevAlarmConfig(List<DeviceEntity> easy4ipDeviceList) {
        // When the list is empty no request is sent and this empty string is still passed to
        // parseAlarmContent.
        String result = "";
        if (easy4ipDeviceList.size() > 0) {
    		// Request body is {"deviceArray":[sn, ...]}. A JSONException is only logged, and
    		// whatever object was built is still sent.
    		JSONObject ob = new JSONObject();
    		try {
    			JSONArray numArray = new JSONArray();
    			for (DeviceEntity device : easy4ipDeviceList) {
    				numArray.put(device.getSN());
    			}
    			ob.put("deviceArray", numArray);
    		} catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
    		}
        	result = Easy4IpComponentApi.instance().BatchGetAlarmPushConfig(ob.toString());
        }
        // The loop reads alarmJson.get(j) for each device index j, so it depends on
        // parseAlarmContent returning one entry per device in list order.
        List<String> alarmJson = JsonUtil.parseAlarmContent(easy4ipDeviceList, result);
        if (easy4ipDeviceList.size() > 0 && alarmJson.size() > 0) {
	        for (int j = 0; j < easy4ipDeviceList.size(); j++) {
	        	DeviceEntity device = easy4ipDeviceList.get(j);	
	            List<ChannelEntity> channelEntities = JsonUtil.parseEasy4ipDevAlarmConfig(device, alarmJson.get(j), mContext, mUserName);
	            boolean hasAlarm = false;
	            for (int i = 0; i< channelEntities.size(); i++) {
	            	// The channel's list position i is used as its channel number when updating
	            	// the table.
	            	ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(device.getSN(), i, channelEntities.get(i).getAlarmTypes());
	            	// Subscription rule: the first channel with a non-empty alarm list sets the
	            	// flag to "1" and writes the device once. If no channel had one by the last
	            	// index, the flag becomes "0". Example: channel lists [], [motion], [] give
	            	// "1" at i=1 and no further write. Three empty lists give "0" at i=2. No
	            	// channels at all means no write, and the stored flag is unchanged.
	            	if (channelEntities.get(i).getAlarmTypes().size() != 0 && hasAlarm == false) {
						device.setAlarmSunscription("1");
						DeviceDao.getInstance(mContext, mUserName).updateDevice(device);
						hasAlarm = true;
	            	}
	            	if (i == channelEntities.size() -1 && hasAlarm == false) {
	            		device.setAlarmSunscription("0");
	            		DeviceDao.getInstance(mContext, mUserName).updateDevice(device);
	            	}
	            }
	        }
        }
    }
    
    /**
     * 获取老设备告警配置
     */
    private void getOldDevAlarmConfig(List<DeviceEntity> oldDeviceLists) {
    	// Stays empty when there are no old devices, yet is still passed to parseAlarmContent.
    	String content = "";
        if (oldDeviceLists.size() > 0) {
        	JSONObject ob = new JSONObject();
        	try {
        		JSONArray nameArray = new JSONArray();
        		for (DeviceEntity device : oldDeviceLists) {
        			// Each config name is "push-" followed by the device SN, e.g. SN "ABC" gives
        			// "push-ABC". All names go into one batch request.
        			nameArray.put(CommonUtils2.concat(new String[] {"push-",device.getSN()}));
        		}
        		ob.put("NameArray", nameArray);
        	} catch (JSONException e) {
        	    ThrowableExtension.printStackTrace(e);
        	}
        	content = Easy4IpComponentApi.instance().BatchGetConfigContent(ob.toString());
        }
        // Same pairing rule as the easy4ip path: alarmJson.get(j) is taken as device j's content.
        List<String> alarmJson = JsonUtil.parseAlarmContent(oldDeviceLists, content);
        if (oldDeviceLists.size() > 0 && alarmJson.size() > 0) {
	        for (int j = 0; j < oldDeviceLists.size(); j++) {
	        	DeviceEntity device = oldDeviceLists.get(j);	
	            List<ChannelEntity> channelEntities = JsonUtil.parseOldDevAlarmConfig(device, alarmJson.get(j), mContext, mUserName);
	            boolean hasAlarm = false;
	            for (int i = 0; i< channelEntities.size(); i++) {
	            	// As above, channel list index i is written as the channel number, and the
	            	// same first-hit "1" / last-index "0" rule decides the subscription flag.
	            	ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(device.getSN(), i , channelEntities.get(i).getAlarmTypes());
	            	if (channelEntities.get(i).getAlarmTypes().size() != 0 && hasAlarm == false) {
						device.setAlarmSunscription("1");
						DeviceDao.getInstance(mContext, mUserName).updateDevice(device);
						hasAlarm = true;
	            	}
	            	if (i == channelEntities.size() -1 && hasAlarm == false) {
	            		device.setAlarmSunscription("0");
	            		DeviceDao.getInstance(mContext, mUserName).updateDevice(device);
	            	}
	            }
	        }
        }
    }
    
    /**
     * 获取paas设备告警配置
     */
    private void getPaaSDevAlarmConfig(List<DeviceEntity> paasDeviceLists){
    	// A null or empty list returns immediately without any network call.
    	if (paasDeviceLists == null || paasDeviceLists.size() == 0) {
			return ;
		}
    	for (DeviceEntity deviceEntity : paasDeviceLists) {
    	    // Request per device: {"channels":[{"channleId":num,"type":[...]}, ...]}, one entry
    	    // per stored channel. The key is spelled exactly as the server call receives it here.
    	    JSONObject channelJson = new JSONObject();
    	    JSONArray channels = new JSONArray();
    	    List<ChannelEntity> channelLists = ChannelDao.getInstance(mContext, mUserName).getChannelListBySN(deviceEntity.getSN());
    	    try {
    		     for (ChannelEntity channelEntity : channelLists) {
    	            JSONObject channel = new JSONObject();
    	            channel.put("channleId", channelEntity.getNum());
    	            JSONArray alarmType = new JSONArray();
    	            // The ability string picks the types. "MobileDetect" gives mobileDetect,
    	            // otherwise motionDetect. "HeaderDetect" adds headerDetect. Example:
    	            // "MobileDetect,HeaderDetect" gives ["mobileDetect","headerDetect"]; a null
    	            // ability gives ["motionDetect"].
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
			    // If the request JSON cannot be built, this device is skipped entirely and the
			    // loop moves on to the next one.
			    continue;
			}
        	
        	// One blocking call per device, in list order.
        	String result = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceEntity.getSN(), channelJson.toString());
        	SparseArray<List<String>> channelAlarm = new SparseArray<List<String>>();
        	try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("Result");
				// Only Result 20000 updates the database. Any other code leaves this device's
				// stored alarm state untouched.
				if (code == 20000) {
					JSONArray channelarrayjson = json.getJSONArray("channels");
				    for (int i = 0; i <channelarrayjson.length(); i++) {
						JSONObject channeljson = channelarrayjson.getJSONObject(i);
						int channelId = channeljson.getInt("channelId");
						JSONArray detailArray = channeljson.getJSONArray("detail");
						
						for (int j = 0; j < detailArray.length(); j++) {
							JSONObject detailjson = detailArray.getJSONObject(j);
							String state = detailjson.getString("enable");
							// Only details whose enable is "on" count. Such a channel always gets
							// a map entry, but an empty type string is not added, so it can end
							// with an empty list.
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
                    String deviceSn = deviceEntity.getSN();
                 // 从sdk更新告警到数据库
                    boolean subscribed = false;
                    for (int i = 0; i < channelLists.size(); i++) {
                        ChannelEntity channel = channelLists.get(i);
                        // The lookup is by channel number as given in the response's channelId,
                        // not by list position.
                        List<String> alarmTypes = channelAlarm.get(channel.getNum());
                        channel.setAlarmTypes(alarmTypes);
                        ChannelDao.getInstance(mContext, mUserName).updateChannelAlarm(deviceSn, channel.getNum(), alarmTypes);
                        // Same rule as the other paths: "1" on the first channel with alarm types,
                        // "0" at the last index if none had any.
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
			    // A parse or database error is logged for this device only, and the loop continues
			    // with the next device.
			    ThrowableExtension.printStackTrace(e);
			}	
		}
    }
}
