/*
 * Reads the raw XML with a pull parser and builds one HelpListItem per item element, filling the
 * most recent item from the id, title and htmlFile elements that follow it. Items come out in file
 * order, and any of those three elements that appears before the first item is ignored. Any read
 * or parse failure is rethrown unchecked, so a caller gets either the whole list or an exception.
 */
package com.mm.android.direct.more.model;

import android.content.Context;
import android.util.Xml;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.more.entity.HelpListItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the help list from res/raw/help_listitems.xml: each &lt;item&gt; holds &lt;id&gt;,
 * &lt;title&gt; (the name of a string resource) and &lt;htmlFile&gt;.
 */
public class HelpListModel implements IHelpListModel {
    private final Context context;

    public HelpListModel(Context context) {
        this.context = context;
    }

    @Override
    public List<HelpListItem> getHelpList() {
        List<HelpListItem> items = new ArrayList<HelpListItem>();
        try {
            InputStream in = context.getResources().openRawResource(R.raw.help_listitems);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                HelpListItem item = null;
                // Only start tags matter here; each tag's text is read through nextText.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    if ("item".equals(tag)) {
                        item = new HelpListItem();
                        // Added to the list straight away, so an item with missing children is
                        // still returned, with a null id or file name and a titleID of 0.
                        items.add(item);
                    } else if (item != null && "id".equals(tag)) {
                        item.setId(parser.nextText().trim());
                    } else if (item != null && "title".equals(tag)) {
                        // The title text is a string resource name, turned into its id within this
                        // package; a name with no match gives 0.
                        item.setTitleID(context.getResources().getIdentifier(parser.nextText().trim(),
                                "string", context.getPackageName()));
                    } else if (item != null && "htmlFile".equals(tag)) {
                        item.setHelpFileName(parser.nextText().trim());
                    }
                }
            } finally {
                // Closed in finally, so the stream is released even when parsing throws.
                in.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return items;
    }
}
