/*
 * Holds one row of the pushs table as a plain bean: channel, device, uid, type text, push type and
 * period, plus the row id. PushItemStore fills these from query cursors and writes all but id back
 * on insert, and the six-argument constructor likewise leaves id at 0.
 */
package com.mm.db;

public class PushItem {
	/**
	 * Row key; it is 0 on new objects and is set only from query results, since insert does not
	 * write it.
	 */
	private int id;
	private int channelId;
	private int deviceId;
	private String uid;
	private String type;
	private int pushType;
	private long period;
	
	public PushItem(){}

	public PushItem(int channelId, int deviceId, String uid, String type,int pushType, long period){
		this.channelId = channelId;
		this.deviceId = deviceId;
		this.uid = uid;
		this.type = type;
		this.pushType = pushType;
		this.period = period;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPushType() {
		return pushType;
	}
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public long getPeriod() {
		return period;
	}
	public void setPeriod(long period) {
		this.period = period;
	}
	@Override
	public String toString() {
		return "PushItem [id=" + id + ", channelId=" + channelId
				+ ", deviceId=" + deviceId + ", type=" + type + ", uid=" + uid
				+ ", period=" + period + ", pushType=" + pushType + "]";
	}

}
