/*
 * Stores per-device channel rows through an ORMLite Dao, keyed by the device serial in the
 * deviceSn column and the channel index in num. Callers refresh whole lists with updateAll, which
 * looks up each channel by serial and number and then either inserts it or overwrites the stored
 * row while keeping its id and stream settings. updateChannelNames instead rebuilds a device's
 * channels from scratch. Single columns, such as alarm types and preview stream, are changed in
 * place through update builders. Every public method is synchronized on the instance, but
 * getInstance builds a new instance per call, so the lock only orders calls made on one object.
 * SQL errors are printed and swallowed, leaving null, empty or unchanged results.
 */
package com.cloud.db.dao;

import android.content.Context;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.entity.ChannelEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ChannelDao {
	
	private DatabaseHelper helper;
	/**
	 * Stays null if getDao throws in the constructor, so later calls reach a null field.
	 */
	private Dao<ChannelEntity, Integer> channelDao;
	
	public ChannelDao(Context context, String userName){
		helper = DatabaseHelper.getHelper(context, userName);
        try {
        	channelDao = helper.getDao(ChannelEntity.class);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public static ChannelDao getInstance(Context context, String userName){
		return new ChannelDao(context, userName);
	}
	
	/**
	 * Upserts each incoming channel by the pair of deviceSn and num. Channels in the database that
	 * are absent from the list are left alone, and a null list throws NullPointerException.
	 */
	public synchronized void updateAll(List<ChannelEntity> channelList){
		for (ChannelEntity channel : channelList) {
			// Each lookup and each write is a separate statement; the surrounding lock is
			// reentrant, so the nested synchronized calls do not block.
			ChannelEntity oldChannel = getChannelBySNAndNum(channel.getDeviceSN(), channel.getNum());
			if(null == oldChannel){
				add(channel);
			}else{
				// Copying the stored id makes update hit the existing row. The stored preview and
				// playback streams are copied so those two columns survive, while every other
				// field comes from the incoming object.
				channel.setId(oldChannel.getId());
				channel.setPreviewStream(oldChannel.getPreviewStream());
				channel.setPlaybackStream(oldChannel.getPlaybackStream());
				
				updateChannel(channel);
			}
		}		
	}
	
	/**
	 * 添加频道到数据库
	 * @param channelInfo
	 */
	public synchronized void add(ChannelEntity channelInfo) {
		try {
			channelDao.create(channelInfo);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * 批量添加频道到数据库
	 * @param channelList
	 */
	public synchronized void addAll(final List<ChannelEntity> channelList){
		for (ChannelEntity channelInfo : channelList) {
			add(channelInfo);
		}
	}
	
	
	public synchronized void deleteAll() {
		try {
			// Reads every row first and deletes them as one collection, so channels of all devices
			// are removed.
			channelDao.delete(channelDao.queryForAll());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public synchronized void deleteBySn(String sn){
		try {
			DeleteBuilder<ChannelEntity, Integer> delBuilder = channelDao.deleteBuilder();
			Where<ChannelEntity, Integer> where = delBuilder.where();
			where.eq("deviceSn", sn);			
			delBuilder.delete();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public synchronized List<ChannelEntity> getChannelList() {		
		List<ChannelEntity> list = null;
		try {
			list = channelDao.queryForAll();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}			
		return list;		
	}
	
	public synchronized List<ChannelEntity> getChannelListBySN(String sn){
		List<ChannelEntity> list = null;
		try {			
			list = channelDao.queryForEq("deviceSn", sn);	
			// Sorting uses ChannelEntity's natural order. If the query throws, the method returns
			// null rather than an empty list.
			Collections.sort(list);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return list;	
	}
	
	public synchronized ChannelEntity getChannelBySNAndNum(String sn, int num){
		List<ChannelEntity> list = null;
		ChannelEntity channelInfo = null;
		QueryBuilder<ChannelEntity, Integer> queryBuilder = channelDao.queryBuilder();
		try {
			// Both conditions must hold, so only the channel with this exact number on this device
			// matches.
			queryBuilder.where().eq("deviceSn", sn).and().eq("num", num);
			list = queryBuilder.query();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		// If several rows share the pair, the first is returned; no match or an error gives null.
		if(null != list && list.size() > 0){
			channelInfo = list.get(0);
		}
		return channelInfo;
	}
	
	/**
	 * 更新频道信息
	 * @param channelInfo
	 */
	public synchronized void updateChannel(ChannelEntity channelInfo){
		try {
			channelDao.update(channelInfo);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public synchronized void updateChannelNames(String deviceSn, String[] channelNames){
		List<ChannelEntity> channelList = getChannelListBySN(deviceSn);
		if(null != channelList && channelList.size() > 0){
			// The device's old rows are deleted before reinsertion, so their ids, stream settings
			// and alarm types are not carried over.
			deleteBySn(deviceSn);
		}
		ChannelEntity channel;
		// Channel numbers are the array indexes: names {"Front","Back"} become rows with num 0 and
		// 1. An empty array leaves the device with no channels. A null array throws
		// NullPointerException after the delete has already run.
		for (int i = 0; i < channelNames.length; i++) {
			channel = new ChannelEntity();
			channel.setName(channelNames[i]);
			channel.setDeviceSN(deviceSn);
			channel.setNum(i);
			add(channel);
		}
	}
	
	/**
	 * 更新频道能力列表
	 * @param channelList
	 */
	public synchronized void updateChannelAbility(List<ChannelEntity> channelList) {
		// Each entity is updated by its own id. A failure on one is printed and the loop goes on
		// with the next.
		for (int i = 0; i < channelList.size(); i++) {
			try {
				channelDao.update(channelList.get(i));
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	public synchronized ChannelEntity getChannelEntityById(int id) {
		List<ChannelEntity> list = null;
		ChannelEntity channelInfo = null;
		try {
			// Returns the matching row, or null when none exists or the query fails.
			list = channelDao.queryForEq("id", id);			
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		if (list != null && list.size() > 0) {
			channelInfo = list.get(0);
		}
		return channelInfo;
	}
	
	public synchronized void updateChannelAlarm(String sn, int num, List<String> alarmTypes){
		// Alarm types are stored as one JSON array string: the list motion, tamper becomes the
		// text ["motion","tamper"]. A null or empty list stores [].
		JSONArray jarray = new JSONArray();
		if(null != alarmTypes){
			for (String type : alarmTypes) {
				jarray.put(type);
			}
		}
		String alarmType = jarray.toString();
		
		try {
			UpdateBuilder<ChannelEntity, Integer> updateBuilder = channelDao.updateBuilder();
			// Only the row matching both serial and channel number changes, and no row is inserted
			// if none matches.
			updateBuilder.where().eq("deviceSn", sn).and().eq("num", num);
			updateBuilder.updateColumnValue("alarmTypes", alarmType);
			updateBuilder.update();
		} catch(Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public synchronized void updateChannelStreamType(int id, int streamType){
		try {
			UpdateBuilder<ChannelEntity, Integer> updateBuilder = channelDao.updateBuilder();
			updateBuilder.where().eq("id", id);
			// Changes only the preview stream of the one channel with this id; playbackStream is
			// untouched.
			updateBuilder.updateColumnValue("previewStream", streamType);
			updateBuilder.update();

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public synchronized void updateChannelsStreamType(String sn, int streamType){
		
		try {
			UpdateBuilder<ChannelEntity, Integer> updateBuilder = channelDao.updateBuilder();
			// Applies the same preview stream to every channel of the device in one statement.
			updateBuilder.where().eq("deviceSn", sn);
			updateBuilder.updateColumnValue("previewStream", streamType);
			updateBuilder.update();

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
