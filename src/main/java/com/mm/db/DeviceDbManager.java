/*
 * Stores and reads device records in the local SQLite devices table, encrypting the ip, port,
 * username and password columns with Aes256Utiles and one fixed key string on write, and
 * decrypting them on read. Each row becomes a Device object whose class follows a numeric type: 1
 * gives a DoorDevice filled from DoorDetailDao, 2 or 3 usually an AlarmBoxDevice, and anything
 * else a plain Device. Inserts and updates of type 1 devices also write the matching DoorDetail.
 * Deletes also remove the device's channels through ChannelDbManager and its door detail. Nearly
 * every method holds the monitor of DBHelper.getInstance() while it touches the database, and ids
 * from 1000000 up are read from the cloud account's DeviceDao instead of this table.
 */
package com.mm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.Aes256Utiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One shared instance is reached through getInstance. The class keeps no database state of its own
 * and asks DBHelper for the database on every call, so each method works on whatever rows are
 * current at that moment.
 */
public class DeviceDbManager {

    /**
     * Application context captured once in the constructor; only the cloud branch of
     * getDeviceById3 uses it, to open the DeviceDao of the current account.
     */
    Context context;
    /**
     * Created lazily by getInstance. The constructor is public, so code that calls new gets a
     * separate object, but every instance reads the same DBHelper database and locks the same
     * DBHelper monitor.
     */
    private static DeviceDbManager instance;

    /**
     * Reads the context from ProviderLocator during construction, so the app provider must already
     * be set up before the first getInstance call.
     */
    public DeviceDbManager() {
        context = ProviderLocator.getAppProvider().getContext();
    }

    /**
     * Being static and synchronized makes the null check and the creation one atomic step, so
     * concurrent first calls still end up sharing one instance.
     */
    public synchronized static DeviceDbManager getInstance() {
        if (null == instance) {
            instance = new DeviceDbManager();
        }
        return instance;
    }

