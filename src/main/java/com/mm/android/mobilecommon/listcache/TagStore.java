/*
 * Keeps a comma-joined string of tags for each integer type id, in one lazily created instance.
 * addTag appends a tag unless the same tag is already stored; hasTag splits the stored string and
 * matches whole entries.
 */
package com.mm.android.mobilecommon.listcache;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TagStore {
    private static TagStore instance;
    private Map<Integer, String> tags = new HashMap<>();

    public static TagStore getInstance() {
        if (instance == null) {
            instance = new TagStore();
        }
        return instance;
    }

    private TagStore() {

    }

    public void addTag(int typeId, String tag) {
        String local = tags.get(typeId);
        if (!TextUtils.isEmpty(local)) {
            // A tag already among the stored ones is not added twice.
            if (hasTag(typeId, tag)) {
                return;
            }
            // Example: addTag(1, "a") then addTag(1, "b") stores "a,b"; a repeated addTag(1, "a")
            // leaves it unchanged. hasTag(1, "a,b") is false, because "a,b" is not one of the
            // split entries.
            tag = local + "," + tag;
        }
        tags.put(typeId, tag);
    }

    public boolean hasTag(int typeId, String tag) {
        String local = tags.get(typeId);
        // Only a whole stored tag counts.
        return !TextUtils.isEmpty(local) && Arrays.asList(local.split(",")).contains(tag);
    }

}
