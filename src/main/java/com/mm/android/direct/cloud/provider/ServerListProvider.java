/*
 * Holds the server list in memory behind the object's monitor. setServerList replaces the
 * contents, and a null list clears them. getServerList returns a snapshot copy, so a caller can
 * iterate or change its copy while another thread sets a new list.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.mm.android.fragment.ServerListHolder;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/** The P2P servers the app was given (route "/apiModule/provider/P2PProvider"), kept for this run. */
public class ServerListProvider implements ServerListHolder {
    private final List<ServerInfo> servers = new ArrayList<ServerInfo>();

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void setServerList(List<ServerInfo> list) {
        servers.clear();
        if (list != null) {
            servers.addAll(list);
        }
    }

    @Override
    public synchronized List<ServerInfo> getServerList() {
        return new ArrayList<ServerInfo>(servers);
    }
}
