/*
 * One default Gson, built when the class loads and shared by every caller.
 */
package com.mm.android.mobilecommon.dmss.json;

import com.google.gson.Gson;

/**
 * The app's one Gson instance.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
