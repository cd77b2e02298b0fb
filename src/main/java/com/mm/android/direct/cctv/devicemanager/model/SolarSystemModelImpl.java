/*
 * Builds the solar component list of the stored device on a new thread and posts it to the
 * handler. It logs in to the device to judge whether the device answers, then reads the device's
 * channels from the channel database. It makes one SolarSystemItem per channel and attaches every
 * channel name to each item, so the rename check can compare against them all. setDevice must be
 * called before requestDevices.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The solar components of a device are its channels, each under its stored name and number. They
 * are on line when the device answers a login, off line otherwise; the message's arg1 is 0 when
 * the device answered, -1 when not.
 */
public class SolarSystemModelImpl implements SolarSystemModel {

    /**
     * The what of the result message; obj is the ArrayList of items.
     */
    public static final int DEVICES_LOADED = 3149800;

    private Device device;

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public void requestDevices(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The login and the database read run on the new thread; only the finished message
                // goes back through the handler.
                LoginHandle handle = LoginModule.getInstance().login(device);
                // A null handle and a handle of 0 both count as off line, and every item gets this
                // same status.
                boolean online = handle != null && handle.handle != 0L;
                ArrayList<SolarSystemItem> items = new ArrayList<>();
                List<ChannelInfo> channels = ChannelDbManager.getInstance().getChannelsByDeviceId(device.getId());
                // All names are gathered first so that each item can carry the full list, its own
                // name included.
                ArrayList<String> names = new ArrayList<>();
                for (ChannelInfo channel : channels) {
                    names.add(channel.getName());
                }
                int pos = 0;
                for (ChannelInfo channel : channels) {
                    SolarSystemItem item = new SolarSystemItem(online ? SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE
                            : SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE, channel.getName(), String.valueOf(channel.getNum() + 1));
                    item.setmDevice(device);
                    // pos follows the order the database returned the channels in.
                    item.setPos(pos++);
                    for (String name : names) {
                        item.addItemName(name);
                    }
                    items.add(item);
                }
                handler.obtainMessage(DEVICES_LOADED, online ? 0 : -1, 0, items).sendToTarget();
            }
        }).start();
    }
}
