/*
 * Collects device and app facts into static fields and turns them into a JSON payload for events.
 * The static context cxt must be set before initDeviceInfo runs, because nearly every helper reads
 * a system service or SharedPreferences through it. initDeviceInfo calls the private helpers in a
 * fixed order to fill screen size, OS, memory, storage, device id and first-run state, and then
 * derives a session trace id. getBaseJsonObject later copies those fields and adds a fresh event
 * timestamp on each call. The device id, the first-run flag and an optional date override are kept
 * in DHDataUtils preferences.
 */
package com.mm.android.base.collect.basedata;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mm.android.base.collect.utils.DHDataUtils;
import com.mm.android.base.collect.utils.OrientationSensor;
import com.mm.android.base.collect.utils.HarmonyOsUtils;
import com.mm.android.base.collect.utils.Md5Utils;
import com.mm.android.base.collect.utils.NetworkUtils;
import com.mm.android.base.collect.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so one process-wide set of values is shared by all callers, and Java
 * serialization of an instance carries none of them.
 */
public class BaseInfo implements Serializable {
    public static final String SDK_TYPE = "1";
    public static final String PLATFORM = "1";
    public static final String SDK_LIB_VERSION = "1.0.0";
    /**
     * TelberenRequest copies this value when each request is constructed, so it must be assigned
     * before requests are created.
     */
    public static String appKey = "";

    /**
     * Must be non-null before initDeviceInfo or any public getter runs; nearly every method
     * dereferences it without a check.
     */
    public static transient Context cxt;
    public static String app_version = "1.0.0";
    public static String model = "";
    public static int screen_height;
    public static int screen_width;
    public static String manufacturer = "";
    public static String network_type = "4g";
    public static String carrier = "";
    public static String device_id = "";
    /**
     * Request signing in TelberenRequest reads this field, while the JSON payload reports
     * device_id, which getDeviceId fills from preferences.
     */
    public static String deviceId = "4727a154b8536df4ccd835a8bfa728873ca966ec";
    public static String os = "Android";
    public static String os_language = "";
    public static String os_version = "";
    public static String screen_orientation = "";
    public static float latitude;
    public static float longitude;
    public static String event_timestamp;
    /**
     * Starts as true and is replaced in initDeviceInfo by the persisted flag, which getIsFirstTIme
     * clears.
     */
    public static boolean isFirstTime = true;
    public static String cpu;

    /**
     * Disk sizes are in decimal megabytes (bytes / 1000 / 1000), and they stay 0 when queryStorage
     * is skipped below API 18.
     */
    public static long diskAvailableSize;
    public static long ramAvailableSize;
    public static long diskTotalSize;
    public static long ramTotalSize;
    public static boolean isRoot;
    public static String session_trace_id = "";
    public static boolean is_first_day;


    /**
     * Divides the byte count twice by 1000, so 3,500,000,000 available bytes is stored as 3500.
     */
    private static void getAvailMemory() {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        ramAvailableSize = mi.availMem / 1000 / 1000;

    }


    /**
     * event_timestamp is computed anew through getTimeStamp on every call instead of taken from
     * the cached field. If put throws, the fields already added are still returned.
     */
    public static JSONObject getBaseJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_version", app_version);
            object.put("lib", SDK_TYPE);
            object.put("lib_version", SDK_LIB_VERSION);
            object.put("manufacturer", manufacturer);
            object.put("model", model);
            object.put("os", os);
            object.put("os_version", os_version);
            object.put("os_language", os_language);
            object.put("screen_height", screen_height);
            object.put("screen_width", screen_width);
            object.put("network_type", network_type);
            object.put("is_first_day", is_first_day);
            object.put("device_id", device_id);
            object.put("screen_orientation", screen_orientation);
            object.put("event_timestamp", getTimeStamp());
            object.put("session_trace_id", session_trace_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @SuppressWarnings("deprecation")
    public static int getBatLevel() {
        BatteryManager batteryManager = (BatteryManager) cxt.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int property = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return property;
        } else {
            return 50;
        }

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getCPU() {
        String cpuAbi = "";
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            cpuAbi = supportedAbis[0];
        } else {
            cpuAbi = Build.CPU_ABI;
        }
        return cpuAbi;
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        SharedPreferences sharedPreferences = DHDataUtils.getSharedPreferences(cxt);
        device_id = sharedPreferences.getString("dhdata.device.id", "");
        if (TextUtils.isEmpty(device_id)) {
            UUID uuid = UUID.randomUUID();
            String s = Md5Utils.md5(uuid.toString());
            DHDataUtils.saveValue(cxt, "dhdata.device.id", s);
            return s;
        }
        return device_id;
    }


