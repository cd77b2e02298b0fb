/*
 * Singleton owner of the app's SQLite file devicechannel.db, opened through the Context passed to
 * init. DAOs such as AlarmChannelDao share it and also lock on this instance. init must run before
 * openDefault or getDatabase, because both open through the stored Context, and getDatabase
 * reopens lazily after close. createTables creates every table if absent, flags a first install
 * when the schema version is 0, hands the database to DatabaseUpgrader and ensures a push id
 * exists.
 */
package com.mm.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

public class DBHelper {
	public static enum DB_TYPE { PHONE, PAD }
	private static DBHelper instance;
	private Context context;
	private SQLiteDatabase database;
	
	/**
	 * A lazy singleton, synchronized so that two threads cannot create two instances.
	 */
	public static synchronized DBHelper getInstance() {
		if(instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}
	public static DBHelper instance() {
		return getInstance();
	}

	/**
	 * Only stores the Context; opening happens later through openDefault or getDatabase.
	 */
	public synchronized void init(Context context) {
		this.context = context;
	}
	/**
	 * Returns false if opening throws or yields null. Before init, the null context makes the call
	 * throw inside the try, so the result is false.
	 */
	public synchronized boolean openDefault() {
		boolean flag = true;
		try {
			// Mode 0 is Context.MODE_PRIVATE, and the file is created if it is missing.
			database = context.openOrCreateDatabase("devicechannel.db", 0, null);
		}catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		if(database == null) flag = false;
		return flag;
	}

	/**
	 * Clearing the field lets getDatabase reopen the file on next use.
	 */
	public synchronized void close() {
		if(database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Reopens lazily. If the context is null or opening fails, it returns null rather than
	 * throwing.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		if(database == null) {
			openDatabase(context);
		}
		return database;
	}

	/**
	 * Reads the AUTOINCREMENT counter for tableName from sqlite_sequence. It returns -1 if the
	 * database is closed or the table has had no insert; after ids 1 to 5 were inserted it returns
	 * 5 even if those rows were deleted. Unlike getDatabase, it does not reopen.
	 */
	public synchronized int getSequence(String tableName) {
		if(database == null) return -1;
		Cursor cur = database.query("sqlite_sequence", new String[] {"seq"}, "name = ?", new String[] {tableName}, null, null, null);
		int seq = -1;
		while(cur.moveToNext()) {
			seq = cur.getInt(0);
		}
		cur.close();
		return seq;
	}

	/**
	 * Works like openDefault but with an explicit context. A null context returns false and leaves
	 * the field unchanged.
	 */
	public synchronized boolean openDatabase(Context context) {
		if(context == null) return false;
		boolean flag = true;;
		try {
			database = context.openOrCreateDatabase("devicechannel.db", 0, null);
		}catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		if(database == null) flag = false;
		return flag;
	}
	/**
	 * Does nothing unless the database is already open, since it reads the field directly instead
	 * of calling getDatabase. dbType is not read here.
	 */
	public void createTables(Context context, DB_TYPE dbType) {
		if(database == null) return;
		
		// IF NOT EXISTS leaves existing tables with their current columns; these statements never
		// alter a table that is already present.
		database.execSQL("CREATE TABLE IF NOT EXISTS devices(id INTEGER PRIMARY KEY autoincrement,ip VARCHAR,port INTEGER,username VARCHAR,password VARCHAR,devicename VARCHAR,channelcount INTEGER,uid VARCHAR)");
		database.execSQL("CREATE TABLE IF NOT EXISTS channels(id INTEGER PRIMARY KEY autoincrement,did INTEGER,num INTEGER,name VARCHAR,isplay INTEGER DEFAULT 0,playNum INTEGER DEFAULT 0,isfavorite INTEGER DEFAULT 0)");
		database.execSQL("CREATE TABLE IF NOT EXISTS groups(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,channelMap VARCHAR)");
		database.execSQL("CREATE TABLE IF NOT EXISTS pushs(id INTEGER PRIMARY KEY autoincrement,channelId INTEGER,deviceId INTEGER,type VARCHAR,uid VARCHAR,period bigint)");
		database.execSQL("CREATE TABLE IF NOT EXISTS alarmchannel(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,did INTEGER,num INTEGER,state INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS emap(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,path VARCHAR,desc VARCHAR)");
		database.execSQL("CREATE TABLE IF NOT EXISTS prechannels(id INTEGER PRIMARY KEY autoincrement,split INTEGER,memorymsg VARCHAR)");
		database.execSQL("CREATE TABLE IF NOT EXISTS doordetail(id INTEGER PRIMARY KEY autoincrement,deivceid INTEGER,subscribe INTEGER,soundonly INTEGER)");
		database.execSQL("CREATE TABLE IF NOT EXISTS messages(id INTEGER PRIMARY KEY autoincrement,sn VARCHAR,devicename VARCHAR,uid VARCHAR,channelnum INTEGER,alarmtype VARCHAR,alarmtime VARCHAR,checked INTEGER default 0,alarmenable INTEGER default 0,means VARCHAR,areano INTEGER default 0,zoneno INTEGER default 0)");
		database.execSQL("CREATE TABLE IF NOT EXISTS alarmpart(id INTEGER PRIMARY KEY autoincrement,alarmboxsn VARCHAR,sn VARCHAR,name VARCHAR,channelID INTEGER,state VARCHAR,partType INTEGER,assDeviceSn VARCHAR,assChannelID INTEGER,modeState INTEGER default 0,enable INTEGER default 0)");
		database.execSQL("CREATE TABLE IF NOT EXISTS pushmsgholder(id INTEGER PRIMARY KEY autoincrement,originalMsg TEXT,parseMsg TEXT,isCloud INTEGER default 0,isBelong INTEGER default 0,belongType VARCHAR,strDevName VARCHAR,strUID VARCHAR,strChnNum VARCHAR,strAlarmType VARCHAR,strDateTime VARCHAR,deviceId VARCHAR,means VARCHAR,areaNo VARCHAR,zoneNo VARCHAR,target VARCHAR,callID VARCHAR,senseMethod VARCHAR,solarDesc VARCHAR,solarName VARCHAR,solarDeviceId VARCHAR,part_name VARCHAR,alarmBoxIndex VARCHAR,alarmIndex VARCHAR,supportPass INTEGER default 0,lockNum VARCHAR,tcpPort VARCHAR,isEncryptedStream INTEGER default 0,databaseName VARCHAR,similarity VARCHAR,canPath VARCHAR,objPath VARCHAR,name VARCHAR,channelName VARCHAR,oriPath VARCHAR,smallImage VARCHAR,bigImage VARCHAR,objectType VARCHAR,value VARCHAR,mode VARCHAR,sex VARCHAR,glasses VARCHAR,smile VARCHAR,mask VARCHAR,beard VARCHAR,age VARCHAR,candidates VARCHAR,alarmType VARCHAR,msgRead INTEGER default 0,callAnswered INTEGER default 0)");
		// getVersion is SQLite's user_version, which is 0 in a new file until something sets it,
		// so this marks a first install.
		if(database.getVersion() == 0) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstInstallShared", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirstInstall", true);
			editor.commit();
		}
		// The upgrade runs after every base table exists, so it can assume they are present.
		DatabaseUpgrader.getInstance().upgrade(database, context);
		initPushId(context);
	}

	/**
	 * Generates a random UUID push id once; an existing id is never replaced.
	 */
	private void initPushId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
		if(sharedPreferences.getString("pushId", null) == null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("pushId", UUID.randomUUID().toString());
			editor.commit();
		}
	}


}
