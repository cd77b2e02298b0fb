/*
 * Serializable record of one solar component: its status (online, offline or alarm), display name,
 * channel id, list position, owning Device and a list of names already taken. addItemName fills
 * that list, and isValidName rejects a candidate equal to any entry in it.
 */
package com.mm.android.direct.cctv.devicemanager;

import com.mm.db.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 太阳能组件实体类
 */
public class SolarSystemItem implements Serializable {
    public static enum  SOLAR_STATUS {SOLAR_ONLINE,SOLAR_OFFLINE,SOLAR_ALARM}
    private SOLAR_STATUS status;//设备状态
    private String name;//设备名称
    private String id;//通道ID
    /**
     * Names treated as taken; isValidName compares against them with case-sensitive equals.
     */
    private List<String> mNameList = null;
    private Device mDevice;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private int pos;

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    /**
     * Defaults are offline status, "nan" for both name and id, no device, position 0 and an empty
     * name list.
     */
    public SolarSystemItem(){
        status = SOLAR_STATUS.SOLAR_OFFLINE;
        name = "nan";
        id = "nan";
        mDevice = null;
        pos = 0;
        mNameList = new ArrayList<String> ();

    }
    /**
     * This constructor leaves mDevice null and pos 0 through the field defaults.
     */
    public SolarSystemItem(SOLAR_STATUS status, String name, String id) {
        this.status = status;
        this.name = name;
        this.id = id;
        mNameList = new ArrayList<String> ();
    }

    public void addItemName(String inputName) {
        if(mNameList == null) {
            mNameList = new ArrayList<String> ();
        }
        mNameList.add(inputName);
    }

    /**
     * Returns false on the first exact match and true otherwise. A null list is replaced with an
     * empty one first. With the list ["A","B"], "B" gives false and "b" gives true.
     */
    public boolean isValidName(String inputName) {
        if(mNameList != null) {
            for (int position = 0; position < mNameList.size(); position++) {
                if (mNameList.get(position).equals(inputName))
                    return false;
            }
            return true;
        }
        else {
            mNameList = new ArrayList<String> ();
            return true;
        }
    }

    public SOLAR_STATUS getStatus() {
        return status;
    }

    public void setStatus(SOLAR_STATUS status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
