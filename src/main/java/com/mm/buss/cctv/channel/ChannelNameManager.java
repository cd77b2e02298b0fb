/*
 * Reads channel titles one at a time with GetNewDevConfig and parses each into AV_CFG_ChannelName.
 * Each raw name is cut at its first zero byte and decoded as UTF-8. The caller supplies the login
 * handle and the list, and the list is appended to, never cleared.
 */
package com.mm.buss.cctv.channel;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads channel names ("ChannelTitle" config) from a logged-in device: one channel, or every
 * channel of the device for channel -1.
 */
public class ChannelNameManager {
    private static final ChannelNameManager INSTANCE = new ChannelNameManager();
    private static final int BUFFER_SIZE = 4096;

    public static ChannelNameManager getInstance() {
        return INSTANCE;
    }

    /** Adds the names to names in channel order; 0, or the SDK's error when a name can't be read. */
    public int loadChannelNames(LoginHandle loginHandle, int channel, List<String> names) {
        // A missing or zero session returns -1 without asking the SDK and adds nothing.
        if (loginHandle == null || loginHandle.handle == 0) {
            return -1;
        }
        int first = channel == -1 ? 0 : channel;
        // For example, channel -1 on a device with a channelNumber of 4 reads channels 0 to 3,
        // while channel 2 reads only channel 2. With a channelNumber of 0 the loop does not run
        // and 0 is returned.
        int last = channel == -1 ? loginHandle.channelNumber - 1 : channel;
        for (int i = first; i <= last; i++) {
            char[] buffer = new char[BUFFER_SIZE];
            AV_CFG_ChannelName name = new AV_CFG_ChannelName();
            if (!INetSDK.GetNewDevConfig(loginHandle.handle, "ChannelTitle", i, buffer, BUFFER_SIZE, Integer.valueOf(0), 5000)
                    || !INetSDK.ParseData("ChannelTitle", buffer, name, null)) {
                // The loop stops at the first failure. Names already added stay in the list, so a
                // caller must check the result before trusting the count.
                return INetSDK.GetLastError();
            }
            int length = 0;
            // The name is a fixed-size byte field ended by a zero, or by the field's end when it
            // is full.
            while (length < name.szName.length && name.szName[length] != 0) {
                length++;
            }
            names.add(new String(name.szName, 0, length, StandardCharsets.UTF_8));
        }
        return 0;
    }
}
