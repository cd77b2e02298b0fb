/*
 * Builds JSON bodies for the add-device requests; the one builder puts the already-encrypted
 * password under "password".
 */
package com.mm.android.deviceaddbase.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request bodies of the add-device module.
 */
public class JsonHelper {

    /** The body that changes a cloud device's password: {"password": encrypted}. */
    public static JSONObject buildPasswordJson(String encryptedPassword) {
        JSONObject json = new JSONObject();
        try {
            json.put("password", encryptedPassword);
        } catch (JSONException e) {
            // The checked exception is made unchecked so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
