/*
 * Backs the group-naming dialogs. It cleans and validates names and checks them against existing
 * groups, the local emap table and alarm-channel mappings. It also creates and renames groups
 * through GroupDao for the user returned by the custom account provider. The only state kept is a
 * database handle opened on first use by isNameAvailable.
 */
package com.mm.android.direct.gdmssphone.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.account.ProviderLocator;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.db.AlarmChannelDao;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogModel implements DialogModelApi {

    protected Context context;

    public DialogModel(Context context) {
        this.context = context;
    }

    @Override
    public String removeSpecialChars(String input) {
        // Every character in the bracket class is removed wherever it occurs, covering ASCII and
        // full-width punctuation; for example "cam#1!" becomes "cam1". Letters, digits, spaces,
        // hyphens, underscores, periods and ASCII parentheses are kept.
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.replaceAll("");
    }

    @Override
    public boolean isNameValid(String name) {
        return CommonHelper2.hasNoSpecialChars(name);
    }

    @Override
    public boolean isNameTaken(String name) {
        return GroupDao.getInstance().isNameTaken(name);
    }

    /**
     * Opened lazily by isNameAvailable and reused by later calls on the same instance.
     */
    private SQLiteDatabase database;

    @Override
    public boolean isNameAvailable(String name) {
        if (database == null) {
            database = context.openOrCreateDatabase("devicechannel.db",
                    Context.MODE_PRIVATE, null);
        }

        // Look for an e-map that already uses this name
        Cursor mCursor = database.rawQuery("SELECT id FROM emap WHERE name = ?", new String[]{
                name
        });
        // A name counts as available only when no emap row has exactly that name. The name is
        // passed as a query argument rather than built into the SQL text, and the cursor is closed
        // before returning.
        boolean available = mCursor.getCount() <= 0;
        mCursor.close();
        return available;
    }

    @Override
    public void addEntry(String cam_name, int index) {
        GroupInfo group = new GroupInfo();
        group.setName(cam_name);
        // An index of -1 inserts a group with no channels. Any other index becomes the single
        // channel id of the new group; for example, 7 inserts the group with the channel list [7].
        if (index == -1) {
            GroupDao.getInstance().insert(group);
        } else {
            List<Integer> channelIds = new ArrayList<Integer>();
            channelIds.add(index);
            GroupDao.getInstance().insertWithChannels(group, channelIds,
                    this.context,
                    ProviderLocator.getAccountCustomProvider().getUsername(3));
        }

    }

    @Override
    public void renameEntry(String oldName, String newName) {
        GroupInfo group = GroupDao.getInstance().getGroupByName(oldName, context,
                ProviderLocator.getAccountCustomProvider().getUsername(3));

        // An unknown old name is ignored, so renaming a missing group does nothing.
        if (group != null) {
            group.setName(newName);
            GroupDao.getInstance().update(group);
        }
    }

    @Override
    public boolean hasMapping(int index, String cam_name) {
        return AlarmChannelDao.getInstance().containsName(index, cam_name);
    }

    @Override
    public void saveMapping(String name, int index, int channelId) {
        AlarmChannelDao.getInstance().renameChannel(name,index, channelId);
    }
}
