/*
 * Keeps push-notification records in a private preferences file named "pushMessage", and filters
 * or removes them by type or by numeric id. Each entry other than the "first" and "last" keys
 * holds one record as a "::"-separated string. Field 1 of a record is its id, field 3 its type,
 * and fields 4 and 5 a time and a folder; deleteMessagesById uses those last two to find and
 * delete the record's stored images along with the entry. getInstance hands out one shared
 * instance, and every public operation is synchronized on it so reads and edits do not interleave.
 */
package com.mm.android.direct.cctv.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.direct.commonmodule.utility.DirectoryUtils;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PushMessageManager {
    private static PushMessageManager instance = null;
    private Context context;
    private SharedPreferences preferences;
    private String imagePath;

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return that first instance.
     */
    public static synchronized PushMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageManager(context);
        }
        return instance;
    }

    public PushMessageManager(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("pushMessage", 0);
        this.imagePath = StorageUtils.getPushImagePath(this.context);
    }

    /**
     * Returns the raw record strings, unparsed, in the map's iteration order. "all" matches every
     * record, and any other name matches records of that type, ignoring case. "other" also matches
     * everything except FaceDetection and VideoMotion records, so it drops a record typed
     * "videomotion" because that check ignores case.
     */
    public synchronized ArrayList<String> getMessagesByType(String type) {
        ArrayList arrayList = new ArrayList();
        Map<String, ?> map = this.context.getSharedPreferences("pushMessage", 0).getAll();
        for (Map.Entry entry : map.entrySet()) {
            // The "first" and "last" keys are never split as records.
            if (!(((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last"))) {
                String value = (String) entry.getValue();
                String[] split = value.split("::");
                // A record value with fewer than four fields throws ArrayIndexOutOfBoundsException
                // here.
                String messageType = split[3];
                if (!type.equals("all") && !messageType.equalsIgnoreCase(type)) {
                    if (!type.equals("other")) {
                        continue;
                    } else if (messageType.equals("FaceDetection")) {
                        continue;
                    } else if (messageType.equalsIgnoreCase("VideoMotion")) {
                        continue;
                    }
                }
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    /**
     * Removes the record whose id matches, with its two image directories.
     */
    public synchronized void deleteMessagesById(int id) {
        SharedPreferences.Editor edit = this.preferences.edit();
        Map<String, ?> all = this.preferences.getAll();
        for (Map.Entry entry : all.entrySet()) {
            if (!(((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last"))) {
                String[] split = ((String) entry.getValue()).split("::");
                // Field 1 must parse as an int; a malformed id throws NumberFormatException and
                // stops the rest of the scan.
                if (Integer.parseInt(split[1]) == id) {
                    edit.remove((String) entry.getKey());
                    edit.commit();
                    String time = split[4];
                    String folder = split[5];
                    String packageName = this.context.getPackageName();
                    // The substring keeps the leading dot, so a package "a.b.x" gives
                    // "sdcard/.x/pushImage/<pushId>/<folder>/<time>/". The pushId comes from the
                    // "demoDevice" preferences, and the time is reformatted by TimeUtils.parseTime
                    // with the given pattern.
                    DirectoryUtils.deleteDirectory("sdcard/" + packageName.substring(packageName.lastIndexOf(".")) + "/pushImage/" + this.context.getSharedPreferences("demoDevice", 0).getString("pushId", null) + "/" + folder + "/" + TimeUtils.parseTime(time, "yyyy-MM-dd HH:mm:ss") + "/");
                    // This second removal drops the record's whole folder directory under the
                    // storage path, not only one time subfolder.
                    DirectoryUtils.deleteDirectory(this.imagePath + folder + "/");
                }
            }
        }
    }

    /**
     * Matches records by the same rule as getMessagesByType, except that type names compare
     * case-sensitively here. "all" clears every record but leaves the "first" and "last" entries
     * in place.
     */
    public synchronized void deleteMessagesByType(String type) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("pushMessage", 0);
        Iterator it = sharedPreferences.getAll().entrySet().iterator();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!(((String) entry.getKey()).equals("first") || ((String) entry.getKey()).equals("last"))) {
                String messageType = ((String) entry.getValue()).split("::")[3];
                if (!type.equals("all") && !messageType.equals(type)) {
                    if (!type.equals("other")) {
                        continue;
                    } else if (messageType.equals("FaceDetection")) {
                        continue;
                    } else if (messageType.equals("VideoMotion")) {
                        continue;
                    }
                }
                edit.remove((String) entry.getKey());
                edit.commit();
            }
        }
    }
}
