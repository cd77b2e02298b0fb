/*
 * Reads and writes device rows through an ORMLite Dao, storing the sn, userName and port columns
 * encrypted with Aes256Utiles under one fixed key. add and updateDevice encrypt those fields on
 * the passed entity itself before saving. Lookups by serial encrypt the argument so the equality
 * test compares stored text, and most getters decrypt their results before returning them. Most
 * list queries filter on a fixed set of devType values, and getALLDeviceList also moves door types
 * to the end. updateAll brings the table in line with a full incoming list and removes the channel
 * rows and push items of dropped devices.
 */
package com.cloud.db.dao;

import android.content.Context;

import com.cloud.db.DatabaseHelper;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.db.PushItemStore;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.Aes256Utiles;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceDao {
	
	private DatabaseHelper helper;
	private Dao<DeviceEntity, Integer> deviceDao;
	/**
	 * Context and database name are kept so updateAll can open a ChannelDao on the same database.
	 */
	private Context context;
	private String dbName;
	
	public DeviceDao(Context context, String dbName){
		this.context = context;
		this.dbName = dbName;
		helper = DatabaseHelper.getHelper(context, dbName);
		try {
			deviceDao = helper.getDao(DeviceEntity.class);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public static DeviceDao getInstance(Context context,  String dbName){				
		return new DeviceDao(context, dbName);
	}
	
	public synchronized void updateAllOldDeviceEnCrypt(){
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Types 8, 9 and 10 are not part of this pass, unlike getALLDeviceList.
			resDeviceList = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5),
					Integer.valueOf(6), Integer.valueOf(7)).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		// Rows are read without decryption and passed to updateDevice, which encrypts sn, userName
		// and port as read. Each run therefore adds one more layer of encryption to those columns
		// of the matched rows.
		for(DeviceEntity dev : resDeviceList){
			updateDevice(dev);
		}
	}
	
	
	/**
	 * 添加设备
	 * @param deviceEntity
	 */
	public synchronized void add(DeviceEntity deviceEntity){
		try {
			// Encrypts the caller's object in place, so after add returns its SN, user name and
			// port hold the stored encrypted text.
			encryptColumnSNUserName(deviceEntity);
			deviceDao.create(deviceEntity);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * 修改设备信息
	 * @param deviceEntity
	 */
	public synchronized void updateDevice(DeviceEntity deviceEntity){
		try {
			// Uses the same in-place encryption as add; update matches the row by the entity's id.
			encryptColumnSNUserName(deviceEntity);
			deviceDao.update(deviceEntity);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	} 
	
	/**
	 * 修改设备名称
	 * @param devSN
	 * @param deviceName
	 */
	public synchronized void updateDeviceName(String devSN, String deviceName){		  
		  try{
			  UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
			  // The serial is encrypted before the match because the sn column holds encrypted
			  // text. The new name is written unencrypted, which lets the like queries search it.
			  devSN = Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", devSN);
			  updateBuilder.where().eq("sn", devSN);
			  updateBuilder.updateColumnValue("devicename",deviceName);
			  updateBuilder.update();
		  }catch (Exception e) {
			  ThrowableExtension.printStackTrace(e);
		  }
	  }
	  
	  /**
	   * 修改设备密码
	   * @param devSN
	   * @param password
	   */
	  public synchronized void updateDevicePwd(String devSN, String password){		  
		  try{
			  UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
			  devSN = Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", devSN);
			  updateBuilder.where().eq("sn", devSN);
			  // The password is written as passed, without the column encryption applied to sn.
			  updateBuilder.updateColumnValue("password",password);
			  updateBuilder.update();
		  }catch (Exception e) {
			  ThrowableExtension.printStackTrace(e);
		  }
	  }
	  
	  public synchronized void updateVideoEncryPwd(String devSN, String cloudFreePwd){
		  try{
			  UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
			  devSN = Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", devSN);
			  updateBuilder.where().eq("sn", devSN);
			  // The value is encrypted under a key made by md5Upper from the account provider's
			  // username, not under the fixed column key.
			  String str = Md5Utils.md5Upper(ProviderLocator.getAccountCustomProvider().getUsername(3));
			  cloudFreePwd = Easy4IpComponentApi.instance().AesEncrypt256(str, cloudFreePwd);
			  updateBuilder.updateColumnValue("cloudFreePwd", cloudFreePwd);
			  updateBuilder.update();
		  }catch (Exception e) {
			  ThrowableExtension.printStackTrace(e);
		  }
	  }
	  
	  public synchronized void updateEncryptMode(String devSN, int encryptMode){		  
		  try{
			  UpdateBuilder<DeviceEntity, Integer> updateBuilder = deviceDao.updateBuilder();
			  devSN = Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", devSN);
			  updateBuilder.where().eq("sn", devSN);
			  // Sets encryptmode on the rows whose encrypted serial matches, and creates no row if
			  // none does.
			  updateBuilder.updateColumnValue("encryptmode", encryptMode);
			  updateBuilder.update();
		  }catch (Exception e) {
			  ThrowableExtension.printStackTrace(e);
		  }
	  }

	  public synchronized int getDidByDeviceSn(String deviceSn) {
		  List<DeviceEntity>resDeviceList = new ArrayList<DeviceEntity>(); 
		  try {
			  QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			  deviceSn = Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", deviceSn);
			  resDeviceList = queryBuilder.where().eq("sn", deviceSn).query();

				// Returns the first matching row's id. No match, or a failure in encryption or the
				// query, gives -1.
				if (resDeviceList.size() > 0) {
					return resDeviceList.get(0).getId();
				}

		  } catch (Exception e) {
			  ThrowableExtension.printStackTrace(e);
			}		  
		  return -1;
	  }


	  
	  /**
	   * 更新设备列表
	   * @param deviceList
	   */
	 
	public synchronized void updateAll(List<DeviceEntity> deviceList){
		DeviceEntity oldDevice;
		for (DeviceEntity device : deviceList) {
			// getDeviceBySN encrypts the incoming SN for the lookup. On a match, the stored id,
			// cloud-free password and preview and playback types are copied, so updateDevice
			// rewrites that row while keeping those values.
			oldDevice = getDeviceBySN(device.getSN());
			if(null == oldDevice){
				add(device);
			}else{
				device.setId(oldDevice.getId());
				device.setCloudFreePwd(oldDevice.getCloudFreePwd());
				device.setPreviewType(oldDevice.getPreviewType());
				device.setPlaybackType(oldDevice.getPlaybackType());
				updateDevice(device);
			}
		}
		// add and updateDevice have already encrypted each incoming entity in place, and this list
		// is read without decryption. contains therefore compares both sides in stored form,
		// relying on DeviceEntity.equals.
		List<DeviceEntity> localDeviceList = getALLDeviceListWithoutDecrypt();
		for (DeviceEntity device : localDeviceList) {
			// A stored row of a listed type that is missing from the incoming list is removed with
			// its channels and push items. An empty incoming list removes all of them.
			if (!deviceList.contains(device)) {
				deleteById(device.getId());
				// The SN is passed as stored, without decryption.
				ChannelDao.getInstance(context, dbName).deleteBySn(device.getSN());
				PushItemStore.getInstance().deleteByDeviceId(device.getId());
			}
		}
	}
	
	/**
	 * Returns rows as stored, with sn, userName and port still encrypted; updateAll uses it for
	 * its comparison.
	 */
	public synchronized List<DeviceEntity> getALLDeviceListWithoutDecrypt() {
		
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			resDeviceList = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5),
					Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9),
					Integer.valueOf(10)).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return resDeviceList;
	}
	
	public synchronized DeviceEntity getDeviceBySN(String deviceSN){
		DeviceEntity deviceEntity = null;
		List<DeviceEntity> deviceList = null;
		try{
			// If encrypting the argument throws, deviceList stays null and null is returned, as
			// for no match. All matched rows are decrypted, but only the first is returned.
			deviceSN = Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", deviceSN);
			deviceList = deviceDao.queryForEq("sn", deviceSN);	
		}catch(Exception ee){
			ThrowableExtension.printStackTrace(ee);
		}
		
		if (deviceList != null && deviceList.size() > 0) {
			decryptColumnSNUserName(deviceList);
			deviceEntity = deviceList.get(0);
		}
		return deviceEntity;
	}
	
	public synchronized DeviceEntity getDeviceById(int id){
		DeviceEntity DeviceEntity = null;
		try{
			// queryForId gives null when no row has this id, and decryption is then skipped.
			DeviceEntity = deviceDao.queryForId(id);
		}catch(SQLException ee){
			ThrowableExtension.printStackTrace(ee);
		}
		
		if (DeviceEntity != null) {
			decryptColumnSNUserName(DeviceEntity);
		}
		return DeviceEntity;
	}

	/**
	 * 获取设备列表
	 * @return
	 */
	public synchronized List<DeviceEntity> getALLDeviceList() {
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			resDeviceList = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5),
					Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9),
					Integer.valueOf(10)).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		// Decryption runs before sorting. A failed query leaves the initial empty ArrayList, so
		// the result is empty, not null.
		decryptColumnSNUserName(resDeviceList);
		return sortDeviceByType(resDeviceList);
	}
	
	public synchronized List<DeviceEntity> getAllDeviceListWithNeed(Object... value) {
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// The caller supplies the devType values: getAllDeviceListWithNeed(2, 3) returns
			// decrypted rows of types 2 and 3, unsorted.
			resDeviceList = queryBuilder.where().in("devType", value).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		decryptColumnSNUserName(resDeviceList);
		return resDeviceList;
	}
	
	public synchronized List<DeviceEntity> getAllDeviceListWithNeedWithOutShared(Object... value) {
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Adds the condition devcieIsShared = 0, using the column name as spelled here, so
			// only rows with that flag at 0 are returned.
			resDeviceList = queryBuilder.where().eq("devcieIsShared", 0).and().in("devType", value).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		decryptColumnSNUserName(resDeviceList);
		return resDeviceList;
	}

	/**
	 * 获取设备列表
	 * @return
	 */
	public synchronized List<DeviceEntity> getALLPreviewDeviceList() {
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Uses the type set of getALLDeviceList without type 6, and skips the door-last sort.
			resDeviceList = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5),
					Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		decryptColumnSNUserName(resDeviceList);
		return resDeviceList;
	}
	
	public synchronized List<DeviceEntity> getDeviceList(){
		List<DeviceEntity> resDeviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Types 5 and 6 are left out of this list.
			resDeviceList = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(7),
					Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} 
		decryptColumnSNUserName(resDeviceList);
		return resDeviceList;
	}
	
	/**
	 * 获取所有门禁列表
	 * @return
	 */
	public synchronized List<DeviceEntity> getDoorDeviceList(){
		List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>(); 
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Only types 5 and 6 are returned, in query order.
			deviceList = queryBuilder.where().in("devType", Integer.valueOf(5), Integer.valueOf(6)).query();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} 
		decryptColumnSNUserName(deviceList);
		return deviceList;
	}
	
	
	 /**
	   * 模糊查询设备列表
	   * @param value
	   * @return
	   */
	public synchronized List<DeviceEntity> getDeviceListLikeName(String value){
		List<DeviceEntity> list = new ArrayList<DeviceEntity>();
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// The search text is wrapped as %value%, so cam matches any name containing cam. A %
			// or _ inside value acts as a wildcard, and a null value searches for the text null.
			list = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(7),
					Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10))
					.and().like("devicename", "%" + value + "%").query();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		decryptColumnSNUserName(list);
		return list;
	}
	
	public synchronized List<DeviceEntity> getDoorDeviceListLikeName(String value) {
		List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Unlike getDoorDeviceList, only type 5 is searched here.
			deviceList = queryBuilder.where().in("devType", Integer.valueOf(5))
					.and().like("devicename", "%" + value + "%").query();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		decryptColumnSNUserName(deviceList);
		return deviceList;
	}
	
	public synchronized List<DeviceEntity> getAllDeviceListLikeName(String value) {
		List<DeviceEntity> list = new ArrayList<DeviceEntity>();
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Covers all eight device types used by getALLDeviceList.
			list = queryBuilder.where().in("devType", Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5),
					Integer.valueOf(7), Integer.valueOf(6), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10))
					.and().like("devicename", "%" + value + "%").query();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		decryptColumnSNUserName(list);
		return list;
	}
	
	/**
	 * 删除指定的设备
	 * @param id
	 */
	public synchronized void deleteById(int id){
		try {
			// Removes only the device row; channels and push items are removed by updateAll, not
			// here.
			deviceDao.deleteById(id);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	 /**
	   * 获取设备总数
	   * @return
	   */
	public synchronized long getAllDeviceCount(){
		long count = 0;
		try {
			QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
			// Counts every row in the table, whatever its devType.
			count = queryBuilder.countOf();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return count;

	}
	
	/**
	 * 查询Easy4ip的所有设备SN序列号
	 * @return
	 */
	
	public synchronized List<String> getEasy4ip(){
		List<String> serialNumbers = new ArrayList<String>();
		QueryBuilder<DeviceEntity, Integer> queryBuilder = deviceDao.queryBuilder();
		
		try {
			queryBuilder.where().eq("devPlatform", 1);
			List<DeviceEntity> resultDevices = queryBuilder.query();
			for (DeviceEntity device : resultDevices) {
				// Serials are added as read from the table, without the decrypt step the other
				// getters apply.
				serialNumbers.add(device.getSN());
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return serialNumbers;
	}
	
	/**
	 * 删除所有Easy4ip设备
	 */
	
	public synchronized void deleteEasy4ip(){
		DeleteBuilder<DeviceEntity, Integer> deleteBuilder = deviceDao.deleteBuilder();
		
		try {
			// Deletes every row with devPlatform 1; their channel rows are not touched.
			deleteBuilder.where().eq("devPlatform", 1);
			deleteBuilder.delete();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * 得到最大的设备ID值
	 */
	
	public synchronized int getMaxId(){
		GenericRawResults<String[]> rawResult = null;
		try {
			// The raw SQL names the table CloudDevices directly, so it must match the entity's
			// table name.
			rawResult = deviceDao.queryRaw("select MAX(id) from CloudDevices");
			Iterator<String[]> iterator = rawResult.iterator();
			if (iterator.hasNext()) {
				String[] results = (String[]) iterator.next();
				// Stored ids 1, 4 and 7 give the cell "7" and return 7. MAX over an empty table
				// gives a null cell, which falls through to 0. A non-numeric cell throws
				// NumberFormatException, which is not caught.
				if (results != null && results[0] != null
						&& !"".equals(results[0])) {
					return Integer.parseInt(results[0]);
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return 0;
	}
	
	private void encryptColumnSNUserName(DeviceEntity deviceEntity){
		try {
			// Fields are encrypted one after another. If one throws, earlier fields stay encrypted
			// and later ones plain, and the caller still writes the entity.
			deviceEntity.setSN(Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", deviceEntity.getSN()));
			deviceEntity.setUserName(Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", deviceEntity.getUserName()));
			deviceEntity.setPort(Aes256Utiles.encrypt("DB_SECRET_PLACEHOLDER", deviceEntity.getPort()));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	private void decryptColumnSNUserName(DeviceEntity deviceEntity){
		try {
			// Decryption has the same field-by-field behaviour as encryption, for a single entity.
			deviceEntity.setSN(Aes256Utiles.decrypt("DB_SECRET_PLACEHOLDER", deviceEntity.getSN()));
			deviceEntity.setUserName(Aes256Utiles.decrypt("DB_SECRET_PLACEHOLDER", deviceEntity.getUserName()));
			deviceEntity.setPort(Aes256Utiles.decrypt("DB_SECRET_PLACEHOLDER", deviceEntity.getPort()));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	private void decryptColumnSNUserName(List<DeviceEntity> deviceEntityList){
		// A failure on one device is printed and the loop moves on, leaving that device partly
		// decrypted.
		for (DeviceEntity device : deviceEntityList) {
			try {
				device.setSN(Aes256Utiles.decrypt("DB_SECRET_PLACEHOLDER", device.getSN()));
				device.setUserName(Aes256Utiles.decrypt("DB_SECRET_PLACEHOLDER", device.getUserName()));
				device.setPort(Aes256Utiles.decrypt("DB_SECRET_PLACEHOLDER", device.getPort()));
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	// Door devices (types 5 and 6) are placed after all other devices
	private List<DeviceEntity> sortDeviceByType(List<DeviceEntity> originDeviceList) {
		List<DeviceEntity> newDeviceList = new ArrayList<DeviceEntity>();
		// A null or empty input returns a new empty list.
		if (originDeviceList != null && originDeviceList.size() > 0) {
			List<DeviceEntity> ipcList = new ArrayList<DeviceEntity>();
			List<DeviceEntity> doorList = new ArrayList<DeviceEntity>();
			for (int i = 0; i < originDeviceList.size(); i++) {
				// Rows are split by getDeviceType against JsonUtil.DB_TYPE and DS_TYPE, keeping
				// query order inside each group. The input [door A, camera B, door C, camera D]
				// becomes [B, D, A, C].
				if (originDeviceList.get(i).getDeviceType() != JsonUtil.DB_TYPE &&
						originDeviceList.get(i).getDeviceType() != JsonUtil.DS_TYPE) {
					ipcList.add(originDeviceList.get(i));
				} else {
					doorList.add(originDeviceList.get(i));
				}
			}
			newDeviceList.addAll(ipcList);
			newDeviceList.addAll(doorList);
		}
		return newDeviceList;
	}
}
