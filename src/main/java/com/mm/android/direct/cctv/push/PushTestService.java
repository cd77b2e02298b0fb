/*
 * Simulates an incoming push for testing. When created with a positive deviceId saved in the
 * simlutePush preferences, it marks itself running and, two seconds later, builds an alarm string
 * for that device and hands it to the CCTV or door-call dispatcher. The handler reads deviceId,
 * resource, channelNum, eventType and pushCount, so those fields shape each simulated message,
 * while instance and running are public static for other code to read.
 */
package com.mm.android.direct.cctv.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.c2dm.CctvDataCenter;
import com.mm.android.direct.commonmodule.c2dm.DoorCallPushHandler;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 用于模拟设备推送
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class PushTestService extends Service {
    // Set in onCreate and cleared in onDestroy.
    public static PushTestService instance = null;
    // Gates the handler: a 0x1001 message handled while this is false builds and sends nothing.
    public static boolean running = false;

    private Context appContext;

    // Starts as CCTV and chooses both the device lookup and the dispatcher that gets the message.
    private PUSH_RESOURCE resource = PUSH_RESOURCE.CCTV;

    private int deviceId = -1;
    private int channelNum = 0;
    // Placed in field 6 of the simulated message.
    private String eventType = "2";
    private int pushCount = 0;//推送计数

    // Binding is not supported; the service is only started.
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    // Formats the current time in the same yyyy-MM-dd HH:mm:ss pattern the push screen parses,
    // using the default locale.
    protected String formatCurrentTime() {
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return timeStr;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        deviceId = getSharedPreferences("simlutePush", MODE_PRIVATE).getInt("deviceId", -1);
        // A missing key reads -1, and 0 is also rejected, so only positive IDs start the
        // simulation.
        if (deviceId > 0) {
            running = true;
            handler.sendEmptyMessageDelayed(0x1001, 2 * 1000);
        }
        LogHelper.i("PushTestService", "PushTestService->onCreate,devID=" + deviceId, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.i("PushTestService", "PushTestService->onDestroy", null);
        if (instance != null) {
            instance = null;
        }
    }

    // Message 0x1001 produces one simulated push; nothing here posts it again, so each creation
    // with a valid device sends one message.
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1001:
                    if (running) {
                        String deviceUid = null;
                        String devName = null;
                        switch (resource) {
                            case CCTV:
                                Device dvr = DeviceDbManager.getInstance().getDeviceById3(deviceId);
                                // An unknown device ends the handling with no push sent and
                                // pushCount unchanged.
                                if (dvr != null) {
                                    deviceUid = dvr.getUid();
                                    devName = dvr.getDeviceName();
                                } else {
                                    return;
                                }
                                break;
                            case DOOR:
                                DoorDevice doorDvr = (DoorDevice) DeviceDbManager.getInstance().getDeviceById3(deviceId);
                                if (doorDvr != null) {
                                    deviceUid = doorDvr.getUid();
                                    devName = doorDvr.getDeviceName();
                                } else {
                                    return;
                                }
                                break;
                        }

                        // This follows the same "::" layout the push screen parses: name, device
                        // UID, channel, event type and time, then extra fields. It is handed on
                        // as the receivers hand theirs: parsed, stored and notified.
                        String msgStr = "<" + devName + ">模拟推送" + pushCount + "::"
                                + deviceUid + "::" + channelNum + "::CallNoAnswered::"
                                + formatCurrentTime() + "::" + 0 + "::"
                                + eventType + "::" + "0::0";

                        // Both dispatchers get the same string plus a trailing EventDetail section
                        // after "::||".
                        if (resource == PUSH_RESOURCE.CCTV) {
                            CctvDataCenter.getInstance().dispatch(appContext, msgStr + "::||{EventDetail:{CallId:2}}");
                        } else {
                            DoorCallPushHandler.getInstance().dispatch(appContext, msgStr + "::||{EventDetail:{CallId:2}}");
                        }
                        // Counted after dispatch, so the first push is numbered 0.
                        pushCount++;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public enum PUSH_RESOURCE {
        CCTV, DOOR
    }
}
