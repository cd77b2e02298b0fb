/*
 * Device subtype for door stations. It adds subscription and sound-only flags plus room numbers,
 * along with column-name constants for the subscribe, soundonly and showroomno columns.
 */
package com.mm.db;

public class DoorDevice extends Device {
    /**
     * "subscribe" and "soundonly" match columns of the doordetail table created in DBHelper.
     */
    public static final String COL_Enable_Sub = "subscribe";
    public static final String COL_Sound_Only = "soundonly";
    public static final String COL_Show_Room_No = "showroomno";
    // 默认订阅
    private int mSubscribe = 1;
    /**
     * Defaults to 0, while mSubscribe defaults to 1. Both flags are ints, matching the INTEGER
     * doordetail columns.
     */
    private int mSoundOnly = 0;
    // 房间号
    private String mRoomNo;
    // 房号
    private String mShowRoomNo;
    private static final long serialVersionUID = 2184316452263035561L;
    public void setSubscribe(int subscribe) {
        this.mSubscribe = subscribe;
    }
    public void setSoundOnly(int soundOnly) {
        this.mSoundOnly = soundOnly;
    }
    
    public int getSubscribe() {
        return mSubscribe;
    }
    
    public int getSoundOnly() {
        return mSoundOnly;
    }

    /**
     * The accessor names keep the m prefix of the field, for example getmRoomNo.
     */
    public String getmRoomNo() {
        return mRoomNo;
    }

    public void setmRoomNo(String mRoomNo) {
        this.mRoomNo = mRoomNo;
    }

    public String getmShowRoomNo() {
        return mShowRoomNo;
    }

    public void setmShowRoomNo(String mShowRoomNo) {
        this.mShowRoomNo = mShowRoomNo;
    }
}
