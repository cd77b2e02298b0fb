/*
 * Maps a device's type name and serial prefix to an integer type code, and folds a string into a
 * small signed hash.
 */
package com.cloud.utils;

public class CommonHelper {
	/**
	 * Exact type names win, then substrings, then the serial; devType must be non-null unless it
	 * equals one of the three exact names.
	 */
	public static int getDevTypeCodeBySerial(String devSerial, String devType) {
		int devTypeCode = 6;
		if ("Ring1XX".equals(devType)) {
			devTypeCode = 6;
		} else if ("DB11".equals(devType)) {
			devTypeCode = 5;
		} else if ("DS11".equals(devType)) {
			// keeps the default code
		} else if (devType.contains("IPC-C26E")) {
			devTypeCode = 8;
		} else if (devType.contains("IPC-L26")) {
			devTypeCode = 9;
		} else {
			// first map the serial to a device code, then the device code to the returned type code
			switch (devSerial) {
			case "IPC": {
				devTypeCode = 0;
				break;
			}
			case "NVR": {
				devTypeCode = 1;
				break;
			}
			case "TS": {
				devTypeCode = 2;
				break;
			}
			case "DB": {
				devTypeCode = 3;
				break;
			}
			case "IPDome": {
				devTypeCode = 4;
				break;
			}
			case "SD": {
				devTypeCode = 5;
				break;
			}
			case "IVSS": {
				devTypeCode = 7;
				break;
			}
			case "HCVR": {
				devTypeCode = 6;
				break;
			}
			default: {
				devTypeCode = -1;
				break;
			}
			}
			// Remaps the serial's intermediate code: "NVR" gives 1 then 3, and an unknown serial
			// gives -1 then -99.
			switch (devTypeCode) {
			case 0: {
				devTypeCode = 2;
				break;
			}
			case 1: {
				devTypeCode = 3;
				break;
			}
			case 2: {
				devTypeCode = 4;
				break;
			}
			case 3: {
				devTypeCode = 5;
				break;
			}
			case 4: {
				devTypeCode = 7;
				break;
			}
			case 5: {
				devTypeCode = 7;
				break;
			}
			case 7: {
				devTypeCode = 10;
				break;
			}
			case 6: {
				devTypeCode = 3;
				break;
			}
			default: {
				devTypeCode = -99;
				break;
			}
			}
		}
		return devTypeCode;
	}
	public static int strToHash(String mains) {
		int hashcode = 0;
		for (int index = 0; index < mains.length(); index++) {
			// E.g. "ab" gives 1, then (1<<5)+2=34; characters below 'a' subtract, and % keeps the
			// sign, so results lie in -11112..11112.
			hashcode = (hashcode << 5) + (mains.charAt(index) - 'a' + 1);
			hashcode = hashcode % Integer.valueOf(11113);
		}
		return hashcode;
	}
}