    public int countDevices() {
        // Locks the DBHelper singleton, the same monitor the queries and updates in this class
        // take, so a count does not interleave with a write made through these methods.
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM devices", null);
                // COUNT(*) yields one row even for an empty table, so moveToFirst succeeds and an
                // empty table gives 0; the null check is there only in case no cursor comes back.
                return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only when the query throws; the failure is logged and reported as zero
            // devices.
            return 0;
        }
    }

    /**
     * get device's password by id
     */
    public String getDevicePassword(int id){
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = null;
            String password="";

            try {

                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where id = ?", new String[]{String.valueOf(id)});
                while (cursor.moveToNext()) {

                    // password first takes the stored column text and is overwritten only when
                    // decrypt returns. If decrypt throws, the catch runs with password still
                    // holding that stored ciphertext, and that text is returned; when no row has
                    // the id, the initial "" is returned.
                    password = cursor.getString(cursor.getColumnIndex("password"));
                    password = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", password);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return password;
        }
    }

    /**
     * get all type ? devices
     */
    public List<Device> getDevicesByType(int deviceType) {
        // Builds a decrypted Device for every row of the given type. The class of each object is
        // chosen from the deviceType argument rather than the row, which gives the same result
        // because the query filters on that type. The cursor is opened outside any try, so an
        // exception from the query or from reading a row reaches the caller instead of being
        // logged.
        synchronized (DBHelper.getInstance()) {
            List<Device> allDevices = new ArrayList<>();
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where type =?", new String[]{String.valueOf(deviceType)});
            while (cursor.moveToNext()) {
                Device device;
                // Type 1 rows become DoorDevice objects whose door settings come from a separate
                // DoorDetailDao lookup by the row id; when no detail exists, the DoorDevice keeps
                // its defaults for sound-only, subscribe and the room numbers.
                if (deviceType == 1) {

                    device = new DoorDevice();

                    DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                    if (null != setting){

                        ((DoorDevice)device).setSoundOnly(setting.getSoundOnly());
                        ((DoorDevice)device).setSubscribe(setting.getSubscribe());
                        ((DoorDevice)device).setmRoomNo(setting.getRoomNo());
                        ((DoorDevice)device).setmShowRoomNo(setting.getShowRoomNo());
                    }

                } else if (deviceType==2||deviceType==3){
                    // Types 2 and 3 share the AlarmBoxDevice class; every other value, including 0
                    // and negatives, falls through to a plain Device.
                    device=new AlarmBoxDevice();
                }else {
                    device = new Device();
                }
                device.setType(deviceType);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));

                // ip, port and username decrypt as one unit: if any of the three throws, the catch
                // overwrites all three with "", "37777" and "admin", including any already set, so
                // the device does not keep a mix of decrypted and fallback values.
                try {
                    String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String encryptPort = cursor.getString(cursor.getColumnIndex("port"));
                    String encryptUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                    String realPort = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPort);
                    String realName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptUserName);

                    device.setIp(realIp);
                    device.setPort(realPort);
                    device.setUserName(realName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                // The password decrypts in its own try, so a failure there leaves the address
                // fields untouched and simply leaves the password as "".
                String encryptPassWord = cursor.getString(cursor.getColumnIndex("password"));
                String realPassword = "";
                try {
                    realPassword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPassWord);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                device.setPassWord(realPassword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                // Flag columns count as true for any non-zero value here, so a stored 2 gives
                // true; getDeviceById3, getDeviceByUid, getDeviceByChannelId and getDeviceByIp
                // test == 1 instead, so the same stored 2 reads false there.
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
                allDevices.add(device);
            }
            if (cursor != null) {
                cursor.close();
            }
            return allDevices;
        }
    }

    /**
     * get all ? type devices, search the ip, port is encrypted
     */
    public List<Device> queryDevicesByType(int deviceType) {
        // Uses the same type-to-class mapping as getDevicesByType, but ip, port, username and
        // password are copied exactly as stored, without decryption. The isAlarm, isCloudLocal and
        // isFuckingKL columns are not read, so those fields keep the object's defaults.
        synchronized (DBHelper.getInstance()) {
            List<Device> allDevices = new ArrayList<Device>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where type =?", new String[]{String.valueOf(deviceType)});
                while (cursor.moveToNext()) {
                    Device device;
                    if (deviceType == 1) {

                        device = new DoorDevice();

                        DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                        if (null != setting){

                            ((DoorDevice)device).setSoundOnly(setting.getSoundOnly());
                            ((DoorDevice)device).setSubscribe(setting.getSubscribe());
                            ((DoorDevice)device).setmRoomNo(setting.getRoomNo());
                            ((DoorDevice)device).setmShowRoomNo(setting.getShowRoomNo());
                        }

                    } else if (deviceType==2||deviceType==3){
                        device=new AlarmBoxDevice();
                    }else {
                        device = new Device();
                    }
                    device.setType(deviceType);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    // These values stay in their encrypted form; a caller comparing them must also
                    // use the encrypted form, as getDeviceByIp and isIpExists do when they encrypt
                    // their input.
                    device.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                    device.setPort(cursor.getString(cursor.getColumnIndex("port")));
                    device.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                    device.setPassWord(cursor.getString(cursor.getColumnIndex("password")));
                    device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                    allDevices.add(device);
                }
            } catch (Exception e) {
                // An exception ends the loop, and the list is still returned after the finally
                // closes the cursor, holding the devices built before the failure.
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return allDevices;
        }
    }

    /**
     * get all ? type device ids
     */
    public List<Device> getDeviceIdsByType(int deviceType) {
        // Selects only the id column and returns plain Device objects carrying just the id and the
        // requested type, whatever that type is. A caller needing door, alarm-box or connection
        // fields must load each device again, for example through getDeviceById. On an error the
        // list holds the rows read before the failure.
        synchronized (DBHelper.getInstance()) {
            List<Device> allDevices = new ArrayList<Device>();
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT id FROM devices where type =?", new String[]{String.valueOf(deviceType)});
                while (cursor.moveToNext()) {
                    Device device = new Device();
                    device.setType(deviceType);
                    device.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    allDevices.add(device);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return allDevices;
        }

    }

    /**
     * insert device to db (devices table)
     */
    public boolean insertDevice(Device device) {
        // boo turns true only once the insert call returns without throwing; the row id that
        // insert returns is not examined, so true means only that no exception was seen.
        boolean boo = false;
        synchronized (DBHelper.getInstance()) {
            try {
                ContentValues localContentValues = new ContentValues();
                // type is written here but not by updateDevice, updateDeviceAll or any other
                // update in this class, so a device's stored type stays as it was at insert.
                localContentValues.put("type", device.getType());
                // All three encrypt calls run before any put, so if encrypting the port or
                // username throws, none of ip, port or username is added; the row is then inserted
                // without those columns and the method carries on with the password.
                try {
                    String realIp = device.getIp();
                    String realPort = device.getPort();
                    String realName = device.getUserName();

                    String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realIp);
                    String encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realPort);
                    String encryptUserName = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realName);

                    localContentValues.put("ip", encryptIp);
                    localContentValues.put("port", encryptPort);
                    localContentValues.put("username", encryptUserName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                String realPassword = device.getPassWord();
                // Password encryption sits in the outer try, so a failure here skips the insert
                // entirely and the method returns false.
                String encryptPassWord = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realPassword);

                localContentValues.put("password", encryptPassWord);
                localContentValues.put("devicename", device.getDeviceName());
                localContentValues.put("channelcount", device.getChannelCount());
                localContentValues.put("uid", device.getUid());
                localContentValues.put("devicetype", device.getDeviceType());
                localContentValues.put("isSupportPreview", device.isSupportPreview() ? 1 : 0);
                localContentValues.put("previewType", device.getPreviewType());
                localContentValues.put("playbackType", device.getPlaybackType());
                localContentValues.put("isAlarm", device.isAlarm() ? 1 : 0);
                localContentValues.put("isCloudLocal", device.getFromCloudLocal());
                localContentValues.put("isFuckingKL", device.getIsKL());

                // The empty string is passed as the null-column hack argument; the values are
                // never empty at this point because type is always put first.
                DBHelper.getInstance().getDatabase().insert("devices", "", localContentValues);
                boo = true;
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
                return boo;
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return boo;
            }

            // The door-detail write comes after the device row and outside the try, so it runs
            // only when the row insert raised no exception. A device with type 1 must be a
            // DoorDevice, otherwise the cast throws ClassCastException after the row has already
            // been stored.
            if (device.getType() == 1) {
                // The new row's id comes from DBHelper.getSequence for the devices table rather
                // than from insert's return value; holding the DBHelper lock keeps other locked
                // inserts from slipping in between the insert and this read.
                int newId = DBHelper.getInstance().getSequence("devices");
                DoorDevice doorDevice = (DoorDevice) device;
                DoorDetail doorSettings = new DoorDetail(newId, doorDevice.getSubscribe(), doorDevice.getSoundOnly(), doorDevice.getmRoomNo(), doorDevice.getmShowRoomNo());
                DoorDetailDao.getInstance().insert(doorSettings);
            }

            return boo;
        }
    }

    /**
     * delete a device via its id( delete in devices table)
     */
    public boolean deleteDevice(int deviceId) {

        // Removes, in this order, the device row, its channels and its door detail, all under one
        // lock. The door-detail delete runs for every type, and an unknown id makes the row delete
        // remove nothing. The method returns true whenever none of the three calls throws.
        synchronized (DBHelper.getInstance()) {
            DBHelper.getInstance().getDatabase().delete("devices", "id=?", new String[]{String.valueOf(deviceId)});
            ChannelDbManager.getInstance().deleteChannelsByDeviceId(deviceId);

            DoorDetailDao.getInstance().deleteByDeviceId(deviceId);

            return true;
        }
    }

    /**
     * update channelcount in devices table
     */
    public void updateChannelCount(int deviceId, int channelCount) {

        synchronized (DBHelper.getInstance()) {
            // The count is written as its decimal string, so 16 becomes "16". Unlike the port,
            // this column is stored unencrypted, and an unknown id simply updates zero rows.
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("channelcount", String.valueOf(channelCount));
            DBHelper.getInstance().getDatabase().update("devices", contentvalues, "id = ?", new String[]{String.valueOf(deviceId)});
        }
    }

    /**
     * update port in devices table
     */
    public void updatePort(int deviceId, int buffer) {

        synchronized (DBHelper.getInstance()) {
            // The int port is turned into its string and then encrypted, so 37777 is stored as the
            // ciphertext of "37777", the same form insertDevice uses for the port string, and
            // readers decrypt it back to "37777". Any failure in encryption or the update is
            // logged, and the row keeps its old value.
            try {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("port", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", String.valueOf(buffer)));
                DBHelper.getInstance().getDatabase().update("devices", localContentValues, "id = ?", new String[]{String.valueOf(deviceId)});
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * refresh/update device to db
     */
    public boolean updateDevice(Device device) {
        // Rewrites the stored fields of the row whose id equals device.getId(), leaving type,
        // isCloudLocal and isFuckingKL unchanged; updateDeviceAll is the same step plus those last
        // two columns. It returns false only when something throws before the update returns.
        boolean boo = false;

        synchronized (DBHelper.getInstance()) {
            try {
                ContentValues localContentValues = new ContentValues();
                // As in insertDevice, a failure encrypting ip, port or username drops all three
                // from the values, so those columns keep their previously stored contents while
                // the rest of the update still goes through.
                try {
                    String realIp = device.getIp();
                    String realPort = device.getPort();
                    String realName = device.getUserName();

                    String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realIp);
                    String encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realPort);
                    String encryptUserName = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realName);

                    localContentValues.put("ip", encryptIp);
                    localContentValues.put("port", encryptPort);
                    localContentValues.put("username", encryptUserName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                String realPassword = device.getPassWord();
                String encryptPassWord = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realPassword);

                localContentValues.put("password", encryptPassWord);
                localContentValues.put("devicename", device.getDeviceName());
                localContentValues.put("channelcount", device.getChannelCount());
                localContentValues.put("devicetype", device.getDeviceType());
                localContentValues.put("isSupportPreview", device.isSupportPreview() ? 1 : 0);
                localContentValues.put("previewType", device.getPreviewType());
                localContentValues.put("playbackType", device.getPlaybackType());
                localContentValues.put("isAlarm", device.isAlarm() ? 1 : 0);
                localContentValues.put("uid", device.getUid());
                DBHelper.getInstance().getDatabase().update("devices", localContentValues, "id=?", new String[]{String.valueOf(device.getId())});
                boo = true;
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
                return boo;
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return boo;
            }

            // For type 1 the door settings are rewritten under the device's own id. This runs only
            // after the row update raised nothing, and it needs the object to be a DoorDevice for
            // the cast to succeed.
            if (device.getType() == 1) {
                DoorDevice doorDevice = (DoorDevice) device;
                DoorDetail doorSettings = new DoorDetail(doorDevice.getId(), doorDevice.getSubscribe(), doorDevice.getSoundOnly(), doorDevice.getmRoomNo(), doorDevice.getmShowRoomNo());
                DoorDetailDao.getInstance().update(doorSettings);
            }

            return boo;
        }
    }

    /**
     * Rewrites only the four encrypted columns. The puts run one after another, so if encrypting
     * the port throws, the ip is already in the values and gets written, while port, username and
     * password keep their stored values. Exceptions from the update call itself are not caught
     * here.
     */
    public void updateCredentials(Device device) {
        synchronized (DBHelper.getInstance()) {
            ContentValues localContentValues = new ContentValues();
            try {
                localContentValues.put("ip", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getIp()));
                localContentValues.put("port", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getPort()));
                localContentValues.put("username", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getUserName()));
                localContentValues.put("password", Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", device.getPassWord()));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            DBHelper.getInstance().getDatabase().update("devices", localContentValues, "id=?", new String[]{String.valueOf(device.getId())});
        }
    }

    /**
     * Same as updateDevice but also writes isCloudLocal and isFuckingKL from the device. The door
     * detail for type 1 is still updated rather than inserted, so it must already exist for that
     * id to change anything.
     */
    public boolean updateDeviceAll(Device device) {
        boolean boo = false;

        synchronized (DBHelper.getInstance()) {
            try {
                ContentValues localContentValues = new ContentValues();
                try {
                    String realIp = device.getIp();
                    String realPort = device.getPort();
                    String realName = device.getUserName();

                    String encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realIp);
                    String encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realPort);
                    String encryptUserName = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realName);

                    localContentValues.put("ip", encryptIp);
                    localContentValues.put("port", encryptPort);
                    localContentValues.put("username", encryptUserName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                String realPassword = device.getPassWord();
                String encryptPassWord = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", realPassword);

                localContentValues.put("password", encryptPassWord);
                localContentValues.put("devicename", device.getDeviceName());
                localContentValues.put("channelcount", device.getChannelCount());
                localContentValues.put("devicetype", device.getDeviceType());
                localContentValues.put("isSupportPreview", device.isSupportPreview() ? 1 : 0);
                localContentValues.put("previewType", device.getPreviewType());
                localContentValues.put("playbackType", device.getPlaybackType());
                localContentValues.put("isAlarm", device.isAlarm() ? 1 : 0);
                localContentValues.put("uid", device.getUid());
                localContentValues.put("isCloudLocal", device.getFromCloudLocal());
                localContentValues.put("isFuckingKL", device.getIsKL());
                DBHelper.getInstance().getDatabase().update("devices", localContentValues, "id=?", new String[]{String.valueOf(device.getId())});
                boo = true;
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
                return boo;
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return boo;
            }

            if (device.getType() == 1) {
                DoorDevice doorDevice = (DoorDevice) device;
                DoorDetail doorSettings = new DoorDetail(doorDevice.getId(), doorDevice.getSubscribe(), doorDevice.getSoundOnly(), doorDevice.getmRoomNo(), doorDevice.getmShowRoomNo());
                DoorDetailDao.getInstance().update(doorSettings);
            }

            return boo;
        }
    }

    /**
     * Stores the int as given. The readers treat exactly 1 as true, so passing 2 here makes
     * getDeviceById3 report hasVTO as false. Returns true unless the update throws.
     */
    public boolean updateHasVTO(int hasVTO,int did){
        synchronized (DBHelper.getInstance()){
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("hasVTO",hasVTO);
            DBHelper.getInstance().getDatabase().update("devices", localContentValues, "id=?", new String[]{String.valueOf(did)});
            return true;
        }
    }

    /**
     * Writes the password column exactly as passed, with no encryption step. Every reader in this
     * class runs that column through Aes256Utiles.decrypt before use, whereas the other writers
     * here encrypt the password before storing it.
     */
    public boolean updatePassword(String password,int did){
        synchronized (DBHelper.getInstance()){
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("password", password);
            DBHelper.getInstance().getDatabase().update("devices", localContentValues, "id=?", new String[]{String.valueOf(did)});
            return true;
        }
    }

   	/* select a device via its id. two ways: 1.db 2.cloud account */

    public Device getDeviceById3(int deviceId) {
        /* search in db, if >= 1000000, then search in cloud account table */

        Device device = null;
        // Ids from 1000000 upward refer to cloud-account devices: the offset is subtracted before
        // the lookup, so 1000042 reads cloud device 42, while 999999 and below are read from the
        // local table.
        if (deviceId >= 1000000) {
            String userName;

            // The cloud DeviceDao is opened for the username from the account provider; this
            // branch runs without the DBHelper lock because it never touches the local devices
            // table.
            userName = ProviderLocator.getAccountProvider().getUsername(3);

            DeviceEntity entity = DeviceDao.getInstance(context, userName).getDeviceById(deviceId - 1000000);
            device = entity.toDevice();
            // Cloud passwords use a different scheme from local rows: they are decrypted by
            // Easy4IpComponentApi with the cloud provider's password key, replacing whatever
            // password toDevice had set.
            device.setPassWord(Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getCloudProvider().getPasswordKey(), entity.getPassWord()));
            return device;
        } else {
            synchronized (DBHelper.getInstance()) {
                // Returns null when no local row has this id. If several rows did match, each
                // would build a fresh object and the last one read would be returned.
                Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where id = ?", new String[]{String.valueOf(deviceId)});
                while (cursor.moveToNext()) {
                    // Because the caller gives only an id, the class is chosen from the row's own
                    // type column, unlike the list readers that use their deviceType argument.
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    if (type == 1) {
                        device = new DoorDevice();

                        DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                        if (null != setting){
                            ((DoorDevice) device).setSoundOnly(setting.getSoundOnly());
                            ((DoorDevice) device).setSubscribe(setting.getSubscribe());
                            ((DoorDevice) device).setmRoomNo(setting.getRoomNo());
                            ((DoorDevice) device).setmShowRoomNo(setting.getShowRoomNo());
                        }

                    } else if (type==2||type==3){
                        device =new AlarmBoxDevice();
                    }else {
                        device = new Device();
                    }
                    device.setType(type);

                    int myDeviceId = cursor.getInt(cursor.getColumnIndex("id"));
                    device.setId(myDeviceId);

                    try {
                        String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                        String encryptPort = cursor.getString(cursor.getColumnIndex("port"));
                        String encryptUserName = cursor.getString(cursor.getColumnIndex("username"));

                        String realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                        String realPort = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPort);
                        String realName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptUserName);

                        device.setIp(realIp);
                        device.setPort(realPort);

                        // Logs the decrypted and stored port only when both are non-empty; this
                        // log line does not change the device being built.
                        if((!TextUtils.isEmpty(realPort)&&!TextUtils.isEmpty(encryptPort))){
                            LogHelper.i("jdoe", "realPort:"+realPort+"  encryptPort:"+encryptPort, null);
                        }

                        device.setUserName(realName);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        device.setIp("");
                        device.setPort("37777");
                        device.setUserName("admin");
                    }

                    String encryptPassWord = cursor.getString(cursor.getColumnIndex("password"));
                    String realPassword = "";
                    try {
                        realPassword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPassWord);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    device.setPassWord(realPassword);
                    device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                    device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                    device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                    device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                    // Flags here are true only for exactly 1, while the list readers accept any
                    // non-zero value. hasVTO is read only by the single-device readers, so devices
                    // from the list methods keep its default.
                    device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
                    device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
                    device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1);
                    device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                    device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return device;
        }
    }

    /**
     * Same row mapping as the local branch of getDeviceById3, but keyed by uid and without the
     * cloud id range. Types 2 and 3 come back as plain Device objects here, not AlarmBoxDevice. No
     * match returns null, and when several rows share a uid the last row read wins. A null uid
     * goes through String.valueOf(Object) and is searched as the text "null".
     */
    public Device getDeviceByUid(String uid) {
        synchronized (DBHelper.getInstance()) {
            Device device = null;
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where uid = ?", new String[]{String.valueOf(uid)});
            while (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                if (type == 1) {
                    device = new DoorDevice();

                    DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                    if (null != setting){
                        ((DoorDevice) device).setSoundOnly(setting.getSoundOnly());
                        ((DoorDevice) device).setSubscribe(setting.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(setting.getRoomNo());
                        ((DoorDevice) device).setmShowRoomNo(setting.getShowRoomNo());
                    }
                } else {
                    device = new Device();
                }
                device.setType(type);

                int myDeviceId = cursor.getInt(cursor.getColumnIndex("id"));
                device.setId(myDeviceId);


                try {
                    String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String encryptPort = cursor.getString(cursor.getColumnIndex("port"));
                    String encryptUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                    String realPort = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPort);
                    String realName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptUserName);

                    device.setIp(realIp);
                    device.setPort(realPort);
                    device.setUserName(realName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }

                String encryptPassWord = cursor.getString(cursor.getColumnIndex("password"));
                String realPassword = "";
                try {
                    realPassword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPassWord);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                device.setPassWord(realPassword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
                device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
                device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1);
                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
            }
            if (cursor != null) {
                cursor.close();
            }
            return device;
        }
    }

    /**
     * search device via channel id
     */
    public Device getDeviceByChannelId(int channelId) {

      synchronized (DBHelper.getInstance()) {
          Device device = null;
          // The subquery finds the owning device id in the channels table. An unknown channel
          // makes the subquery NULL, which equals no id, so the method returns null. Because it
          // uses if rather than while, only the first row is read.
          Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices WHERE id = (SELECT did FROM channels WHERE id = ?)", new String[]{String.valueOf(channelId)});
          if (cursor.moveToNext()) {
              int type = cursor.getInt(cursor.getColumnIndex("type"));
              if (type == 1) {
                  device = new DoorDevice();

                  DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                  if (null != setting){

                      ((DoorDevice) device).setSoundOnly(setting.getSoundOnly());
                      ((DoorDevice) device).setSubscribe(setting.getSubscribe());
                      ((DoorDevice) device).setmRoomNo(setting.getRoomNo());
                      ((DoorDevice) device).setmShowRoomNo(setting.getShowRoomNo());
                  }

              } else if (type==2||type==3){
                  device =new AlarmBoxDevice();
              }else {
                  device = new Device();
              }
              device.setType(type);

              int myDeviceId = cursor.getInt(cursor.getColumnIndex("id"));
              device.setId(myDeviceId);


              try {
                  String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                  String encryptPort = cursor.getString(cursor.getColumnIndex("port"));
                  String encryptUserName = cursor.getString(cursor.getColumnIndex("username"));

                  String realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                  String realPort = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPort);
                  String realName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptUserName);

                  device.setIp(realIp);
                  device.setPort(realPort);
                  device.setUserName(realName);
              } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
                  device.setIp("");
                  device.setPort("37777");
                  device.setUserName("admin");
              }

              String encryptPassWord = cursor.getString(cursor.getColumnIndex("password"));
              String realPassword = "";
              try {
                  realPassword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPassWord);
              } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
              }

              device.setPassWord(realPassword);
              device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
              device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
              device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
              device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
              device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
              device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
              device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
              device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
              device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1);
              device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
              device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
          }
          if (cursor != null) {
              cursor.close();
          }

          return device;
      }
    }

    /**
     * The ip is matched in its encrypted form: the input is encrypted with the same key and
     * compared to the stored column text, so a row is found only when encrypt gives the same
     * output for the same input each time. If encryption throws, the search uses "" and matches
     * only rows whose ip column is exactly empty. When several devices share an ip, the last row
     * read is returned.
     */
    public Device getDeviceByIp(String inputIp) {
        synchronized (DBHelper.getInstance()) {
            Device device = null;
            String encryptInputIp = "";
            try {
                encryptInputIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", inputIp);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("select * from devices where ip = ?", new String[]{encryptInputIp});
            while (cursor.moveToNext()) {

                int type = cursor.getInt(cursor.getColumnIndex("type"));

                if (type == 1) {
                    device = new DoorDevice();

                    DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                    if (null != setting) {
                        ((DoorDevice) device).setSoundOnly(setting.getSoundOnly());
                        ((DoorDevice) device).setSubscribe(setting.getSubscribe());
                        ((DoorDevice) device).setmRoomNo(setting.getRoomNo());
                        ((DoorDevice) device).setmShowRoomNo(setting.getShowRoomNo());
                    }

                } else if (type==2||type==3){
                    device =new AlarmBoxDevice();
                }else {
                    device = new Device();
                }

                device.setType(type);
                int myDeviceId = cursor.getInt(cursor.getColumnIndex("id"));
                device.setId(myDeviceId);


                try {
                    String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String encryptPort = cursor.getString(cursor.getColumnIndex("port"));
                    String encryptUserName = cursor.getString(cursor.getColumnIndex("username"));

                    String realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                    String realPort = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPort);
                    String realName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptUserName);

                    device.setIp(realIp);
                    device.setPort(realPort);
                    device.setUserName(realName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }


                String encryptPassWord = cursor.getString(cursor.getColumnIndex("password"));
                String realPassword = "";
                try {
                    realPassword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPassWord);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                device.setPassWord(realPassword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) == 1);
                device.setHasVTO(cursor.getInt(cursor.getColumnIndex("hasVTO")) == 1);
                device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) == 1);
                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));

            }
            if (cursor != null) {
                cursor.close();
            }

            return device;
        }

    }

    public List<Device> searchDevicesByName(String deviceName, int deviceType) {
        synchronized (DBHelper.getInstance()) {
            List<Device> allDevices = new ArrayList<Device>();
            // The name is wrapped in % on both ends, so "cam" matches "Front cam 2". Any % or _
            // inside the argument also act as LIKE wildcards, and SQLite's LIKE ignores case for
            // ASCII letters by default. The rest mirrors getDevicesByType, including choosing the
            // class from the deviceType argument.
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices where devicename LIKE ?"  + " and " + "type =?", new String[]{"%" +deviceName+ "%", String.valueOf(deviceType)});
            while (cursor.moveToNext()) {
                Device device;
                if (deviceType == 1) {

                    device = new DoorDevice();

                    DoorDetail setting = DoorDetailDao.getInstance().getByDeviceId(cursor.getInt(cursor.getColumnIndex("id")));

                    if (null != setting){

                        ((DoorDevice)device).setSoundOnly(setting.getSoundOnly());
                        ((DoorDevice)device).setSubscribe(setting.getSubscribe());
                        ((DoorDevice)device).setmRoomNo(setting.getRoomNo());
                        ((DoorDevice)device).setmShowRoomNo(setting.getShowRoomNo());
                    }

                } else if (deviceType==2||deviceType==3){
                    device=new AlarmBoxDevice();
                }else {
                    device = new Device();
                }
                device.setType(deviceType);
                device.setId(cursor.getInt(cursor.getColumnIndex("id")));

                try {
                    String realIp;
                    String realPort;
                    String realName;

                    String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                    String encryptPort = cursor.getString(cursor.getColumnIndex("port"));
                    String encryptUserName = cursor.getString(cursor.getColumnIndex("username"));
                    realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                    realPort = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPort);
                    realName = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptUserName);

                    device.setIp(realIp);
                    device.setPort(realPort);
                    device.setUserName(realName);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    device.setIp("");
                    device.setPort("37777");
                    device.setUserName("admin");
                }


                String encryptPassWord = cursor.getString(cursor.getColumnIndex("password"));
                String realPassword = "";
                try {
                    realPassword = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptPassWord);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                device.setPassWord(realPassword);
                device.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                device.setChannelCount(cursor.getInt(cursor.getColumnIndex("channelcount")));
                device.setPreviewType(cursor.getInt(cursor.getColumnIndex("previewType")));
                device.setPlaybackType(cursor.getInt(cursor.getColumnIndex("playbackType")));
                device.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                device.setDeviceType(cursor.getInt(cursor.getColumnIndex("devicetype")));
                device.setSupportPreview(cursor.getInt(cursor.getColumnIndex("isSupportPreview")) != 0);
                device.setAlarm(cursor.getInt(cursor.getColumnIndex("isAlarm")) != 0);
                device.setFromCloudLocal(cursor.getInt(cursor.getColumnIndex("isCloudLocal")));
                device.setIsKL(cursor.getInt(cursor.getColumnIndex("isFuckingKL")));
                allDevices.add(device);
            }
            if (cursor != null) {
                cursor.close();
            }

            return allDevices;
        }
    }

    /**
     * @return devicename by id
     */
    public String getDeviceName(int deviceId) {
        // Returns "" when no row has the id or the query fails. The device name column is stored
        // in plain text, so it needs no decryption.
        synchronized (DBHelper.getInstance()) {
            String devicename = "";
            Cursor cursor = null;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT devicename FROM devices WHERE id = ?", new String[]{String.valueOf(deviceId)});
                while (cursor.moveToNext()) {
                    devicename = cursor.getString(cursor.getColumnIndex("devicename"));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return devicename;
        }
    }

    /**
     * check devicename exist or not . true: exist, false: not exist
     */
    public boolean isDeviceNameExists(String name, int type) {
        synchronized (DBHelper.getInstance()) {
            // count(*) yields exactly one row, so the loop body runs once. The match is exact
            // under SQLite's default case-sensitive = comparison and limited to one type, so the
            // same name stored under another type reports false.
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM devices WHERE devicename = ? and type = ?", new String[]{name, String.valueOf(type)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * check device id exist or not . true: exist, false: not exist
     */
    public boolean isDeviceIdExists(int deviceId) {
        synchronized (DBHelper.getInstance()) {
            // Checks only the local table, so ids in the cloud range that getDeviceById3 accepts
            // report false here unless a local row happens to carry the same number.
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM devices WHERE id = ?", new String[]{String.valueOf(deviceId)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Both values are encrypted and compared with the stored ciphertext, so a match needs this ip
     * and this port in the same row and of the same type. Any failure, in encryption or in the
     * query, is logged and reported as false, meaning the pair is treated as not existing.
     */
    public boolean isIpPortExists(String ip, String port, int type) {
        synchronized (DBHelper.getInstance()) {
            String encryptIp;
            String encryptPort;

            try {
                encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);
                Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM devices WHERE ip = ? and port = ? and type = ?", new String[]{encryptIp, encryptPort, String.valueOf(type)});
                while (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        cursor.close();
                        return true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }catch (Exception exception){
                ThrowableExtension.printStackTrace(exception);
            }
            return false;
        }
    }

    /**
     * True when, within the type, either the name is taken or the ip and port pair is. For
     * example, a new device named "Gate" at an unused address still reports true if another device
     * of that type is already named "Gate".
     */
    public boolean isNameOrIpPortExists(String name, String ip, String port, int type) {
        synchronized (DBHelper.getInstance()) {
            String encryptIp;
            String encryptPort;

            try {
                encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                encryptPort = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", port);
                Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM devices WHERE (devicename = ? or (ip = ? and port = ?)) and type = ?", new String[]{name, encryptIp, encryptPort, String.valueOf(type)});
                while (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        cursor.close();
                        return true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }catch (Exception exception){
                ThrowableExtension.printStackTrace(exception);
            }
            return false;
        }
    }

    /**
     * Unlike isNameOrIpPortExists, there is no type filter and no port: any device of any type
     * with this name, or with this ip on any port, gives true. Encryption or query failures give
     * false.
     */
    public boolean isNameOrIpExists(String name, String ip) {

        synchronized (DBHelper.getInstance()) {

            String encryptIp;
            try {
                encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM devices WHERE (devicename = ? or ip = ? )", new String[]{name, encryptIp});
                while (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        cursor.close();
                        return true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }catch (Exception exception){
                ThrowableExtension.printStackTrace(exception);
            }
            return false;
        }
    }

    /**
     * check ip exist or not . true: exist, false: not exist
     */
    public boolean isIpExists(String ip) {

        synchronized (DBHelper.getInstance()) {

            String encryptIp;
            try {
                // The ip is compared in encrypted form across every type and every port; a failure
                // in encryption or the query returns false.
                encryptIp = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", ip);
                Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT count(*) FROM devices WHERE ip = ?", new String[]{encryptIp});
                while (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        cursor.close();
                        return true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }catch (Exception exception){
                ThrowableExtension.printStackTrace(exception);
            }
            return false;

        }
    }

    /**
     * Fills in defaults before storing: one channel, a fresh random UUID as uid, preview type 1
     * and playback type 2, overwriting whatever the caller set. The device is then inserted, and
     * when the sequence yields an id, one named channel and the alarm channels are created for it.
     * Exceptions are caught and dropped without logging, and the method returns nothing, so the
     * caller gets no signal of failure.
     */
    public void addDevice(Device device, String ch,String channelSts) {
        synchronized (DBHelper.getInstance()) {
            try {
                UUID uuid = UUID.randomUUID();
                device.setChannelCount(1);
                device.setUid(uuid.toString().trim());
                device.setPreviewType(1);
                device.setPlaybackType(2);
                // insertDevice takes the DBHelper lock again. Java monitors are reentrant, so the
                // nested lock already held here does not block.
                DeviceDbManager.getInstance().insertDevice(device);
                // The id is read from the devices sequence right after the insert while this
                // method still holds the lock; a result of -1 skips all channel setup.
                int id = DBHelper.getInstance().getSequence("devices");
                if (id != -1) {
                    // Builds the single channel name from the ch prefix and a two-digit number, so
                    // ch "Channel" gives "Channel 01"; Locale.US keeps the digits in ASCII
                    // whatever the device locale.
                    String name = String.format(Locale.US, "%s %02d", ch, 1);
                    ChannelDbManager.getInstance().addChannels(id, new String[]{name});
                    // The alarm channels are created with the fixed argument 20 and the caller's
                    // channelSts string, both handed to AlarmChannelDao unchanged.
                    AlarmChannelDao.getInstance().insertChannels(id,20,channelSts);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Finds the lowest positive i such that defaultName followed directly by i is not yet a name
     * of this type. The LIKE prefix only narrows the candidates and equality is checked in Java,
     * so a stored "Cam1x" does not block "Cam1". Example: with "Cam1", "Cam2" and "Cam10" stored,
     * i=1 and i=2 match, i=3 does not, so the result is "Cam3". Returns null if the query throws.
     */
    public String generateUniqueDeviceName(String defaultName, int type) {

        List<String> sameNames = new ArrayList<>();
        String queryStatement = "SELECT devicename FROM devices where type = ? and devicename like ?";
        Cursor cursor = null;
        try {
            cursor = DBHelper.getInstance().getDatabase().rawQuery(queryStatement, new String[]{String.valueOf(type), defaultName + "%"});
            while (cursor.moveToNext()) {
                sameNames.add(cursor.getString(cursor.getColumnIndex("devicename")));
            }
            int i = 1;
            String selectName;
            while (true) {
                selectName = defaultName + i;
                boolean isSame = false;
                // Each pass scans the whole list without stopping at the first match, so with n
                // consecutive names taken starting at 1, the loop makes about n squared
                // comparisons before it finds a free number.
                for (String name : sameNames) {
                    selectName = defaultName + i;
                    // String.equals is case-sensitive while SQLite's LIKE is not for ASCII
                    // letters, so a stored "cam1" is fetched by the query but does not block
                    // "Cam1".
                    if (name.equals(selectName)) {
                        isSame = true;
                    }
                }
                if (isSame) {
                    i++;
                } else {
                    break;
                }
            }
            return selectName;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * True only when the ip equals one fixed address literal and the port is the string "37777". A
     * null device gives false, but a device whose ip or port is null throws NullPointerException
     * from equals. The database is not consulted.
     */
    public boolean isCloudDevice(Device device) {
        if (null == device) return false;

        if (device.getIp().equals("203.0.113.65") && device.getPort().equals("37777")) {
            return true;
        }
        return false;
    }


    /*
    * int 0 not exist
    * */
    public int getDeviceTypeByUid(String uid) {
        // Returns the type column, not devicetype, with 0 as the not-found value, so the result
        // can only tell found from missing as long as no stored row has type 0. If several rows
        // share the uid, the last one read wins, and a failed query also gives 0.
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = null;
            int devicetype = 0; //0 means haven't the device in db;
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT type FROM devices where uid = ?", new String[]{uid});
                while (cursor.moveToNext()) {
                    devicetype = cursor.getInt(cursor.getColumnIndex("type"));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return devicetype;
        }
    }

    /**
     * Returns the decrypted ip, or "" when no row matches. If decryption throws on a row, the
     * catch ends the loop and the value from the last row decrypted before it, or "", is returned.
     */
    public String getDeviceIpByUid(String uid){
        synchronized (DBHelper.getInstance()) {
            Cursor cursor = null;
            String tpIp = "";
            try {
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT ip FROM devices where uid = ?", new String[]{uid});
                String realIp;
                while (cursor.moveToNext()) {
                    String encryptIp = cursor.getString(cursor.getColumnIndex("ip"));
                    realIp = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", encryptIp);
                    tpIp = realIp;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return tpIp;
        }
    }


    /**
     * get device type by channel id
     */
    public int getDeviceTypeByChannelId(int channelId) {
        synchronized (DBHelper.getInstance()) {
            int type = 0;
            Cursor cursor = null;
            try {
                // Uses the same channel-to-device subquery as getDeviceByChannelId but reads only
                // the type; 0 means the channel or its device was not found, or the query failed.
                cursor = DBHelper.getInstance().getDatabase().rawQuery("SELECT * FROM devices WHERE id = (SELECT did FROM channels WHERE id = ?)", new String[]{String.valueOf(channelId)});
                while (cursor.moveToNext()) {
                    type = cursor.getInt(cursor.getColumnIndex("type"));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return type;
        }
    }

    // The names below are those that the screens and modules call; each hands on to the query
    // above that does the work.

    public Device getDeviceById(int deviceId) {
        // Goes through getDeviceById3, so any id from 1000000 up is read from the cloud account
        // instead of the local table.
        return getDeviceById3(deviceId);
    }

    public Device getDevice(int deviceId) {
        // Same routing as getDeviceById; both reach the same lookup and return null for a local id
        // that has no row.
        return getDeviceById3(deviceId);
    }

    public boolean hasDevice(int deviceId) {
        // Checks only the local table, so a cloud-range id that getDevice can load may still
        // report false here.
        return isDeviceIdExists(deviceId);
    }

    /**
     * Exact, case-sensitive name match within the given type.
     */
    public boolean isNameExist(String name, int type) {
        return isDeviceNameExists(name, type);
    }

    public boolean isDeviceExist(String ip, String port, int type) {
        // Takes the plain ip and port and matches their encrypted forms; a false result also
        // covers encryption or query failures.
        return isIpPortExists(ip, port, type);
    }

    public String getDefaultName(String defaultName, int type) {
        // Can return null when the name query fails, so callers need to handle a null name.
        return generateUniqueDeviceName(defaultName, type);
    }

    public List<Device> queryDevicesLikeName(String deviceName, int deviceType) {
        // Substring search on the device name within the type, with % and _ in the argument acting
        // as wildcards.
        return searchDevicesByName(deviceName, deviceType);
    }

    /** Stores a device as given (a door station with its door settings): the door screen's name for insertDevice. */
    public boolean addDevice(Device device) {
        // Unlike the three-argument addDevice, this sets no defaults and creates no channels; the
        // device is stored with the uid, channel count and preview and playback types it already
        // holds.
        return insertDevice(device);
    }
}
