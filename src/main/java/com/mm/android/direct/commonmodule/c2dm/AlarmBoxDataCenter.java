/*
 * Turns alarm pushes for devices of type 2 and 3 into stored messages and a phone notification. It
 * plugs into the PushMessageHandler flow. The base dispatch first calls parseMessage, which checks
 * the device and fills the shared pushInfo. It then calls trimRecords and buildMessageKey, and
 * finally either showNotification or the empty handleSilentMessage; each of these reads that same
 * pushInfo. The class is a lazily created singleton, so every caller shares one pushInfo and one
 * listener list.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.AppInfoHelper;
import com.mm.android.direct.commonmodule.utility.CommonTextUtils;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.dmss.event.DmssReceiveEvent;
import com.mm.db.AlarmBoxDao;
import com.mm.db.AlarmPart;
import com.mm.db.DBHelper;
import com.mm.db.DeviceDbManager;
import com.mm.db.Device;
import com.mm.db.Messages;
import com.mm.db.MessageDao;
import com.mm.db.PushMsgHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmBoxDataCenter extends PushMessageHandler {
	private static AlarmBoxDataCenter instance;
	/**
	 * Guards only the count-and-delete in trimRecords; parseMessage and showNotification run
	 * outside it.
	 */
	private Object lock = new Object();

	private AlarmBoxDataCenter() {
		LogHelper.d("info", "AlarmBoxDataCenter()", null);
	}

	/**
	 * Synchronized so that two first calls at the same moment cannot create two instances, each
	 * with its own pushInfo and listeners.
	 */
	public static synchronized AlarmBoxDataCenter getInstance() {
		if (null == instance) {
			instance = new AlarmBoxDataCenter();
		}
		return instance;
	}

	@Override
	protected void trimRecords(Context context) {
		synchronized (lock) {
			int eventCount = MessageDao.getInstance().getCount();
			System.out.println("eventCount++" + eventCount);
			// parseMessage has already inserted the current message, so the count includes it. At
			// 51 rows one oldest row is removed and the table is back to 50. Only one row goes per
			// call, so a table far above 50 shrinks by one per message.
			if (eventCount > 50) {
				MessageDao.getInstance().deleteOldest();
				System.out.println("max50++++++++++++");
			}
		}
	}

	@Override
	protected String buildMessageKey(Context context) {
		// Fields are joined with "::" in a fixed order. For example, devName Hall, uid U1, chnNum
		// 0, alarmType Motion, dateTime T and messageId 7 give Hall::U1::0::Motion::T::7. The key
		// is saved as the last package message and sent as the msg extra of the notification
		// intent, so both carry this exact format.
		String key = pushInfo.devName + "::" + pushInfo.uid + "::" + pushInfo.chnNum + "::" + pushInfo.alarmType + "::" + pushInfo.dateTime + "::" + pushInfo.messageId;
		return key;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void showNotification(Context context, String key) {
		String title = "";
		// means is set only for type 3 devices whose payload carried EventDetail; only then does
		// the title add the area and zone numbers.
		if (pushInfo.means != null) {
			title = CommonTextUtils.getPushTypeText(context, pushInfo.alarmType) + "    " + pushInfo.devName + "    " + "Area" + pushInfo.areaNo + "    " + "Zone" + pushInfo.zoneNo;
		} else {
			title = CommonTextUtils.getPushTypeText(context, pushInfo.alarmType) + "    " + pushInfo.devName;
		}

		String partName = "";
		Device d = DeviceDbManager.getInstance().getDeviceByUid(pushInfo.uid);
		// Part names are looked up only for type 2 devices, by device IP and channel number. A
		// non-numeric chnNum makes Integer.valueOf throw NumberFormatException.
		if ((d != null) && (d.getType() == 2)) {
			AlarmPart mAlarmPart = AlarmBoxDao.getInstance()
					.getAlarmPart(d.getIp(), Integer.valueOf(pushInfo.chnNum).intValue());
			if (null != mAlarmPart) {
				partName = mAlarmPart.getName();
			}
		}

		// An empty name or the literal text null is left off the title.
		if ((partName != null) && (!"".equals(partName)) && (!"null".equals(partName))) {
			title = title + "_" + partName;
		}

		// Stored as seven "::" fields: 2, the alarm type text, the display name, the date time,
		// false, false and the uid. The display name is the area-and-zone form, the bare device
		// name, or the device name plus _ and the part name.
		AppSettings.getInstance(context).setLastMsg(
				"2" + "::" + CommonTextUtils.getPushTypeText(context, pushInfo.alarmType) + "::" + (pushInfo.means != null ? pushInfo.devName + "    " + "Area" + pushInfo.areaNo + "    " + "Zone" + pushInfo.zoneNo : "".equals(partName) ? pushInfo.devName : pushInfo.devName + "_" + partName) + "::" + pushInfo.dateTime + "::" + "false" + "::" + "false" + "::" + pushInfo.uid);

		AppSettings.getInstance(context).setLastPackageMsg(key);
		NotificationManager m = (NotificationManager) context.getSystemService("notification");
		Notification.Builder mNotifyBuilder = new Notification.Builder(context).setTicker(title).setDefaults(Notification.DEFAULT_SOUND).
				setVibrate(new long[]{100l, 250l, 100l, 500l}).setAutoCancel(true);
		mNotifyBuilder.setSmallIcon(R.drawable.small_base_icon);
		Intent intent = new Intent();
		intent.putExtra("type", true);
		intent.putExtra("msg", key);
		intent.putExtra("source", 10);
		intent.setFlags(335544320);
		intent.setClass(context, ProviderLocator.getDmssCompatibleProvider().getMainActivityClass());
		PendingIntent p = PendingIntent.getActivity(context, 0, intent, 134217728);
		mNotifyBuilder.setContentIntent(p).setContentTitle(title).setContentText(pushInfo.dateTime);
		Notification mNotify = mNotifyBuilder.build();

		// Above API 25 a notification must name a channel. A high-importance channel named after
		// the app name plus Alarm is created, which does not duplicate an existing one, and the
		// notification is rebuilt with it.
		if (android.os.Build.VERSION.SDK_INT > 25) {
			NotificationChannel notificationChannel = new NotificationChannel(AppInfoHelper.getAppNameMeta(context) + "Alarm",
					AppInfoHelper.getAppNameMeta(context) + "Alarm", NotificationManager.IMPORTANCE_HIGH);
			m.createNotificationChannel(notificationChannel);
			mNotify = mNotifyBuilder.setChannelId(AppInfoHelper.getAppNameMeta(context) + "Alarm").build();
		}

		// The id comes from the app name resource, so each new alarm replaces the earlier
		// notification with that id instead of stacking.
		m.notify(AppInfoHelper.getAppNameResId(context), mNotify);

		int starType = ProviderLocator.getAppProvider().getStartType();
		// Start types 0 and 3 are kept; any other value is reset to 0.
		if ((starType != 0) && (starType != 3)) {
			ProviderLocator.getAppProvider().setStartType(0);
		}

		// Listeners run on the caller's thread, after the notification has been posted.
		for (PushListener listener : listeners) {
			listener.onPushMessageChanged();
		}

		EventBus.getDefault().post(new DmssReceiveEvent(null));
	}

	@Override
	protected PushMsgHolder parseMessage(String msg) {
		LogHelper.e("msg", msg, null);
		PushMsgHolder holder = new PushMsgHolder();
		// Expected form is name::uid::channel::alarmType::dateTime, optionally followed by ::||
		// and a JSON object; the pipes are escaped because | is a regex operator. Fewer than two
		// fields throws at once, and fewer than five throws ArrayIndexOutOfBoundsException once
		// the device is found.
		String[] vals = msg.split("::\\|\\|");
		String[] content = vals[0].split("::");
		Device device = DeviceDbManager.getInstance().getDeviceByUid(content[1]);
		// Unknown uids and other device types are not handled here, and neither is a known device
		// with alarms turned off; dispatch then skips the message.
		if ((device != null) && (((device.getType() == 2) || (device.getType() == 3)))) {
			if (!device.isAlarm()) {
				holder.isBelong = false;
			} else {
				LogHelper.i("alarmbox", msg, null);
				Messages message = new Messages();
				message.setDeviceSN(device.getIp());
				message.setDeviceName(content[0]);
				message.setUid(content[1]);
				if (device.getType() == 3) {
					// Only a two-part message is read: EventDetail.Means becomes means and
					// EventDetail.Index the zone number.
					if (vals.length == 2) {
						JSONObject json;
						try {
							json = new JSONObject(vals[1]);
							if (json != null) {
								JSONObject eventDetailJson = json.getJSONObject("EventDetail");
								if (eventDetailJson != null) {
									holder.means = eventDetailJson.getString("Means");
									holder.zoneNo = eventDetailJson.getInt("Index");
								}
							}
						} catch (JSONException e) {
							holder.isBelong = false;
							e.printStackTrace();
							LogHelper.d("info", "json error", null);
						}
					}
					// The channel field is zero-based here, so "0" becomes area 1.
					holder.areaNo = Integer.valueOf(content[2]).intValue() + 1;
					message.setAreaNo(holder.areaNo);
					message.setZoneNo(holder.zoneNo);
					message.setMeans(holder.means);
				} else if (device.getType()==2) {
					message.setChannelNum(Integer.valueOf(content[2]));
				}
				message.setAlarmType(content[3]);
				message.setAlarmTime(content[4]);
				// The row is inserted only in compatible mode, with messageId read from the
				// messages sequence right after the insert. Otherwise messageId keeps the holder's
				// starting value, and the key still ends with it.
				if(ProviderLocator.getDmssCompatibleProvider().isDmssCompatible()) {
					MessageDao.getInstance().insertMessage(message);
					holder.messageId = DBHelper.getInstance().getSequence("messages");
				}
				holder.devName = content[0];
				holder.uid = content[1];
				holder.chnNum = content[2];
				holder.alarmType = content[3];
				holder.dateTime = content[4];
				holder.isBelong = true;
			}
		} else {
			LogHelper.i("info", "message is null or not belong", null);
			holder.isBelong = false;
		}
		return holder;
	}

	/**
	 * Silent deliveries add nothing here: no notification, listener call or last-message update.
	 * dispatch still trims and stores the record.
	 */
	@Override
	protected void handleSilentMessage(Context context, String key) {

	}
}
