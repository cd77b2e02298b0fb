/*
 * Static helpers that the set-up steps share, most of them reading or changing the add info kept
 * by DeviceAddManager. They give the phone's Wi-Fi name, reconnect it to its saved networks,
 * release the hotspot login and show the help pop-up. They also run a timed search for the device
 * by serial number, which stores its hotspot address, and give the device's kind. resetState pairs
 * logoutSoftAp with restoreWifi for leaving the soft AP set-up.
 */
package com.mm.android.deviceaddbase.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.logic.utility.CommonUtils2;

/** What the set-up steps share: the phone's Wi-Fi, the search for the device, the help. */
public class DeviceAddHelper {
    /** The answer of a search for the device being added. */
    public interface SearchListener {
        void onFound(DEVICE_NET_INFO_EX deviceInfo);

        void onNotFound();
    }

    /**
     * Leaving a set-up step, the phone goes back to the Wi-Fi networks it keeps (it may have been
     * joined to a device's hotspot for the set-up).
     */
    public static void restoreWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi switched off there is nothing to reconnect, so nothing is done.
        if (wifi != null && wifi.isWifiEnabled()) {
            wifi.reconnect();
        }
    }

    /** The soft AP set-up's login to the device through its hotspot is let go. */
    public static void logoutSoftAp() {
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        // 0 and -1 both mean no login, and resetting to -1 afterwards makes a second call do
        // nothing.
        if (info.getSoftApLoginHandle() != 0 && info.getSoftApLoginHandle() != -1) {
            INetSDK.Logout(info.getSoftApLoginHandle());
            info.setSoftApLoginHandle(-1);
        }
    }

    /** Leaving the soft AP set-up: its hotspot login is let go and the phone's Wi-Fi comes back. */
    public static void resetState(Context context) {
        logoutSoftAp();
        restoreWifi(context);
    }

    /** How to set the device up through its hotspot. */
    public static void showHelp(Context context) {
        if (context instanceof Activity) {
            new PopWindowFactory().showPopWindow((Activity) context, null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    /** The Wi-Fi the phone is on, "" when none. */
    public static String currentSsid(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // The quotes Android wraps a network name in are stripped, so "Home" becomes Home; no
        // manager, no info or no SSID gives "".
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replaceAll("\"", "");
        // The placeholder Android returns when the name isn't available to the app is treated as
        // no Wi-Fi too.
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    /**
     * Looks for the device being added (its serial number) on the network the phone is on; the
     * device found gives the address the set-up logs in to through its hotspot. The answer comes on the main thread;
     * the returned Runnable ends the search without an answer.
     */
    public static Runnable findDevice(long timeoutMillis, final SearchListener listener) {
        final String sn = DeviceAddManager.getAddDeviceInfo().getSn();
        final Handler handler = new Handler(Looper.getMainLooper());
        // One-element arrays let the anonymous callbacks share and change these values, which
        // plain captured locals can't be.
        final boolean[] done = new boolean[1];
        final long[] search = new long[1];
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                done[0] = true;
                // Clearing every message on this handler drops the pending timeout and any
                // found-answer not yet run, so no listener call follows end.
                handler.removeCallbacksAndMessages(null);
                INetSDK.StopSearchDevices(search[0]);
            }
        };
        search[0] = INetSDK.StartSearchDevices(new CB_fSearchDevicesCB() {
            @Override
            public void invoke(final DEVICE_NET_INFO_EX deviceInfo) {
                // The callback fires for every device that replies, and all but the one with the
                // wanted serial number are ignored; a null serial number matches nothing.
                if (sn == null || !sn.equals(CommonUtils2.decodeCString(deviceInfo.szSerialNo))) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first match answers: a later match, or one after the timeout or
                        // a caller's end, finds done set.
                        if (done[0]) {
                            return;
                        }
                        end.run();
                        // the add info's "ip" of a device added by serial number is the number
                        String ip = CommonUtils2.decodeCString(deviceInfo.szIP);
                        DeviceAddManager.getAddDeviceInfo().setIp(sn);
                        // A port above 0 is appended, so address A on port 80 is stored as A:80;
                        // otherwise the address is stored alone.
                        DeviceAddManager.getAddDeviceInfo().setSoftApIp(deviceInfo.nPort > 0 ? ip + ":" + deviceInfo.nPort : ip);
                        listener.onFound(deviceInfo);
                    }
                });
            }
        });
        // The timeout runs on the same main thread as the answers, so at most one of onFound and
        // onNotFound is called, and neither once end has run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    end.run();
                    listener.onNotFound();
                }
            }
        }, timeoutMillis);
        return end;
    }

    /**
     * The kind of the device being added that the soft AP steps show: DB, L26, C26, VTO,
     * ALARMBOX, DS or Other, in DeviceTypePresenter's order.
     */
    public static String deviceKind() {
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        String type = info.getDeviceType() == null ? "" : info.getDeviceType();
        // The first kind that matches wins, so a type naming both a DB and a C26 model gives DB. A
        // null type is read as empty, and VTO needs a non-empty type as well as isVtoDevice.
        if (type.contains(DeviceAddManager.DB_MODEL_A) || type.contains(DeviceAddManager.DB_MODEL_B)) {
            return "DB";
        } else if (type.contains(DeviceAddManager.L26_MODEL_A) || type.contains(DeviceAddManager.L26_MODEL_B)) {
            return "L26";
        } else if (type.contains(DeviceAddManager.C26_MODEL_A) || type.contains(DeviceAddManager.C26_MODEL_B) || type.contains(DeviceAddManager.C26_MODEL_C)) {
            return "C26";
        } else if (!type.isEmpty() && info.isVtoDevice()) {
            return "VTO";
        } else if (type.contains(DeviceAddManager.ALARMBOX_MODEL)) {
            return "ALARMBOX";
        } else if (type.contains(DeviceAddManager.DS_MODEL)) {
            return "DS";
        }
        return "Other";
    }
}
