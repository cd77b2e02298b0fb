package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's helpers: its menu list, the id its notifications go by, the storage check.
 */
public class CommonUtility {

    /**
     * The entries of the menu list that the compatible provider names (a raw XML file of item
     * tags with id, image, title and, optionally, selectedimg attributes; image and title name a
     * drawable and a string). Each map holds "id", "image" and "title", and "selectedimg" when
     * the entry has one.
     */
    public static List<Map<String, Object>> loadMenuItems(Context context) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        try (InputStream in = res.openRawResource(ProviderLocator.getDmssCompatibleProvider().getMenuConfigResId())) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("id", Integer.parseInt(parser.getAttributeValue(null, "id")));
                item.put("image", res.getIdentifier(parser.getAttributeValue(null, "image"), "drawable", pkg));
                item.put("title", res.getString(res.getIdentifier(parser.getAttributeValue(null, "title"), "string", pkg)));
                String selected = parser.getAttributeValue(null, "selectedimg");
                if (selected != null) {
                    item.put("selectedimg", res.getIdentifier(selected, "drawable", pkg));
                }
                items.add(item);
            }
        } catch (Exception e) {
            LogHelper.e("CommonUtility", "menu list not read: " + e, null);
        }
        return items;
    }

    /** The app name's string id, which the app's notifications are posted under. */
    public static int getAppNameResId(Context context) {
        return R.string.app_name;
    }

    public static boolean hasEnoughStorage() {
        return StorageUtils.hasEnoughStorage();
    }
}
