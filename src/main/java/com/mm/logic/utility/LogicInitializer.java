/*
 * Called at start, it only passes the context to Aes256Utiles.init, which keeps the application
 * context.
 */
package com.mm.logic.utility;

import android.content.Context;

/**
 * Sets up the logic layer when the app starts: its password cipher gets the application context.
 */
public class LogicInitializer {

    public static void init(Context context) {
        Aes256Utiles.getInstance().init(context);
    }
}