    @SuppressWarnings("deprecation")
    private static void getDeviceSize() {
        try {
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = wm.getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();
            Point point = new Point();
            int sdkInt = Build.VERSION.SDK_INT;
            int width;
            int height;
            if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay.getRealSize(point);
                width = point.x;
                height = point.y;
            } else if (sdkInt >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                defaultDisplay.getSize(point);
                width = point.x;
                height = point.y;
            } else {
                width = defaultDisplay.getWidth();
                height = defaultDisplay.getHeight();
            }
            screen_height = getNaturalHeight(rotation, width, height);
            screen_width = getNaturalWidth(rotation, width, height);

        } catch (Exception e) {
            if (cxt.getResources() != null) {
                DisplayMetrics displayMetrics = cxt.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

            }

        }

    }

    /**
     * Returns true only on the first call while the flag is set, and it persists false at the same
     * time. The next initDeviceInfo therefore loads false from preferences and this method keeps
     * returning false.
     */
    public static boolean getIsFirstTIme() {
        if (isFirstTime) {
            isFirstTime = false;
            DHDataUtils.saveValue(cxt, "dhdata.app.isfirsttime", false);
            return true;
        }
        return false;
    }


    /**
     * Trims the name and, if it matches a listed spelling while ignoring case, returns the listed
     * spelling, so "Oppo" becomes "OPPO". A null name becomes "UNKNOWN".
     */
    private static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "UNKNOWN";
        } else {
            manufacturer = manufacturer.trim();
        }
        try {
            if (!TextUtils.isEmpty(manufacturer)) {
                for (String temp : sManufacturer) {
                    if (temp.equalsIgnoreCase(manufacturer)) {
                        return temp;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return manufacturer;
    }

    /**
     * Uses "UNKNOWN" for a null or empty model name, and otherwise the trimmed name.
     */
    private static String getModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "UNKNOWN";
        } else {
            model = model.trim();
        }
        return model;

    }

    private static String getNetworkType() {
        String type = NetworkUtils.getNetworkType(cxt);
        return type;
    }

    /**
     * Returns the Android release string, or "UNKNOWN" when it is null. initDeviceInfo may later
     * overwrite the result for HarmonyOS.
     */
    private static String getOS() {
        String os = Build.VERSION.RELEASE;

        if (os == null) {
            os = "UNKNOWN";
        }

        return os;
    }


    @SuppressWarnings("all")
    private static String getOrientation() {
        OrientationSensor sensor = new OrientationSensor(cxt, SensorManager.SENSOR_DELAY_NORMAL);
        return sensor.getOrientation();
    }


    /**
     * Uses the first entry of the user's locale list on API 24+. The result is language and
     * country joined by "-", such as "zh-CN", or "en-" when no country is set.
     */
    private static String getOsLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Has side effects: it may create and persist a device id, and it overwrites session_trace_id.
     * The hash input is os, the device id and the current timestamp joined by "&", so each call
     * produces a new id.
     */
    public static String getSessionTraceId() {
        String deviceId = getDeviceId();
        String time = getTimeStamp();
        session_trace_id = Md5Utils.md5(os + "&" + deviceId + "&" + time);
        return session_trace_id;
    }

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss". When preferences hold a "year_month_day"
     * value, it replaces the date part and keeps the clock's time-of-day taken from the text after
     * the space.
     */
    private static String getTimeStamp() {
        long currentTimeMillis = System.currentTimeMillis();
        String result = "";
        String format = TimeUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");
        SharedPreferences cache = DHDataUtils.getSharedPreferences(cxt);
        String year_month_day = cache.getString("year_month_day", "");
        if (TextUtils.isEmpty(year_month_day)) {
            return format;
        } else {
            String[] split = format.split(" ");
            result = year_month_day + " " + split[1];
        }
        return result;
    }

    /**
     * Reads only the first line of /proc/meminfo and takes its second whitespace-separated token
     * as kilobytes. For "MemTotal: 3882204 kB" this yields 3882204 / 1000 = 3882. On any failure,
     * ramTotalSize keeps its previous value.
     */
    private static void getTotalMemory() {
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            line = line.split("\\s+")[1];
            ramTotalSize = Integer.parseInt(line)/1000;
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Prefixes the package version name with 'V', so "2.3.1" becomes "V2.3.1". It returns an empty
     * string if the package lookup throws.
     */
    private static String getVersionName() {
        String version = "";
        try {
            String packageName = cxt.getPackageName();
            PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
            version = 'V' + version;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Helpers run in this order, and isFirstTime is loaded from preferences before
     * getSessionTraceId runs. The trace id hashes whatever os holds at that point, because the
     * HarmonyOS override of os and os_version is applied afterwards.
     */
    public static void initDeviceInfo() {
        app_version = getVersionName();
        network_type = getNetworkType();
        manufacturer = getManufacturer();
        os_version = getOS();
        model = getModel();
        getDeviceSize();
        carrier = "unKnow";
        os_language = getOsLanguage();
        screen_orientation = getOrientation();
        event_timestamp = getTimeStamp();
        device_id = getDeviceId();
        cpu = getCPU();
        int sdkInt = Build.VERSION.SDK_INT;
        // The StatFs long getters used by queryStorage need API 18. Below that, the disk sizes
        // remain 0.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            queryStorage();
        }
        getAvailMemory();
        getTotalMemory();
        SharedPreferences cache = DHDataUtils.getSharedPreferences(cxt);
        isFirstTime = cache.getBoolean("dhdata.app.isfirsttime", true);
        session_trace_id = getSessionTraceId();
        if (HarmonyOsUtils.isHarmonyOs()){
            os = "HarmonyOS";
            os_version = HarmonyOsUtils.getHarmonyOsVersion();
        }
    }


    /**
     * Runs "ls -l" on the path and reads index 3 of the first output line, which is the
     * owner-execute position in a mode string such as "-rwsr-xr-x". An 's' (setuid) or an 'x'
     * counts as executable. The process is destroyed in every case.
     */
    private static boolean isCanExecute(String path) {

        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            String str = reader.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        return false;
    }

    /**
     * Starts from true and clears it only if a process with foreground importance lists this app's
     * package. Below API 21 no check is made, so it always returns true.
     */
    public static boolean isInBackground() {
        boolean background = true;
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    final String[] pkgList = info.pkgList;
                    for (String pkg : pkgList) {
                        if (pkg.equals(cxt.getPackageName())) {
                            background = false;
                        }
                    }
                }
            }
        }
        return background;
    }

    @SuppressWarnings("unused")
    private static void isRoot() {
        File file = new File("/system/bin/su");
        if (file.exists() && isCanExecute("/system/bin/su")) {
            isRoot = true;
        }

        File file2 = new File("/system/xbin/su");
        if (file2.exists() && isCanExecute("/system/xbin/su")) {
            isRoot = true;
        }

        isRoot = false;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void queryStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockCount = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long aviableBlock = statFs.getAvailableBlocksLong();
        long freeBlock = statFs.getFreeBlocksLong();

        diskTotalSize = statFs.getTotalBytes() / 1000 / 1000; // 单位兆
        diskAvailableSize = statFs.getAvailableBytes() / 1000 / 1000; // 单位兆

    }


    /**
     * Canonical spellings that getManufacturer returns in place of case variants.
     */
    private static final transient List<String> sManufacturer = new ArrayList<String>() {
        {
            add("OPPO");
            add("vivo");

        }
    };

    private static final transient Map<String, String> sCarrierMap = new HashMap<String, String>() {
        {
            put("46004", "中国卫通");
            put("46003", "中国电信");
            put("46005", "中国电信");
            put("46011", "中国电信");
            put("46020", "中国铁通");
            put("46002", "中国移动");
            put("46007", "中国移动");
            put("46008", "中国移动");
            put("46000", "中国移动");
            put("46006", "中国联通");
            put("46009", "中国联通");
            put("46001", "中国联通");
        }
    };

    /**
     * Rotation 0 or 2 means the display is in its natural orientation, so the measured sizes are
     * kept. Otherwise they are swapped: with rotation 1, width 2400 and height 1080, the natural
     * height is 2400.
     */
    private static int getNaturalHeight(int rotation, int width, int height) {
        if (rotation == 0 || rotation == 2) {
            return height;
        }
        return width;

    }

    /**
     * Mirror of getNaturalHeight: for rotation 1 with width 2400 and height 1080, the natural
     * width is 1080.
     */
    private static int getNaturalWidth(int rotation, int width, int height) {
        if (rotation == 0 || rotation == 2) {
            return width;
        }
        return height;
    }


}
