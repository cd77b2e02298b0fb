/*
 * Loads the native libraries and sets the client environment version once, in a static block.
 * Other classes call the empty init() only to force this class to initialise. Load failures are
 * printed and initialisation carries on.
 */
package com.lorreno.opensdk;

import android.util.Log;

import com.lorreno.opensdk.api.client.ClientEnvironment;

public class Loader {
	static {
		try {
			System.loadLibrary("gnustl_shared");// 加载非LC库
			System.loadLibrary("CommonSDK");

		} catch (Throwable e) {
			e.printStackTrace();
		}

		ClientEnvironment.init();
		ClientEnvironment.setLCVersion("1.5", "V3.5", "1.5");

		Log.i("LCOpenSDKInfo", "=============================================");
		Log.i("LCOpenSDKInfo", "SDKVersion : V3.5 || SVNVersion : Version");
		Log.i("LCOpenSDKInfo", "=============================================");
	}

	// 调用以触发静态初始化
	public static void init() {

	}
}
