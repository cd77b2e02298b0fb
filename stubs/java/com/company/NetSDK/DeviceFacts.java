/*
 * Answers, per device serial, from the same data file that DeviceDirectory's system property
 * names: each call of of checks that path and rereads the whole file only when the path differs
 * from the one last read, so edits to the file under an unchanged path are not seen. Modes set
 * through setIoStates are kept in outputs, and take precedence over the file's until the program
 * ends. A door-record search keeps its matches under a handle until nextDoorRecords has handed
 * them all out or closeSearch drops them.
 */
package com.company.NetSDK;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in helper of the device SDK stand-in (F-devices): what the devices of DeviceDirectory's
 * data file hold beyond its own lines, read from the same file per device serial: "disk" (the
 * storage), "alarmout" (alarm outputs and their modes, as last set), "ability" (answers to
 * QueryNewSystemInfo), "dooropen" (door-open records), and "firmware", "sound" and "platform" lines, which
 * the cloud stand-ins read for the device's upgrade offer and alarm sounds.
 */
public final class DeviceFacts {
    private static String loadedPath;
    private static List<String[]> lines = Collections.emptyList();
    /** Output modes as last set (serial/kind/number), over the file's. */
    private static final Map<String, Short> outputs = new ConcurrentHashMap<>();
    private static final Map<Long, List<String[]>> searches = new ConcurrentHashMap<>();
    private static final AtomicLong nextSearch = new AtomicLong(5000);

    private DeviceFacts() {
    }

    /** The fields after the serial of each line of this kind for the device, in file order. */
    public static synchronized List<String[]> of(String kind, String serial) {
        String path = System.getProperty(DeviceDirectory.PROPERTY, DeviceDirectory.DEFAULT_FILE);
        if (!path.equals(loadedPath)) {
            lines = read(path);
            loadedPath = path;
        }
        List<String[]> found = new ArrayList<>();
        for (String[] f : lines) {
            if (f.length > 2 && f[0].equals(kind) && f[1].equals(serial)) {
                found.add(Arrays.copyOfRange(f, 2, f.length));
            }
        }
        return found;
    }

    /** The device's disks with their type, size and free space. */
    static int diskState(String serial, SDK_HARDDISK_STATE state) {
        List<String[]> disks = of("disk", serial);
        state.dwDiskNum = disks.size();
        state.stDisks = new NET_DEV_DISKSTATE[disks.size()];
        for (int i = 0; i < disks.size(); i++) {
            NET_DEV_DISKSTATE disk = new NET_DEV_DISKSTATE();
            disk.dwType = Integer.parseInt(disks.get(i)[0]);
            disk.dwVolume = Integer.parseInt(disks.get(i)[1]);
            disk.dwFreeSpace = Integer.parseInt(disks.get(i)[2]);
            state.stDisks[i] = disk;
        }
        return INetSDK.NET_NOERROR;
    }

    /**
     * The outputs of one kind fill the first entries (index and state or mode); the entries past
     * them are cleared to null. A kind the device has no outputs of is not supported.
     */
    static int ioStates(String serial, int kind, Object[] states) {
        List<String[]> found = new ArrayList<>();
        for (String[] f : of("alarmout", serial)) {
            // an output's switch state (2) is read as its mode, as setIoStates writes it
            if (Integer.parseInt(f[0]) == (kind == 2 ? 3 : kind)) {
                found.add(f);
            }
        }
        if (found.isEmpty() || states == null) {
            return INetSDK.NET_UNSUPPORTED;
        }
        for (int i = 0; i < states.length; i++) {
            if (i >= found.size()) {
                states[i] = null;
                continue;
            }
            short number = Short.parseShort(found.get(i)[1]);
            Short set = outputs.get(serial + "/" + kind + "/" + number);
            setField(states[i], "index", number);
            short mode = set != null ? set : Short.parseShort(found.get(i)[2]);
            setField(states[i], "mode", mode);
            setField(states[i], "state", mode);
        }
        return INetSDK.NET_NOERROR;
    }

    /** Sets the mode (or switch state) of the device's outputs named in the entries. */
    static int setIoStates(String serial, int kind, Object[] states) {
        List<String[]> known = of("alarmout", serial);
        for (Object state : states) {
            if (state == null) {
                continue;
            }
            short number = (Short) getField(state, "index");
            Object mode = getField(state, "mode") != null ? getField(state, "mode") : getField(state, "state");
            boolean found = false;
            for (String[] f : known) {
                found |= Integer.parseInt(f[0]) == (kind == 2 ? 3 : kind) && Short.parseShort(f[1]) == number;
            }
            if (!found || mode == null) {
                return INetSDK.NET_UNSUPPORTED;
            }
            outputs.put(serial + "/" + (kind == 2 ? 3 : kind) + "/" + number, (Short) mode);
        }
        return INetSDK.NET_NOERROR;
    }

    /** Starts a search of the door-open records between the two times; 0 when the device has none. */
    static long findDoorRecords(String serial, Object condition) {
        if (!(condition instanceof NET_TIME[]) || ((NET_TIME[]) condition).length < 2) {
            return 0;
        }
        NET_TIME[] range = (NET_TIME[]) condition;
        List<String[]> found = new ArrayList<>();
        for (String[] f : of("dooropen", serial)) {
            String at = f[0].replaceAll("[-T:]", "");
            if (at.compareTo(key(range[0])) >= 0 && at.compareTo(key(range[1])) <= 0) {
                found.add(0, f);
            }
        }
        long handle = nextSearch.incrementAndGet();
        searches.put(handle, found);
        return handle;
    }

    /** Hands on the next records of the search, newest first; the number handed. */
    static int nextDoorRecords(long handle, int count, Object[] records) {
        List<String[]> left = searches.get(handle);
        if (left == null) {
            return 0;
        }
        int n = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        while (n < count && n < records.length && !left.isEmpty()) {
            String[] f = left.remove(0);
            try {
                setField(records[n], "time", format.parse(f[0]));
            } catch (ParseException e) {
                return -1;
            }
            setField(records[n], "userId", f[1]);
            setField(records[n], "userName", f[2]);
            setField(records[n], "openMethod", Integer.parseInt(f[3]));
            setField(records[n], "errorCode", Integer.parseInt(f[4]));
            setField(records[n], "success", Integer.parseInt(f[4]) == 0);
            n++;
        }
        return n;
    }

    static boolean closeSearch(long handle) {
        return searches.remove(handle) != null;
    }

    private static String key(NET_TIME t) {
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
    }

    private static void setField(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getField(name);
            f.set(target, value);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            // the struct has no such field
        }
    }

    private static Object getField(Object target, String name) {
        try {
            return target.getClass().getField(name).get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static List<String[]> read(String path) {
        List<String[]> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.startsWith("#")) {
                    list.add(line.trim().split("\\s+"));
                }
            }
        } catch (IOException e) {
            // no file: no device holds anything
        }
        return list;
    }
}
