/*
 * Read-only view of one JSON message: the Builder parses the text, and each getter reads one
 * field. The constructor asks the app provider for the protocol type once, and for the life of the
 * record that choice selects the key names (apType or aptype, dname or cname) and how strictly
 * values are parsed. Every getter throws JSONException when no JSON object is held.
 */
package com.mm.android.messagemodule.util;

import com.mm.android.account.ProviderLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecord {
    private boolean isNewProtocol;
    private JSONObject json;

    private MessageRecord(JSONObject input) {
        // Protocol type 1 selects the new key names and string-parsed values; the choice is fixed
        // when the record is built.
        isNewProtocol = ProviderLocator.getAppProvider().getProtocolType() == 1;
        json = input;
    }

    public String getId() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        return json.optString("id");
    }

    public String getMsgType() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        return json.optString("msgType");
    }

    public String getDeviceId() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        return json.optString("did");
    }

    public String getChildId() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        return json.optString("cid");
    }

    public long getMessageId() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        if (isNewProtocol) {
            // The new protocol is strict: a missing key throws JSONException and a non-numeric
            // string throws NumberFormatException, while the old path returns 0.
            return Long.valueOf(json.getString("messageID"));
        } else {
            return json.optLong("id");
        }
    }

    public long getTime() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        if (isNewProtocol) {
            // Converts seconds to milliseconds: "1500" gives 1500000.
            return Long.valueOf(json.getString("time")) * 1000L;
        } else {
            return json.optLong("time") * 1000L;
        }
    }

    public String getDeviceName() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        if (isNewProtocol) {
            return json.optString("dname");
        } else {
            return json.optString("cname");
        }
    }

    public boolean isLinkage() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        if (isNewProtocol) {
            // Only the text "true", in any case, gives true; a missing key gives "" from optString
            // and so false.
            return Boolean.valueOf(json.optString("linkage"));
        } else {
            return json.optBoolean("linkage");
        }
    }

    public String getApType() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        if (isNewProtocol) {
            return json.optString("apType");
        } else {
            return json.optString("aptype");
        }
    }

    public String getRemark() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        return json.optString("remark");
    }

    public boolean hasRequiredKeys() throws JSONException {
        if (json == null) throw new JSONException("input is null");
        if (isNewProtocol) {
            // The key names differ only in case, so a payload from the other protocol fails this
            // check.
            return json.has("apType") && json.has("linkage");
        } else {
            return json.has("aptype") && json.has("linkage");
        }
    }

    public static class Builder {
        private JSONObject json;

        public Builder(String input) throws JSONException {
            if (input == null) throw new JSONException("input is null");
            // Throws JSONException on malformed text, so build() never wraps a null object.
            this.json = new JSONObject(input);
        }

        public MessageRecord build() {
            return new MessageRecord(json);
        }
    }
}
