/*
 * Reads and edits door push messages kept as string values in the "door_pushMessages" preferences,
 * one record per key. Fields are separated by "::": 0 key, 1 message, 2 event type, 3 device id, 4
 * call id, 5 target, 6 date and time, 7 read flag. The keys "first" and "last" in the same file
 * are skipped when listing or deleting by device and survive clearing. Each method opens the
 * preferences itself and commits right away, so no message state is held in the singleton.
 * getMassages turns records into DoorMessageBean objects with device names and sorts them by
 * numeric key, largest first; the one-line methods later on only forward to these.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.content.SharedPreferences.Editor;

import com.mm.db.DeviceManager;
import com.mm.db.DoorDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Singleton over the "door_pushMessages" preferences, each entry a "::"-joined string (written by
 * DoorCallPushHandler). The screens call it by the names of the second part below.
 */
public class DoorMessageManager {
    
    // 消息缓存管理
	private static DoorMessageManager mManager;
	
	private DoorMessageManager() {
		
	}
	
	/**
	 * The instance is created on the first call. The method is synchronized, so concurrent first
	 * calls share one instance.
	 */
	public synchronized static DoorMessageManager instance() {
		if (mManager == null)
			mManager = new DoorMessageManager();
		
		return mManager;
	}

	public static DoorMessageManager getInstance() {
		return instance();
	}
	
	public void clearAllMessage(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"door_pushMessages",
				Context.MODE_PRIVATE);

