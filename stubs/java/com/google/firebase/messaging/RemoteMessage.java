package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: a push message as FirebaseMessagingService hands it on. */
public class RemoteMessage {
    private final String body;
    private final Map<String, String> data = new HashMap<String, String>();

    public RemoteMessage(Bundle extras) {
        String text = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if ("body".equals(key)) {
                    text = value == null ? null : value.toString();
                } else if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        body = text;
    }

    /** The message's text. */
    public String b() {
        return body;
    }

    public Map<String, String> getData() {
        return data;
    }
}
