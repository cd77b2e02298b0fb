/*
 * Static helpers for SDK-wide settings. Log calls pass through to Logger and LoginManager, and a
 * flag and directory decide where streams are saved. decryptPic decrypts picture data with an
 * MD5-derived key. The static block loads the native libraries before any helper runs.
 */
package com.lorreno.opensdk;

import android.os.Environment;

import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;

public class LCOpenSDK_Utils {
	private static final String TAG = "LCOpenSDK_Utils";
	/**
	 * Off by default, so getStreamSaveDirectory returns an empty string until
	 * setSaveStreamFlag(true) is called.
	 */
	private static boolean saveStreamFlag = false;
	/**
	 * Fixed when the class loads, under the external storage root; there is no setter.
	 */
	private static String streamSaveDirectory = Environment
			.getExternalStorageDirectory() + "/data/";

	static {
		Loader.init();
	}

	/**
	 * The key is encryptKey when it is non-empty, else deviceID, and is then replaced by its
	 * lower-cased MD5; if MD5 is unavailable the raw key is used. The source, key and output
	 * buffers go to a new Decrypter.
	 */
	public static int decryptPic(byte[] srcData, int srcLength,
			String deviceID, String encryptKey, byte[] dstData,
			int[] dstLength) {
		String key;
		if ((encryptKey == null) || (encryptKey.equals("")))
			key = deviceID;
		else
			key = encryptKey;

		try {
			key = MD5Utils.getMD5(key).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		Decrypter decrypter = new Decrypter();
		decrypter.initDecrypter(0);

		return decrypter.decryptDataWithoutHead(srcData,
				srcLength, key, dstData, dstLength);
	}

	public static boolean getSaveStreamFlag() {
		return saveStreamFlag;
	}

	public static String getStreamSaveDirectory() {
		if (saveStreamFlag) {
			return streamSaveDirectory;
		}

		return "";
	}

	public static void setMobileLogFile(String logPath, int maxSize,
			int maxCount) {
		Logger.setLogFile(logPath, maxSize, maxCount);
	}

	public static void setMobileLogLevel(int level, String tag) {
		// One level is applied to both the login manager and Logger.
		LoginManager.getInstance().setLogLevel(level);
		Logger.setLogLevel(level, tag);
	}

	public static void setPlaysdkLogLevel(int level) {
		Logger.setPlaysdkLogLevel(level);
	}

	public static void setSaveStreamFlag(boolean saveStreamFlag) {
		LCOpenSDK_Utils.saveStreamFlag = saveStreamFlag;
	}
}
