package com.company.NetSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in helper of the device SDK stand-in: the devices it answers for, read at run time from
 * one small text file (stubs/devices.txt, or the file that the system property netsdk.devices
 * names). Each "device" line gives address, port, serial, user, password ("-" for a device not
 * initialized yet), channels, type, software version and MAC; each "record" line a recorded file
 * of a device's channel; a "pwdspec" line the password rule that a device gives for its
 * initialization; a "wlan" line a Wi-Fi network that a device sees (SSID, authentication and
 * encryption modes, its password or "-" for an open one); a "picture" line a picture a device
 * keeps (a push message's snapshot or face); a "pushcaps" line the push capabilities it names.
 */
public final class DeviceDirectory {
    public static final String PROPERTY = "netsdk.devices";
    public static final String DEFAULT_FILE = "stubs/devices.txt";

    public static final class Device {
        public String address;
        public int port;
        public String serial;
        public String user;
        public String password;
        public int channels;
        public String type;
        public String version;
        public String mac = "";
        public int minPwdLen;
        public int maxPwdLen;
        public String pwdType;
        public String pwdChars;
        public final List<Record> records = new ArrayList<>();
        public final List<Wlan> wlans = new ArrayList<>();
        /** The Wi-Fi network the device was told to join, or null. */
        public String joinedWlan;
        /** The arming state of each alarm area (6: disarmed), as SetAlarmMode leaves it. */
        public final int[] armStates = {6, 6, 6, 6, 6, 6, 6, 6};
        /** The config types (GetConfig/SetConfig) the device offers, and their values as last set. */
        public final java.util.Set<Integer> configs = new java.util.HashSet<>();
        public final Map<String, byte[]> configValues = new java.util.concurrent.ConcurrentHashMap<>();
        /** The wireless parts paired with the device (serial, name), as wpan lines list them. */
        public final List<String[]> wpans = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Whether the device takes wireless parts at all (it has wpan lines). */
        public boolean wpanHost;
        /** The users of the device's smart locks (lock serial, user id, type, name), as lockuser lines list them. */
        public final List<String[]> lockUsers = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The doors (locks) that the device opens, as its door line gives them (none without). */
        public int doors;
        /** The alarm inputs now in alarm, as alarm lines list them; a clear empties it. */
        public final java.util.Set<Integer> alarms = java.util.concurrent.ConcurrentHashMap.newKeySet();
        /** Whether the device takes alarm commands at all (it has alarm lines). */
        public boolean alarmHost;
        /** Each channel's PTZ position {pan, tilt, zoom}, moved by the step of each started move. */
        public final Map<Integer, int[]> ptz = new java.util.concurrent.ConcurrentHashMap<>();
        /** The pictures the device keeps (width, height, colour RRGGBB, path), as picture lines list them. */
        public final List<String[]> pictures = new ArrayList<>();
        /** The push capabilities the device names (pushcaps lines). */
        public final List<String> pushCaps = new ArrayList<>();
        /** The door station's call config (room rule, highest extension index), from its vtocall line. */
        public String vtoCallInfo;
        int failedLogins;

        public boolean initialized() {
            return !password.equals("-");
        }
    }

    public static final class Wlan {
        public String ssid;
        public int authMode;
        public int encrAlgr;
        public String password;
    }

    public static final class Record {
        public int channel;
        public NET_TIME start;
        public NET_TIME end;
        public int type;
        public int sizeKb;
        public String file;
    }

    private static String loadedPath;
    private static List<Device> devices = Collections.emptyList();

    private DeviceDirectory() {
    }

    /** The devices of the file now named by the setting (read again when the setting changes). */
    public static synchronized List<Device> devices() {
        String path = System.getProperty(PROPERTY, DEFAULT_FILE);
        if (!path.equals(loadedPath)) {
            devices = read(path);
            loadedPath = path;
        }
        return devices;
    }

    public static Device byAddress(String address, int port) {
        for (Device d : devices()) {
            if (d.address.equals(address) && d.port == port) {
                return d;
            }
        }
        return null;
    }

    public static Device byMac(String mac) {
        for (Device d : devices()) {
            if (d.mac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    public static Device bySerial(String serial) {
        for (Device d : devices()) {
            if (d.serial.equals(serial)) {
                return d;
            }
        }
        return null;
    }

    private static List<Device> read(String path) {
        List<Device> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.trim().split("\\s+");
                if (f[0].equals("device") && f.length >= 9) {
                    Device d = new Device();
                    d.address = f[1];
                    d.port = Integer.parseInt(f[2]);
                    d.serial = f[3];
                    d.user = f[4];
                    d.password = f[5];
                    d.channels = Integer.parseInt(f[6]);
                    d.type = f[7];
                    d.version = f[8];
                    d.mac = f.length > 9 ? f[9] : "";
                    list.add(d);
                } else if (f[0].equals("pwdspec") && f.length >= 6) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.minPwdLen = Integer.parseInt(f[2]);
                            d.maxPwdLen = Integer.parseInt(f[3]);
                            d.pwdType = f[4];
                            d.pwdChars = f[5];
                        }
                    }
                } else if (f[0].equals("wpan") && f.length >= 4) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.wpans.add(new String[]{f[2], f[3]});
                            d.wpanHost = true;
                        }
                    }
                } else if (f[0].equals("lockuser") && f.length >= 6) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.lockUsers.add(new String[]{f[2], f[3], f[4], f[5]});
                        }
                    }
                } else if (f[0].equals("door") && f.length >= 3) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.doors = Integer.parseInt(f[2]);
                        }
                    }
                } else if (f[0].equals("vtocall") && f.length >= 4) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.vtoCallInfo = "{\"emRoomRule\":" + Integer.parseInt(f[2]) + ",\"nMaxExtensionIndex\":" + Integer.parseInt(f[3]) + "}";
                        }
                    }
                } else if (f[0].equals("alarm") && f.length >= 3) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.alarms.add(Integer.parseInt(f[2]));
                            d.alarmHost = true;
                        }
                    }
                } else if (f[0].equals("config") && f.length >= 3) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.configs.add(Integer.parseInt(f[2]));
                        }
                    }
                } else if (f[0].equals("wlan") && f.length >= 6) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            Wlan w = new Wlan();
                            w.ssid = f[2];
                            w.authMode = Integer.parseInt(f[3]);
                            w.encrAlgr = Integer.parseInt(f[4]);
                            w.password = f[5].equals("-") ? "" : f[5];
                            d.wlans.add(w);
                        }
                    }
                } else if (f[0].equals("picture") && f.length >= 6) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.pictures.add(new String[]{f[2], f[3], f[4], f[5]});
                        }
                    }
                } else if (f[0].equals("pushcaps") && f.length >= 3) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            d.pushCaps.addAll(java.util.Arrays.asList(f).subList(2, f.length));
                        }
                    }
                } else if (f[0].equals("record") && f.length >= 8) {
                    for (Device d : list) {
                        if (d.serial.equals(f[1])) {
                            Record r = new Record();
                            r.channel = Integer.parseInt(f[2]);
                            r.start = time(f[3]);
                            r.end = time(f[4]);
                            r.type = Integer.parseInt(f[5]);
                            r.sizeKb = Integer.parseInt(f[6]);
                            r.file = f[7];
                            d.records.add(r);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // no file: no device answers
        }
        return list;
    }

    private static NET_TIME time(String text) {
        String[] p = text.split("[-T:]");
        NET_TIME t = new NET_TIME();
        t.dwYear = Integer.parseInt(p[0]);
        t.dwMonth = Integer.parseInt(p[1]);
        t.dwDay = Integer.parseInt(p[2]);
        t.dwHour = Integer.parseInt(p[3]);
        t.dwMinute = Integer.parseInt(p[4]);
        t.dwSecond = Integer.parseInt(p[5]);
        return t;
    }

    static long seconds(NET_TIME t) {
        return ((((t.dwYear * 13L + t.dwMonth) * 32 + t.dwDay) * 24 + t.dwHour) * 60 + t.dwMinute) * 60 + t.dwSecond;
    }
}
