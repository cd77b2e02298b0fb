/*
 * Receives Firebase push messages and routes each payload to the right handler. A non-empty string
 * payload is parsed as JSON and tried in order, and the first matching step returns. A Google
 * envelope whose msg already holds "::" fields goes to the CCTV, door-call and alarm-box handlers.
 * Light and siren messages go to NotifyMessageDispatcher. Upgrade alarm types go to
 * UpgradeMessageDispatcher, while online, offline, Storage and whiteLightOff are dropped. Types
 * 70, 75 and 76 show a notification and refresh the device list. Anything else is rebuilt into
 * "::" form for the CCTV and door-call handlers. The database helper is closed once a non-empty
 * payload has been handled.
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
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.buss.task.DeviceListTask;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.AppInfoHelper;
import com.mm.android.direct.prefs.AppSettings;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.db.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivePushMsgService extends FirebaseMessagingService {

	/**
	 * Created with the service, so posted work runs on the thread that created the service.
	 */
	public Handler handler = new Handler();

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage){
		LogHelper.i("info", "onMessageReceived: ",null);
		if(remoteMessage !=null){
			String msg = remoteMessage.b();
			// A non-empty string from b() is routed below; otherwise the msg entry of the data map
			// is used.
			if (msg!=null&&!"".equals(msg)){
				try {
					LogHelper.i("info","C2DMReceiver message 2: " + msg, null);
					try {
						JSONObject jsonObject = new JSONObject(msg);
						// "::"-separated payload wrapped in a JSON envelope
						if (jsonObject.has("msg") && jsonObject.has("from")
								&& "google".equalsIgnoreCase(jsonObject.getString("from"))) {
							String innerMsg = jsonObject.getString("msg");

							// More than one "::" field means the inner text is already in handler
							// format. All three handlers get it, and each decides through
							// parseMessage whether it applies. An exception in one skips the
							// handlers after it.
							if (innerMsg.split("::").length > 1) {
								try {
									CctvDataCenter.getInstance().dispatch(getApplicationContext(), innerMsg);
									DoorCallPushHandler.getInstance().dispatch(getApplicationContext(), innerMsg);
									AlarmBoxDataCenter.getInstance().dispatch(getApplicationContext(), innerMsg);
								} catch (Exception e) {
									LogHelper.i("info", "deal push message error", null);
									e.printStackTrace();
								} finally {
									DBHelper.getInstance().close();
								}
								// The return still runs the outer finally as well.
								return;
							}
						}

						// Light and siren messages stop here, before any alarmtype check.
						if (handleLightMessage(jsonObject, msg)) {
							return;
						}

						if (jsonObject.has("alarmtype")) {
							String alarmType = jsonObject.getString("alarmtype");
							// Upgrade results go to their own dispatcher; the four types after
							// them end handling with no notification.
							if (("upgrade_complete".equals(alarmType)) || ("access_upgrade_complete".equals(alarmType))) {
								UpgradeMessageDispatcher.getInstance().handleMessage(getApplicationContext(), msg);
								return;
							} else if (("online".equals(alarmType))
									|| ("offline".equals(alarmType))
									|| ("Storage".equals(alarmType))
									|| ("whiteLightOff".equalsIgnoreCase(alarmType))) {
								return;
							}
						}

						// Without a login token these messages fall through to the conversion
						// below instead.
						if (jsonObject.has("type")&&!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getLoginToken())) {
							String type = jsonObject.getString("type");
							if (("70".equals(type))
									|| ("75".equals(type))
									|| ("76".equals(type))) {
								String title = jsonObject.getString("msgType");
								// Without an alert object nothing is shown and the device list is
								// not refreshed, but handling still ends here.
								if (jsonObject.has("alert")) {
									String content = jsonObject.getJSONObject("alert").getString("body");

									NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
									Notification.Builder mNotifyBuilder = new Notification.Builder(this).setTicker(title).setDefaults(Notification.DEFAULT_SOUND).
											setVibrate(new long[]{100l, 250l, 100l, 500l}).setAutoCancel(true);
									mNotifyBuilder.setSmallIcon(R.drawable.small_base_icon);
									Intent intent = new Intent();
									intent.putExtra("sys_push", true);
									intent.setClass(this, ProviderLocator.getDmssCompatibleProvider().getMainActivityClass());
									// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending
									// intent and refreshes its extras each time.
									PendingIntent p = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
									mNotifyBuilder.setContentIntent(p).setContentTitle(title).setContentText(content);
									Notification notification = mNotifyBuilder.build();

									if (android.os.Build.VERSION.SDK_INT > 25) {
										NotificationChannel notificationChannel = new NotificationChannel(AppInfoHelper.getAppNameMeta(this) + "Alarm",
												AppInfoHelper.getAppNameMeta(this) + "Alarm", NotificationManager.IMPORTANCE_HIGH);
										m.createNotificationChannel(notificationChannel);
										notification = mNotifyBuilder.setChannelId(AppInfoHelper.getAppNameMeta(this) + "Alarm").build();
									}

									// A later notify with the same id replaces this notification.
									m.notify(AppInfoHelper.getAppNameResId(this), notification);

									// The device list is refreshed after every shown notification
									// of these types, using the stored username and login token.
									this.handler.post(new Runnable() {
										@Override
										public void run() {
											String username = ProviderLocator.getAccountCustomProvider().getUsername(3);
											String loginToken = ProviderLocator.getAccountProvider().getLoginToken();
											new DeviceListTask(ReceivePushMsgService.this, username, loginToken,null).execute("");
										}
									});
								}
								return;
							}

						}

						// Rebuilds the five-field "::" form the handlers parse: dname Hall, did
						// U1, cid 0 and alarmtype Motion give Hall::U1::0::Motion:: followed by
						// the formatted time. Any missing field throws JSONException, which is
						// caught and logged, so nothing is dispatched. This form goes only to the
						// CCTV and door-call handlers.
						String oldmsg = jsonObject.getString("dname") + "::" + jsonObject.getString("did") + "::" + jsonObject.getString("cid") + "::" + jsonObject.getString("alarmtype") + "::" + DateUtils.formatUtcTimestamp(jsonObject.getLong("time"));
						LogHelper.i("blue", "receive msgId =" + jsonObject.getString("msgId"), null);
						// msgId is saved before dispatch, so it is kept even if a handler then
						// throws.
						AppSettings.getInstance(getApplicationContext()).setMsgId(jsonObject.getString("msgId"));
						CctvDataCenter.getInstance().dispatch(getApplicationContext(), oldmsg);
						DoorCallPushHandler.getInstance().dispatch(getApplicationContext(), oldmsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					LogHelper.i("info", "deal push message error2", null);
					e.printStackTrace();
				} finally {
					// Runs after every path above, including the early returns.
					DBHelper.getInstance().close();
				}
			} else {
				// Data-map messages are dispatched as they are, with no JSON routing.
				msg = remoteMessage.getData().get("msg");
				if (msg!=null&&!"".equals(msg)){
					try {
						LogHelper.i("info","C2DMReceiver message : " + msg, null);
						CctvDataCenter.getInstance().dispatch(getApplicationContext(), msg);
						DoorCallPushHandler.getInstance().dispatch(getApplicationContext(), msg);
						AlarmBoxDataCenter.getInstance().dispatch(getApplicationContext(), msg);
					} catch (Exception e) {
						LogHelper.i("info", "deal push message error", null);
						e.printStackTrace();
					}finally {
						DBHelper.getInstance().close();
					}
				}
			}
		}

	}



	/**
	 * Compares msgType case-insensitively with six light and siren names; a missing msgType stays
	 * empty and matches none. The whole raw payload is passed on as the key.
	 */
	private boolean handleLightMessage(JSONObject pushMsg, String key) {
		boolean isLightMessage = false;
		String msgType = "";
		if (pushMsg.has("msgType")) {
			msgType = pushMsg.optString("msgType");
		}
		if ((UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(msgType))
				|| (UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(msgType))
				|| (UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(msgType))
				|| (UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(msgType))
				|| (UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(msgType))
				|| (UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(msgType))) {
			isLightMessage = true;
			NotifyMessageDispatcher.getInstance().handleMessage(getApplicationContext(), key);
		}

		return isLightMessage;
	}
}
