/*
 * Static helpers for a multi-edition Android app. The fixed PRODUCT constant picks the edition
 * string, the app-name resource, the alarm type ids, the feature list and the OEMMoudle flags.
 * File helpers create nested directories one segment at a time and delete whole trees through two
 * methods that call each other. UI helpers throttle repeated taps using static timestamps, dim
 * disabled views and forward events to the host activity. loadMenuItems parses a raw XML menu and
 * keeps only the items whose id appears in getAlarmTypeIds.
 */
package com.mm.android.direct.commonmodule.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.cloud.nosaas.oem.OEMMoudle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonHelper2{
	
	// 当前产品类型
	private static final String PRODUCT = "Plus";
	
	/**
	 * Public and mutable, so callers can change the prefix that getUsernameParam returns.
	 */
	public static String usernameParam = "username=";

	/**
	 * Time of the most recent isFastClick call; every call overwrites it.
	 */
	private static long lastClickTime;  

	/**
	 * Moves only when isRapidAction accepts an action, so the 500ms window is measured from the
	 * last accepted action, not from the last call.
	 */
	private static long lastActionTime;
	
	/**
	 * Overwritten by every getEdition call; it would stay null only if PRODUCT matched no branch.
	 */
	private static String edition = null;
	
    /**
     * Holds the list built by the latest getAlarmTypeIds call; it is rebuilt on every call.
     */
    private static String[] alarmTypeIds = null;
	
	private static Toast toast = null;
	

	/**
	 * 判断操作是否是连续操作，时间间隔在500ms以内
	 * @return 如果在500ms内做动作则返回true
	 */
	public static boolean isRapidAction() {
		long currentTime = System.currentTimeMillis(); 
		boolean isRapid;      
		// Example: if an action is accepted at t=0, calls at 300 and 450 return true without
		// moving the base time, and a call at 600 returns false and becomes the new base.
		if ( currentTime - lastActionTime < 500 ) {  
		    isRapid = true;    
		} else {  
		    isRapid = false;  
		    lastActionTime = currentTime;  
		}  
		return isRapid;  
	}
	

	public static String getUsernameParam() {
		return usernameParam;
	}
	

	public static int dpToPx(Context context, float dp)
	{
		if(context == null)
			return 0;
		// Returns 0 when context is null, so callers get a zero size rather than an exception.
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so 5.
		return (int)(dp * scale + 0.5F);
	}
	

	public static String getEdition(Context context)
	{

		// With PRODUCT "Plus" this branch runs and the method returns "plus".
		if ( PRODUCT.equals("Plus") || PRODUCT.equals("EasyViewerPlus") || PRODUCT.equals("Pad")) 
		{
			edition = "plus";
		} 
		else if ( PRODUCT.equals("Lite") || PRODUCT.equals("EasyViewerLite")||PRODUCT.equals("PadLite")) {
			edition = "lite";
		}
		return edition; 
	}
	

	public static int getAppNameResId(Context context)
	{
		int resId = 0;
		// Returns 0 if PRODUCT matches none of the names; with "Plus" it returns
		// R.string.gDMSSPlus.
		if ( PRODUCT.equals("Lite")) 
		{
			resId = R.string.gDMSSLite;
		} 
		else if ( PRODUCT.equals("Plus")) 
		{
			resId = R.string.gDMSSPlus;
		} 
		else if ( PRODUCT.equals("EasyViewerLite") ) 
		{
			resId = R.string.EasyviewerLite;
		} 
		else if ("EasyViewerPlus".equals(PRODUCT) ) 
		{
			resId = R.string.EasyViewerPro;
		}
		else if ( PRODUCT.equals("Pad")) 
		{
			resId = R.string.gDMSSHD;
		}
		else if ( PRODUCT.equals("PadLite")) 
		{
			resId = R.string.gDMSSHDLite;
		}
		return resId;
	}
	

	public static String[] getAlarmTypeIds(Context context)
	{
		if ( PRODUCT.equals("Plus") || PRODUCT.equals("EasyViewerPlus") || PRODUCT.equals("Pad") || PRODUCT.equals("PadLite")) {
			// When door alarms are enabled, id "10" is left out of the list; otherwise it is
			// included.
			if(OEMMoudle.instance().isEnableDoorAlarm()){
			    alarmTypeIds = new String[] { "1", "2", "3", "4","5", "6", "7", "8", "9","101", "102", "103"};
			}else{
				alarmTypeIds = new String[] { "1", "2", "3", "4","5", "6", "7", "8", "9","10", "101", "102", "103"};
			}
		}else if ( PRODUCT.equals("Lite") || PRODUCT.equals("EasyViewerLite")) {
			if(OEMMoudle.instance().isEnableDoorAlarm()){
			   alarmTypeIds = new String[] { "1", "2", "3", "4", "6", "8", "9", "101", "102", "103"};}
			else{
			   alarmTypeIds = new String[] { "1", "2", "3", "4", "6", "8", "9", "10", "101", "102", "103"};
			}
		}
		return alarmTypeIds;
	}
	

	public static String getFeatureList()
	{
		StringBuilder featureSb = new StringBuilder();
		// Both branches append the same comma-separated names with no trailing comma; any other
		// product gets an empty string.
		if ( PRODUCT.equals("Plus") || PRODUCT.equals("EasyViewerPlus") || PRODUCT.equals("Pad") || PRODUCT.equals("PadLite")) 
		{
			featureSb.append("SmartTrack,")
					 .append("PTZ,")
					 .append("Zoom,")
					 .append("Focus,")
					 .append("Rotate,")
					 .append("Playback,")
					 .append("FishEye,")
					 .append("ColorSetting,")
					 .append("AlarmOut,")
					 .append("NetAdapt,")
					 .append("Wiper,")
					 .append("LightSound");
		}
		else if ( PRODUCT.equals("Lite") || PRODUCT.equals("EasyViewerLite") )
		{
			featureSb.append("SmartTrack,")
					 .append("PTZ,")
				     .append("Zoom,")
				     .append("Focus,")
				     .append("Rotate,")
				     .append("Playback,")
				     .append("FishEye,")
				     .append("ColorSetting,")
				     .append("AlarmOut,")
				     .append("NetAdapt,")
				     .append("Wiper,")
				     .append("LightSound");
		}

		return featureSb.toString();
	} 
	

	/**
	 * Creates one directory per call from the text before the first '/', then recurses on the
	 * rest. Only segments followed by '/' are created: "a/b" creates "a", and the recursive call
	 * on "b" finds no slash and returns false. The recursive result is not passed back to the
	 * caller.
	 */
	public static boolean ensureDirectory(File file, String fileName) {
		int index = fileName.indexOf("/");
		if (index == -1) return false;
		// A leading slash is removed before the first segment is taken: "/a/b/" becomes "a/b/",
		// with "a" as the first segment.
		if (index == 0) {
			fileName = fileName.substring(++index, fileName.length());
			index = fileName.indexOf("/");
		}
		String currentDirectory = fileName.substring(0, index);
		File dir;
		if (file == null) {
			dir = new File(currentDirectory);
		} else {
			dir = new File(file.getPath() + "/" + currentDirectory);
		}
		if (!dir.exists() && !dir.mkdir()) { return false; }
		// Recurses only when something follows the slash, so a trailing '/' ends the recursion
		// cleanly.
		if ((index < (fileName.length() - 1))) { 
			ensureDirectory(dir, fileName.substring(++index, fileName.length()) ); 
		}
		return true;
	} 
	

	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			boolean result = false;
			File file = null;
			FileOutputStream fileOutputStream = null;
			try {
				
				// Passes the directory part including its trailing '/', so every directory segment
				// on the path is created.
				ensureDirectory(null, filePath.substring(0, filePath.lastIndexOf('/') + 1) );
				
				file = new File(filePath);
				fileOutputStream = new FileOutputStream(file);
				
				// A null bitmap or a failed JPEG encode at quality 100 deletes the partly written
				// file and leaves result false.
				if ((bitmap == null) || (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))) {
					if (file != null) {
					    file.delete();
					}
				} else {
				    result = true;
				}
			} catch (FileNotFoundException fileNotFoundException) {
				if (file != null) { 
					file.delete(); 
				}
				ThrowableExtension.printStackTrace(fileNotFoundException);
			} catch (Exception e) {
				if (file != null) { 
					file.delete(); 
				}
				ThrowableExtension.printStackTrace(e);
			} finally {
				// Closes the stream on every path, including after either catch.
				if (fileOutputStream != null) {
					try {
				        fileOutputStream.close();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			return result;
		}
		// When external storage is not mounted, nothing is written and the method returns false.
		return false;
	}  
	

	public static boolean hasNoSpecialChars(String string) {
        // A character class of ASCII and full-width punctuation; find() rejects the string if any
        // single character from it appears anywhere. Example: "cam_1" passes, because '_' is not
        // in the class.
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(string);
	    return !matcher.find();
	} 
	

	public static void initSnapshotDir(Context context){
		// The trailing slash makes ensureDirectory create "video" as well as "snapshot". OEM
		// config is then applied on the same call.
		ensureDirectory(null, Environment.getExternalStorageDirectory().getPath() + "/snapshot/video/");
		initOemConfig(context);
	}
	

	/**
	 * Returns false for a missing path; otherwise dispatches to the file or directory deleter.
	 */
	public static boolean deletePath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return deleteFile(path);
		} else {
			return deleteDir(path);
		}
	}
	
	public static boolean deleteFile(String path) {
		boolean result = false; 
		File file = new File(path);
		
		// isFile already implies the file exists, so a directory or a missing path returns false.
		if (file.isFile() && file.exists()) { 
			if (file.delete()) {
				result = true;
			}else{
				result = false;
			}
		}
		
		
		return result;
	}
	
	/**
	 * Empties a directory but keeps it. An empty directory returns true, and the loop stops at the
	 * first failure, leaving the remaining entries in place.
	 */
	public static boolean deleteDirContents(String path) {
		boolean result = false; 
		
		String tempPath = path;  
		
		if (!tempPath.endsWith(File.separator)) { 
			tempPath = path + File.separator;
		}
		
		File dirFile = new File(tempPath); 
		
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean deleted = true;
		
		// A null listing deletes nothing, and the method still returns true.
		File[] files = dirFile.listFiles(); 
		if (files != null) {
			for (int i = 0; i < files.length; i++) { 
				if (files[i].isFile()) { 
					deleted = deleteFile(files[i].getAbsolutePath()); 
					if (!deleted) break; 
				} else {
					deleted = deleteDir(files[i].getAbsolutePath()); 
					if (!deleted) break; 
				}
			}
		}
		if(!deleted) return false;  
		
		if (deleted) {
			result = true;
		}
		
		
		return result; 
	}
	
	/**
	 * Calls deleteDirContents first, because File.delete fails on a directory that is not empty.
	 * The two methods recurse into each other depth-first.
	 */
	private static boolean deleteDir(String path) {
		boolean result = false;
		
		String tempSrc = path;
		
		if (!tempSrc.endsWith(File.separator)) { 
			tempSrc = path + File.separator;
		}
		
		File dirSrc = new File(tempSrc);
		
		if (deleteDirContents(tempSrc)) { 
			if (dirSrc.delete()) {
				result = true;
			}
		}
		
		
		return result;
	}
	
	
	public static boolean hasEnoughStorage(){ 
		StatFs statFs=new StatFs(Environment.getExternalStorageDirectory().getPath()); 
		long blockSize=statFs.getBlockSize(); 
		long blocks=statFs.getAvailableBlocks(); 
		// Both factors are long, so the product is computed in 64 bits and does not overflow on
		// large volumes.
		long availableSpare=(blocks*blockSize); 
		// 30 * 1024 * 1024 = 31,457,280 bytes; the check is strictly greater than this value.
		long threshold=30*1024*1024;
		
		if(availableSpare>threshold)
			return true;
		else
			return false;
	}
	
	  
	/**
	 * The EasyViewer editions set the OS-version flag to "true" and switch off cloud accounts; the
	 * other editions do the reverse.
	 */
	public static void initOemConfig(Context context){
		if(PRODUCT.equals("Lite")){
	        OEMMoudle.instance().setIsOSVersion("false");
		}else if(PRODUCT.equals("Plus")){
			OEMMoudle.instance().setIsOSVersion("false");
		}else if(PRODUCT.equals("Pad")){
			OEMMoudle.instance().setIsOSVersion("false");
		}else if(PRODUCT.equals("PadLite")){
			OEMMoudle.instance().setIsOSVersion("false");
		}else if(PRODUCT.equals("EasyViewerLite")){
			OEMMoudle.instance().setIsOSVersion("true");
		}else if(PRODUCT.equals("EasyViewerPlus")){
			OEMMoudle.instance().setIsOSVersion("true");
		}
		 
		if(PRODUCT.equals("EasyViewerPlus") || PRODUCT.equals("EasyViewerLite")){
			OEMMoudle.instance().setNeedCloudAccount(false);
		}else{
			OEMMoudle.instance().setNeedCloudAccount(true);
		} 
		// Cloud storage is switched off only when the first selected country is "CA" or "US"; a
		// null country switches it on.
		String countryCode = PreferenceHelper.getFirstSelectCountry(context);
		if(countryCode != null){
			if(countryCode.equals("CA") || countryCode.equals("US")){
	            OEMMoudle.instance().setNeedCloudStorage(false);	
		    }else{
		        OEMMoudle.instance().setNeedCloudStorage(true);	
		    }
		}else{
			OEMMoudle.instance().setNeedCloudStorage(true);
		}
    } 
	
	public static void notifyHostActivity(Fragment currentFragment){  
		FragmentActivity hostActivity = currentFragment.getActivity();
		// If getActivity returns null, instanceof is false and the call does nothing.
		if(hostActivity instanceof CCTVMainActivity){  
			((CCTVMainActivity) hostActivity).onChildFragmentNotify();
		}else if(hostActivity instanceof DoorActivity){
			((DoorActivity) hostActivity).onChildFragmentNotify();
		} 
	} 
	
	public static boolean isDoorHostReady(Fragment currentFragment) {
		boolean bIsReady = false;
		FragmentActivity hostActivity = currentFragment.getActivity();
		// Returns false for any host that is not a DoorActivity, including a null host.
		if (hostActivity instanceof DoorActivity) {
			bIsReady = ((DoorActivity)hostActivity).isReady();
			return bIsReady;
		}
		else {
			return bIsReady;
		}
	}
	
	
	/**
	 * The cast throws ClassCastException unless the host is a DoorActivity.
	 */
	public static void setDoorActivityFlag(Fragment currentFragment, boolean bIsReady) {
		((DoorActivity)currentFragment.getActivity()).setReady(bIsReady);
	}
	
	public static Animation createFadeAnimation() {
		// Fades from full to half opacity over 100ms. With fill-after enabled, the view stays
		// dimmed after the animation ends.
		Animation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
		fadeAnimation.setDuration(100);
		fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
	    fadeAnimation.setFillEnabled(true);
	    fadeAnimation.setFillAfter(true);
		return fadeAnimation;
	}
	
	 
	public static void setViewEnabledAnimated(View view, boolean enabled) {
		if (enabled) {
			// Enabling clears the animation, which removes the held half-opacity dim.
			view.setEnabled(enabled);
			view.clearAnimation();
		}
		else {
			Animation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
			// A zero-duration fade with fill-after dims the view at once and keeps it at half
			// opacity while disabled.
			fadeAnimation.setDuration(0);
			fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		    fadeAnimation.setFillEnabled(true);
		    fadeAnimation.setFillAfter(true);
		    view.startAnimation(fadeAnimation);
		    view.setEnabled(enabled);
		}
	}
	

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis(); 
		boolean isFastClick;      
		// Unlike isRapidAction, the timestamp moves on every call: taps 400ms apart all count as
		// fast, because each one is measured against the tap before it.
		if (currentTime - lastClickTime < 500) {  
			isFastClick = true;  
			lastClickTime = currentTime;  
			LogHelper.d("fast", "快速点击", null);
		} else {             
			LogHelper.d("fast", "正常点击", null);
			lastClickTime = currentTime;
			isFastClick = false;
		}
		return isFastClick;  
	}
	 
	 
	public static View getContentView (Activity activity) {  
		// The first child of android.R.id.content is the root of the layout set by setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0); 
	} 
	  
	public static void notifyAlarmActivity(Fragment currentFragment){  
		FragmentActivity hostActivity = currentFragment.getActivity();
		// Does nothing when the host is not an AlarmActivity.
		if(hostActivity instanceof AlarmActivity){  
			((AlarmActivity) hostActivity).onChildFragmentNotify();
		}
	} 
	
	 
	public static String getAppNameMeta(Context context) {
	    String appName = "";
	    try {
	        ApplicationInfo info = context.getPackageManager().getApplicationInfo(
	                context.getPackageName(), PackageManager.GET_META_DATA);
	        // Reads the "app_name" entry from the manifest meta-data; a NameNotFoundException
	        // leaves the empty string.
	        appName = info.metaData.getString("app_name");
	    } catch (PackageManager.NameNotFoundException e) {
	    	ThrowableExtension.printStackTrace(e);
	    }
	    return appName;
	}  
	
	// 从raw资源的xml中解析菜单项，只保留当前版本支持的id
	public static List<Map<String, Object>> loadMenuItems(final Context context){
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// A single scratch map is reused for every <item>: the child listeners fill it, and the
		// end listener adds a copy.
		final Map<String, Object> item = new HashMap<String, Object>();
		
		final String[] ids = getAlarmTypeIds(context.getApplicationContext());
		
		RootElement root = new RootElement("items");
		Element child = root.getChild("item");
		child.setEndElementListener(new EndElementListener() {

			public void end() {
				boolean bIsAdd = false;
				
				// When ids is null, every item is added. Otherwise the item's Integer id is
				// compared as text, so 101 matches "101". Each <item> needs an <id> child before
				// it closes.
				if ( ids != null ) {
					for ( int i = 0; i < ids.length; i++ ) {
						if (ids[i].equals( item.get("id").toString()) ) {
						    bIsAdd = true;
						    break;
					    } 
					}
					if ( !bIsAdd ){ 
						return;
					}
				}
				items.add(new HashMap<String, Object>(item));
			}
		});
		
		child.getChild("image").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// getIdentifier with a null type expects the body to name the resource type as
				// well, such as "drawable/name"; it returns 0 when nothing is found.
				int id = context.getResources().getIdentifier(body, null, context.getPackageName());
				item.put("image", id);
			}
		});
		
		child.getChild("title").setEndTextElementListener(new EndTextElementListener() {
			
			public void end(String body) {
				int id = context.getResources().getIdentifier(body, null, context.getPackageName());  
				// An unresolved title gives id 0, and getString then throws; the catch below
				// rethrows that as a RuntimeException.
				String title = context.getString(id);  
				item.put("title", title);
			}
		});
		
		child.getChild("id").setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				// A non-numeric id throws NumberFormatException, which is rethrown unchecked as
				// well.
				item.put("id", Integer.parseInt(body));
			}
		});
		
		try {
			// The provider supplies the raw menu resource. The selectedimg listener is added only
			// when supported, and it must be registered before Xml.parse runs.
			int id = ProviderLocator.getDmssCompatibleProvider().getMenuConfigResId();
			if(ProviderLocator.getDmssCompatibleProvider().isSelectedImageSupported()){
			    child.getChild("selectedimg").setEndTextElementListener(new EndTextElementListener() {
				    public void end(String body) {
					    int selectedResId = context.getResources().getIdentifier( body, null, context.getPackageName() );
					    item.put("selectedimg", selectedResId);
				    }
			    });
			}
			Xml.parse(context.getResources().openRawResource(id), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			// Any parse or lookup failure is wrapped as an unchecked RuntimeException, so callers
			// do not have to catch checked exceptions.
			throw new RuntimeException(e);
		}
		return  items;
	} 
	
	/** The app's name from its manifest meta-data, under the names other screens use. */
	public static String getAppName(Context context) {
		return getAppNameMeta(context);
	}

	/**
	 * Returns the same manifest app name as getAppName.
	 */
	public static String getChannelPrefix(Context context) {
		return getAppNameMeta(context);
	}

	/**
	 * Same rounding as dpToPx, including 0 for a null context.
	 */
	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static String getVersionName(Context context){
		// "2.60" is returned only if the package lookup throws.
		String mVersionName = "2.60";
		try {
			mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mVersionName;
	}
	
}
