/*
 * Holds the item being renamed and saves a name synchronously, posting one of three result codes
 * to the handler as the message's what.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;

/**
 * The solar component being renamed. A new name must differ from the names its device already
 * uses; the result code goes to the handler.
 */
public class SolarSystemSettingModel {
    public static final int SAVE_SUCCESS = 3149880;
    public static final int NAME_EXISTS = 3149881;
    public static final int SAVE_FAILED = 3149882;

    private SolarSystemItem item;

    public SolarSystemItem getItem() {
        return item;
    }

    public void setItem(SolarSystemItem item) {
        this.item = item;
    }

    /**
     * Checks run in this order: a missing item or an empty name fails; a name the item rejects
     * gives NAME_EXISTS; otherwise the name is set and also added to the item's name list. The
     * message is posted in every case.
     */
    public void saveName(Handler handler, String name) {
        int result;
        if (item == null || name == null || name.length() == 0) {
            result = SAVE_FAILED;
        } else if (!item.isValidName(name)) {
            result = NAME_EXISTS;
        } else {
            item.setName(name);
            item.addItemName(name);
            result = SAVE_SUCCESS;
        }
        handler.obtainMessage(result).sendToTarget();
    }
}
