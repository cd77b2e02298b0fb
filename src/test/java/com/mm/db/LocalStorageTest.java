/*
 * Runs the app's local database through its storage layer on Robolectric's SQLite. Each test
 * begins with the same startup sequence in start(), then writes and reads records through
 * DeviceDbManager, ChannelDbManager, GroupDao, AlarmBoxDao, DevicePolicyDao and PushMsgDao.
 * DBHelper is one shared singleton. start() closes it after creating the tables, and the calls
 * that follow rely on it opening again when used. stop() closes it once more, so no test inherits
 * an open handle.
 */
package com.mm.db;

import android.app.Application;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database (devicechannel.db) as the app uses it: opened and given its phone tables at
 * start, then devices, channels, groups, door settings, device policies and push messages kept
 * through DeviceDbManager and the DAOs, on Robolectric's real SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Before
    public void start() {
        // What MyApplication.onCreate does at every start (the app has done it once already).
        Application app = RuntimeEnvironment.getApplication();
        // The order init, openDefault, createTables, close is kept as in the app. Calling start()
        // a second time on existing tables must be harmless.
        DBHelper.getInstance().init(app);
        DBHelper.getInstance().openDefault();
        DBHelper.getInstance().createTables(app, DBHelper.DB_TYPE.PHONE);
        // After this the helper holds no open connection, so each test's first DAO or getDatabase
        // call works on a reopened one.
        DBHelper.getInstance().close();
    }

    @After
    public void stop() {
        // Runs after every test, including failed ones, so the shared singleton never carries an
        // open handle into the next test.
        DBHelper.getInstance().close();
    }

    /**
     * The password is built from the name, so "Hall" gives "pw-Hall", the plain value the
     * encryption test compares with the raw column.
     */
    private static Device device(String name, String ip) {
        Device device = new Device();
        device.setDeviceName(name);
        device.setIp(ip);
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("pw-" + name);
        device.setChannelCount(2);
        return device;
    }

    @Test
    public void startBuildsTheSchemaAndKeepsDevicePolicies() {
        // The helper was closed by start(), so this also checks that getDatabase reopens it;
        // createTables leaves the database at version 118.
        assertEquals(118, DBHelper.getInstance().getDatabase().getVersion());
        // A second start finds the tables and leaves them alone.
        start();
        DevicePolicyDao.getInstance().save("SN0001", 1);
        DevicePolicyDao.getInstance().save("SN0002", 2);
        // A second save for SN0001 replaces its strategy 1 with 3 instead of adding a row, so two
        // rows remain, not three.
        DevicePolicyDao.getInstance().save("SN0001", 3);
        // Closing before the read makes getAll work on a fresh connection and see only committed
        // rows.
        DBHelper.getInstance().close();

        List<DevicePolicy> policies = DevicePolicyDao.getInstance().getAll();
        assertEquals(2, policies.size());
        for (DevicePolicy policy : policies) {
            // SN0001 must read 3 from its last save, and SN0002 its only value, 2.
            assertEquals(policy.getSn().equals("SN0001") ? 3 : 2, policy.getStrategy());
        }
    }

    @Test
    public void anOldDatabaseWithAnEmptyGroupIsUpgradedInFull() {
        // An install from before the upgrades, holding a group without channels and one with two.
        RuntimeEnvironment.getApplication().deleteDatabase("devicechannel.db");
        // With the file deleted, getDatabase starts an empty database, and the old groups table is
        // created by hand as the only table.
        android.database.sqlite.SQLiteDatabase db = DBHelper.getInstance().getDatabase();
        db.execSQL("CREATE TABLE groups(id INTEGER PRIMARY KEY autoincrement,name VARCHAR,channelMap VARCHAR)");
        // A group with a NULL channelMap is the edge case the upgrade must get through without
        // failing.
        db.execSQL("INSERT INTO groups(name) VALUES('Empty')");
        db.execSQL("INSERT INTO groups(name,channelMap) VALUES('Yard','3&a,5&b')");
        // createTables must recognise this old layout and bring it up to the current schema,
        // adding columns and rewriting stored data.
        DBHelper.getInstance().createTables(RuntimeEnvironment.getApplication(), DBHelper.DB_TYPE.PHONE);

        assertTrue(DatabaseUpgrader.getInstance().tableHasColumn("devices", "devicetype"));
        Cursor raw = db.rawQuery("SELECT channelMap FROM groups WHERE name = 'Yard'", null);
        raw.moveToFirst();
        // Only the id before each '&' is kept, so '3&a,5&b' becomes '3,5'.
        assertEquals("3,5", raw.getString(0));
        raw.close();
    }

    @Test
    public void devicesAreStoredEncryptedWithTheirChannelsAndGroups() {
        DeviceDbManager devices = DeviceDbManager.getInstance();
        assertTrue(devices.insertDevice(device("Hall", "192.0.2.7")));
        // insertDevice returns only a boolean, so the new row's id is read from the table's
        // sequence.
        int id = DBHelper.getInstance().getSequence("devices");
        // Channels are numbered by their position in the array, so "Door" is 0 and "Yard" is 1.
        ChannelDbManager.getInstance().addChannels(id, new String[]{"Door", "Yard"});

        Device read = devices.getDeviceById(id);
        assertEquals("192.0.2.7", read.getIp());
        assertEquals("37777", read.getPort());
        assertEquals("pw-Hall", read.getPassWord());
        // Reading the columns directly skips the manager's decoding: ip and password differ from
        // the plain values that getDeviceById returned.
        Cursor raw = DBHelper.getInstance().getDatabase().rawQuery("SELECT ip, password FROM devices WHERE id = ?", new String[]{String.valueOf(id)});
        raw.moveToFirst();
        assertNotEquals("192.0.2.7", raw.getString(0));
        assertNotEquals("pw-Hall", raw.getString(1));
        raw.close();
        // The lookup takes the plain address and port and still finds the row, although the column
        // holds another form.
        assertTrue(devices.isIpPortExists("192.0.2.7", "37777", 0));
        // "Hall" is already taken, so a counter is appended and "Hall1" comes back.
        assertEquals("Hall1", devices.generateUniqueDeviceName("Hall", 0));

        List<ChannelInfo> channels = ChannelDbManager.getInstance().getChannelsByDeviceId(id);
        assertEquals(2, channels.size());
        assertEquals("Yard", channels.get(1).getName());
        assertEquals(1, channels.get(1).getNum());
        // This walks from a channel's own row id back to the device that owns it.
        assertEquals(id, devices.getDeviceByChannelId(channels.get(1).getId()).getId());

        // A re-login with three channels renames and adds; with one it drops the rest.
        ChannelDbManager.getInstance().updateChannelNames(id, new String[]{"A", "B", "C"});
        // Three names over two stored channels rename the two and add a third.
        assertEquals(3, ChannelDbManager.getInstance().getChannelCount(id));
        ChannelDbManager.getInstance().updateChannelNames(id, new String[]{"Only"});
        assertEquals("Only", ChannelDbManager.getInstance().getChannel(id, 0).getName());
        // A single name keeps only channel 0; channel 1 is removed, so its lookup gives null.
        assertNull(ChannelDbManager.getInstance().getChannel(id, 1));

        GroupInfo group = new GroupInfo();
        group.setName("Favourites");
        int channelId = ChannelDbManager.getInstance().getChannel(id, 0).getId();
        // The group stores channel ids. Reading it back maps each id to "device - channel", here
        // "Hall - Only".
        GroupDao.getInstance().insertWithChannels(group, Arrays.asList(channelId), RuntimeEnvironment.getApplication(), "user");
        GroupInfo saved = GroupDao.getInstance().getGroupByName("Favourites", RuntimeEnvironment.getApplication(), "user");
        assertEquals("Hall - Only", saved.getChannelMap().get(channelId));
        assertTrue(GroupDao.getInstance().isNameTaken("Favourites"));

        // Deleting the device also removes its channels, which the count of 0 then shows.
        devices.deleteDevice(id);
        assertNull(devices.getDeviceById(id));
        assertEquals(0, ChannelDbManager.getInstance().getChannelCount(id));
    }

    @Test
    public void doorStationsKeepTheirSettingsAndAlarmBoxesTheirParts() {
        // Type 1 with door-station fields such as room number and sound-only, which a plain Device
        // does not have.
        DoorDevice door = new DoorDevice();
        door.setType(1);
        door.setDeviceName("Gate");
        door.setIp("192.0.2.9");
        door.setPort("37777");
        door.setUserName("admin");
        door.setPassWord("pw");
        door.setmRoomNo("1201");
        door.setSoundOnly(1);
        DeviceDbManager.getInstance().insertDevice(door);

        // The type query must rebuild the row as a DoorDevice with those fields, or the cast below
        // fails.
        List<Device> doors = DeviceDbManager.getInstance().getDevicesByType(1);
        assertEquals(1, doors.size());
        DoorDevice read = (DoorDevice) doors.get(0);
        assertEquals("1201", read.getmRoomNo());
        assertEquals(1, read.getSoundOnly());

        AlarmPart part = new AlarmPart();
        part.setAlarmboxsn("BOX1");
        part.setSnName("PIR-7");
        part.setChannelID(4);
        part.setModeState(2);
        AlarmBoxDao.getInstance().savePart(part);
        part.setModeState(6);
        // The second save of the same part updates its row, so one part remains and it carries
        // mode 6.
        AlarmBoxDao.getInstance().savePart(part);
        assertEquals(1, AlarmBoxDao.getInstance().queryPartsByAlarmBoxSn("BOX1").size());
        assertEquals(6, AlarmBoxDao.getInstance().getAlarmPart("BOX1", 4).getModeState());
        // The box serial is passed here, and all its parts go, so the lookup by sensor name then
        // finds nothing.
        AlarmBoxDao.getInstance().deleteByIp("BOX1");
        assertNull(AlarmBoxDao.getInstance().queryPartBySn("PIR-7"));
    }

    @Test
    public void pushMessagesKeepTheirUnreadFlagUntilCleared() {
        PushMsgDao messages = PushMsgDao.getInstance();
        PushMsgHolder holder = new PushMsgHolder();
        holder.setDevName("Hall");
        holder.setAlarmType("VideoMotion");
        holder.setBelongType(0);
        // A newly inserted message is stored unread, so hasUnread becomes true.
        messages.insert(holder);
        assertTrue(messages.hasUnread());

        PushMsgHolder stored = messages.queryByType(0).get(0);
        assertEquals("Hall", stored.getDevName());
        assertFalse(stored.isMsgRead());
        // The id comes from the stored copy, because insert assigns it and the holder passed in
        // does not carry it.
        messages.markRead(stored.getMessageId());
        assertFalse(messages.hasUnread());
        assertTrue(messages.queryByType(0).get(0).isMsgRead());

        // After deleteAll the count is 0, and not just the unread flag cleared.
        messages.deleteAll();
        assertEquals(0, messages.getCount());
    }
}