		Set<? extends Entry<String, ?>> msgSet = preferences.getAll().entrySet();
		String key;
		Iterator<? extends Entry<String, ?>> iterator = msgSet.iterator();
		// All removals are collected in one editor and written together by the single commit after
		// the loop.
		Editor editor = preferences.edit();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> me = (Map.Entry<String, ?>) iterator
					.next();
			key = me.getKey();
			if (!key.equals("first") && !key.equals("last")) {
				editor.remove(key);
			}
		}

		editor.commit();
	}

	public void deleteMessageByKey(Context context, String mMessageKey)
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"door_pushMessages",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.remove(mMessageKey);
		editor.commit();
	}
	
	/**
	 * Synchronized on the singleton, unlike the other writers.
	 */
	public synchronized void deleteMsgsByDeviceId(Context context, int deviceId){
    	
    	SharedPreferences preferences = context.getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE);
    	
    	Set<? extends Entry<String, ?>> msgSet = preferences.getAll().entrySet();
        String key;
        Iterator<? extends Entry<String, ?>> iterator = msgSet.iterator();
        Editor editor = preferences.edit();
        while(iterator.hasNext())
        {
                Entry<String, ?> me = (Entry<String, ?>)iterator.next();
                key = me.getKey();
                if(!key.equals("first") && !key.equals("last")){
                	String values = (String)me.getValue();
    				String[] strings = values.split("::");
    				// Field 3 is parsed as the device id, and each record whose id matches is
    				// removed in the one commit below. For example, a record whose fourth field is
    				// "5" is removed for deviceId 5.
    				int device = Integer.parseInt(strings[3]);
    				if (device == deviceId) {
						editor.remove(key);
					}
                }
        }
        editor.commit();
    		
    }
	
	public void readMessageByKey(Context context, String mMessageKey){
		
		SharedPreferences preferences = context.getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE);
		
    	Set<? extends Entry<String, ?>> msgSet = preferences.getAll().entrySet();
        String key;
        Iterator<? extends Entry<String, ?>> iterator = msgSet.iterator();
        Editor editor = preferences.edit();
        while(iterator.hasNext()) {
                Entry<String, ?> me = (Entry<String, ?>)iterator.next();
                key = me.getKey();
                // Only an exact key match is changed, so an unknown key commits nothing.
                if (key.equals(mMessageKey)) {
                	String values = (String)me.getValue();
                	// Field 7 is the read flag that the list reads, e.g. "...::0::0" becomes
                	// "...::1::0"; commit happens only when the key exists.
                	String[] fields = values.split("::", -1);
                	fields[7] = "1";
                	// The -1 limit keeps trailing empty fields, so joining rebuilds a record with
                	// the same field count. For example, "a::b::" splits into three fields and
                	// joins back to "a::b::".
                	values = TextUtils.join("::", fields);
					editor.putString(mMessageKey, values);
					editor.commit();
					break;
                }
        }
    		
    }
	
	public void unreadMessageByKey(Context context, String mMessageKey){
		
		SharedPreferences preferences = context.getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE);
		
    	Set<? extends Entry<String, ?>> msgSet = preferences.getAll().entrySet();
        String key;
        Iterator<? extends Entry<String, ?>> iterator = msgSet.iterator();
        Editor editor = preferences.edit();
        while(iterator.hasNext()) {
                Entry<String, ?> me = (Entry<String, ?>)iterator.next();
                key = me.getKey();
                if (key.equals(mMessageKey)) {
                	String values = (String)me.getValue();
                	String[] fields = values.split("::", -1);
                	// Same as readMessageByKey, but writes "0" to mark the record unread.
                	fields[7] = "0";
                	values = TextUtils.join("::", fields);
					editor.putString(mMessageKey, values);
					editor.commit();
					break;
                }
        }
    		
    }
	
	public List<DoorMessageBean> getMassages(Context context) {
        
        List<DoorMessageBean> list = new ArrayList<DoorMessageBean>();
        
        SharedPreferences preferences = context.getSharedPreferences("door_pushMessages", Context.MODE_PRIVATE);
        
        Set<? extends Entry<String, ?>> msgSet = preferences.getAll().entrySet();
        
        Iterator<? extends Entry<String, ?>> iterator = msgSet.iterator();
        
        while(iterator.hasNext()) {
            Entry<String, ?> me = (Entry<String, ?>)iterator.next();
            if (!me.getKey().equals("first") && !me.getKey().equals("last")) {
            	
            	String values = (String)me.getValue();
            	// Without a limit, split drops trailing empty fields, unlike the split in
            	// readMessageByKey.
            	String[] strings = values.split("::");
            	
            	String message = strings[1];
			    String eventType = strings[2];
			    int deviceId = Integer.valueOf(strings[3]);
			    String callID = strings[4];
			    String target = strings[5];
			    String dateTime = strings[6];
			    // Any non-zero read flag counts as read.
			    boolean isRead = (Integer.valueOf(strings[7]) != 0);
			    
			    // A device id with no match in DeviceManager leaves the name empty.
			    DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceId);
			    String deviceName = "";
			    if (device != null) {
			    	deviceName = device.getDeviceName();
				}
			    
			    DoorMessageBean bean = new DoorMessageBean();
			    // The bean takes the preference key, whereas getDoorMessageBean takes field 0 from
			    // the record text.
			    bean.mMessageKey = me.getKey();
			    bean.mMessage = message;
			    bean.mEventType = eventType;
			    bean.mDeviceId = deviceId;
			    bean.mCallID = callID;
			    bean.mTarget = target;
			    bean.mDateTime = dateTime;
			    bean.mIsRead = isRead;
			    bean.mDeviceName = deviceName;
			    
			    list.add(bean);
            }
        }
        
        // The list is sorted in place before it is returned.
        sort(list);
        return list;
    }
	
	public DoorMessageBean getDoorMessageBean(String values) {
        
        String[] strings = values.split("::");
            	
    	String messageKey = strings[0];
    	String message = strings[1];
	    String eventType = strings[2];
	    int deviceId = Integer.valueOf(strings[3]);
	    String callID = strings[4];
	    String target = strings[5];
	    String dateTime = strings[6];
	    boolean isRead = (Integer.valueOf(strings[7]) != 0);
	    
	    DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceId);
	    String deviceName = "";
	    if (device != null) {
	    	deviceName = device.getDeviceName();
		}
	    
	    DoorMessageBean bean = new DoorMessageBean();
	    bean.mMessageKey = messageKey;
	    bean.mMessage = message;
	    bean.mEventType = eventType;
	    bean.mDeviceId = deviceId;
	    bean.mCallID = callID;
	    bean.mTarget = target;
	    bean.mDateTime = dateTime;
	    bean.mIsRead = isRead;
	    bean.mDeviceName = deviceName;
        
        return bean;
    }
	
	/**
	 * Bubble sort on the keys parsed as integers, larger first: each pass moves the smallest
	 * remaining key to the end. Keys "3", "10", "7" end as "10", "7", "3", whereas comparing them
	 * as text would give "7", "3", "10".
	 */
	private void sort(List<DoorMessageBean> elements) {
	    for (int i = 0; i < elements.size(); i++) {
	        for (int j = 0; j < elements.size() - i - 1; j++) {
                if (Integer.parseInt(elements.get(j).mMessageKey) < Integer.parseInt(elements.get(j + 1).mMessageKey)) {
	                DoorMessageBean temp = elements.get(j);
	                elements.set(j, elements.get(j + 1));
	                elements.set(j + 1, temp);
	            }
	        }
	    }
	}

	public List<DoorMessageBean> getMessages(Context context) {
		return getMassages(context);
	}

	public List<DoorMessageBean> getDoorMessages(Context context) {
		return getMassages(context);
	}

	public void deleteAllMessages(Context context) {
		clearAllMessage(context);
	}

	public void deleteMessage(Context context, String messageKey) {
		deleteMessageByKey(context, messageKey);
	}

	public void markAsRead(Context context, String messageKey) {
		readMessageByKey(context, messageKey);
	}

	public DoorMessageBean parseMessage(String values) {
		return getDoorMessageBean(values);
	}

	/** Marks the message whose whole record is given (its key is field 0) as read. */
	public void markRead(Context context, String values) {
		// Only the text before the first "::" is used as the key.
		readMessageByKey(context, values.split("::")[0]);
	}

	/** A door message opened from its notification: it is read now. */
	public void processMessage(Context context, String values) {
		markRead(context, values);
	}

	/** The window mode of the door message list (the setting's value). */
	public void setSubscribeMode(Context context, int mode) {
		// Stored as the int "mode" in its own "door_pushSubscribe" preferences and committed at
		// once.
		context.getSharedPreferences("door_pushSubscribe", Context.MODE_PRIVATE).edit().putInt("mode", mode).commit();
	}
}
