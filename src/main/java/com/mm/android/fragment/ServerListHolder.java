/*
 * Declares a setter and getter pair for a list of ServerInfo entries, so one caller can store a
 * list that another reads.
 */
package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

public abstract interface ServerListHolder extends BaseProvider
{
  public abstract void setServerList(List<ServerInfo> servers);

  public abstract List<ServerInfo> getServerList();
}
