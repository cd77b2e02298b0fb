/*
 * Keeps MemoryPreviewEntity rows through an ORMLite Dao on the helper for the given user name,
 * supporting only insert, read-all and delete-all. Errors are printed and swallowed.
 */
package com.cloud.db.dao;

import android.content.Context;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class MemoryPreviewDao {
	
	private DatabaseHelper helper;
	/**
	 * Stays null if getDao throws in the constructor.
	 */
	private Dao<MemoryPreviewEntity, Integer> memoryPreviewDao;
	
	public MemoryPreviewDao(Context context, String userName){
		helper = DatabaseHelper.getHelper(context, userName);
        try {
        	memoryPreviewDao = helper.getDao(MemoryPreviewEntity.class);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public static MemoryPreviewDao getInstance(Context context, String userName){
		return new MemoryPreviewDao(context, userName);
	}
	
	public synchronized void add(MemoryPreviewEntity memoryPreview){
		try {
			memoryPreviewDao.create(memoryPreview);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public synchronized List<MemoryPreviewEntity> getMemoryPreviewList(){
		// Stays null when the query fails, so callers get null rather than an empty list.
		List<MemoryPreviewEntity> memoryPreviewList = null;
		try {
			memoryPreviewList = memoryPreviewDao.queryForAll();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return memoryPreviewList;
	}
	
	public synchronized void deleteAllMemoryPreview(){
		try {
			// Reads every row and deletes that collection, emptying the table.
			memoryPreviewDao.delete(memoryPreviewDao.queryForAll());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
