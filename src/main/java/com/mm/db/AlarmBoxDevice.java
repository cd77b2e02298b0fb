/*
 * Device subtype for an alarm box. It keeps a list of attached AlarmPart parts and reports port
 * "0" whenever no port is set.
 */
package com.mm.db;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmBoxDevice extends Device implements Serializable{
	public AlarmBoxDevice(){
		setPort("0");
	}
	@Override
	public String getPort() {
		// The fallback to "0" still applies if setPort(null) is called after construction.
		return super.getPort() != null ? super.getPort():"0";
	}
	private ArrayList<AlarmPart> childDevices;

	public ArrayList<AlarmPart> getChildDevices() {
		return childDevices;
	}

	public void setChildDevices(ArrayList<AlarmPart> childDevices) {
		this.childDevices = childDevices;
	}
}
