/*
 * Walks the XML resource event by event and remembers the tag that is open. Each text found inside
 * a tag goes to set, which maps the tag name to one OEMMoudle setter. Anything that reads
 * OEMMoudle before this runs sees the built-in defaults.
 */
package com.cloud.nosaas.oem;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.mm.android.direct.gdmssphone.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the OEM settings of res/xml/oem_config.xml (one element per setting, its text the value)
 * into OEMMoudle.
 */
public class ConfigParser {

    public static void parseConfigXml(Context context) {
        OEMMoudle oem = OEMMoudle.instance();
        XmlResourceParser parser = context.getResources().getXml(R.xml.oem_config);
        try {
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Only the latest opened tag is remembered, so text is tied to the innermost
                    // element.
                    name = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    // The tag name is cleared on every closing tag, so white space after a
                    // setting's end is not taken for its value.
                    name = null;
                } else if (event == XmlPullParser.TEXT && name != null) {
                    set(oem, name, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            // A broken file stops the walk: settings read before the error keep their new values,
            // and the rest keep their defaults.
            Log.e("ConfigParser", "oem config not read", e);
        } finally {
            // The resource parser is closed on every path, including after an error.
            parser.close();
        }
    }

    private static void set(OEMMoudle oem, String name, String value) {
        switch (name) {
            case "apiKey": oem.setApiKey(value); break;
            case "senderID": oem.setSenderID(value); break;
            case "clientId": oem.setClientId(value); break;
            case "defaultChnName": oem.setDefaultChnName(value); break;
            case "identifier": oem.setIdentifier(value); break;
            case "isIdentifier": oem.setIsIdentifier(value); break;
            case "isOSVersion": oem.setIsOSVersion(value); break;
            // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes"
            // turns the setting off.
            case "needCloudAccount": oem.setNeedCloudAccount(Boolean.parseBoolean(value)); break;
            case "needCloudStorage": oem.setNeedCloudStorage(Boolean.parseBoolean(value)); break;
            case "needSynchronize": oem.setNeedSynchronize(Boolean.parseBoolean(value)); break;
            case "customVersion": oem.setCustomVersion(Boolean.parseBoolean(value)); break;
            case "enableDoorAlarm": oem.setEnableDoorAlarm(Boolean.parseBoolean(value)); break;
            // Unknown tags, the root element among them, are ignored.
            default: break;
        }
    }
}
