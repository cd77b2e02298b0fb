/*
 * Serializable model of a part attached to an alarm box. It also carries the column-name constants
 * for the alarmpart table and integer codes for the wireless part types.
 */
package com.mm.db;

import java.io.Serializable;

public class AlarmPart implements Serializable{

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "alarmpart";
	/**
	 * Apart from TABLE_NAME, the COL_ constants are non-final statics, so they can be reassigned
	 * at run time.
	 */
	public static String COL_ID = "id";

	public static String COL_ALARMBOXSN = "alarmboxsn";
	public static String COL_SN = "sn";
	public static String COL_NAME = "name";
	/**
	 * "channelID" is stored with that exact capitalisation, matching the alarmpart column created
	 * in DBHelper.
	 */
	public static String COL_CHANNELID = "channelID";
	public static String COL_ENABLE = "enable";
	public static String COL_PARTTYPE = "partType";
	public static String COL_ASS_DEVICE_SN = "assDeviceSn";
	/**
	 * The field is named assChannelId while this column is "assChannelID", and its accessors are
	 * named getAssDeviceChannelId/setAssDeviceChannelId.
	 */
	public static String COL_ASS_CHANNEL_ID = "assChannelID";
	public static String COL_MODE_STATE = "modeState";

	/**
	 * 主键
	 */
	private int id;
	/**
	 * 报警主机sn
	 */
	private String alarmboxsn;
	/**
	 * No COL_ constant is named after snName.
	 */
	private String snName;
	/**
	 * 配件名称
	 */
	private String name;
	/**
	 * 配件id
	 */
	private int channelID;
	/**
	 * 部件类型
	 */
	private int partType;
	/**
	 * 关联设备信息
	 */
	private String assDeviceSn;
	/**
	 * 关联设备信息
	 */
	private int assChannelId;
	/**
	 * 工作模式
	 */
	private int modeState;
	/**
	 * Corresponds to COL_ENABLE; the alarmpart table stores this column as an INTEGER defaulting
	 * to 0.
	 */
	private boolean enable;

	/**
	 * state is a boolean here, while the alarmpart state column is declared VARCHAR. powerState
	 * has no COL_ constant.
	 */
	private boolean state;
	private boolean powerState;
	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean getPowerState() {
		return powerState;
	}

	public void setPowerState(boolean powerState) {
		this.powerState = powerState;
	}

	/**
	 * Wireless part type codes run from 0 (unknown) to 14 (mobile sensor).
	 */
	public static final int NET_WIRELESS_DEVICE_TYPE_UNKNOWN = 0;
	/**
	 * 按键
	 */
	public static final int NET_WIRELESS_DEVICE_TYPE_KEYBOARD = 1;
	public static final int NET_WIRELESS_DEVICE_TYPE_DEFENCE = 2;
	public static final int NET_WIRELESS_DEVICE_TYPE_REMOTECONTROL = 3;
	public static final int NET_WIRELESS_DEVICE_TYPE_MAGNETOMER = 4;
	public static final int NET_WIRELESS_DEVICE_TYPE_ALARMBELL = 5;
	public static final int NET_WIRELESS_DEVICE_TYPE_CURTAIN_SENSOR = 6;
	public static final int NET_WIRELESS_DEVICE_TYPE_URGENCY_BUTTON = 7;
	/**
	 * 无线智能门锁
	 */
	public static final int NET_WIRELESS_DEVICE_TYPE_SMARTLOCK = 8;
	public static final int NET_WIRELESS_DEVICE_TYPE_LOCAL_AREA = 9;
	public static final int NET_WIRELESS_DEVICE_TYPE_SMOKE_DETECTOR = 10;
	public static final int NET_WIRELESS_DEVICE_TYPE_FLOOD_DETECTOR = 11;
	/**
	 * 三技
	 */
	public static final int NET_WIRELESS_DEVICE_TYPE_TRIPLE_TECH_PIR_DETECTOR = 12;
	/**
	 * 中继器
	 */
	public static final int NET_WIRELESS_DEVICE_TYPE_WIRELESS_REPEATER = 13;
	/**
	 * 移动侦测
	 */
	public static final int NET_WIRELESS_DEVICE_TYPE_MOBILE_SENSOR = 14;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAlarmboxsn() {
		return alarmboxsn;
	}
	public void setAlarmboxsn(String alarmboxsn) {
		this.alarmboxsn = alarmboxsn;
	}

	public int getChannelID() {
		return channelID;
	}
	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}
	public int getPartType() {
		return partType;
	}
	public void setPartType(int partType) {
		this.partType = partType;
	}

	public String getAssDeviceSn() {
		return assDeviceSn;
	}

	public void setAssDeviceSn(String assDeviceSn) {
		this.assDeviceSn = assDeviceSn;
	}

	/**
	 * The accessor names differ from the field name; both read and write assChannelId.
	 */
	public int getAssDeviceChannelId() {
		return assChannelId;
	}

	public void setAssDeviceChannelId(int assChannelId) {
		this.assChannelId = assChannelId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getSnName() {
		return snName;
	}

	public void setSnName(String snName) {
		this.snName = snName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getModeState() {
		return modeState;
	}

	public void setModeState(int modeState) {
		this.modeState = modeState;
	}
}
