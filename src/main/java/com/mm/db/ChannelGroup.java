/*
 * Holds a channel group's id, name and an ordered map from channel id to display name; GroupDao
 * fills the map in place through getChannelMap and serializes its keys. Each id getter builds a
 * new list of the map's keys in map order.
 */
package com.mm.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelGroup
{
  private int id;
  private String name;
  private Map<Integer, String> channelMap = new LinkedHashMap();

  public int getId()
  {
    return this.id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public Map<Integer, String> getChannelMap() {
    return this.channelMap;
  }

  public void setChannelMap(Map<Integer, String> channelMap)
  {
    this.channelMap = channelMap;
  }

  public List<Integer> getChannelIds() {
    List channelIds = new ArrayList();
    for (Map.Entry entry : this.channelMap.entrySet()) {
      channelIds.add(entry.getKey());
    }

    return channelIds;
  }

  /**
   * Same keys as getChannelIds, typed as ArrayList.
   */
  public ArrayList<Integer> getChannelIdList() {
    ArrayList channelIdList = new ArrayList();
    for (Map.Entry entry : this.channelMap.entrySet()) {
      channelIdList.add(entry.getKey());
    }
    return channelIdList;
  }
}
