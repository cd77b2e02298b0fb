/*
 * Holds a split value and an ordered list of channel ids; PreChannelDao stores the split and the
 * comma-joined ids from getMemoryMsg in the prechannels table.
 */
package com.mm.db;

import java.util.ArrayList;
import java.util.List;

public class PreChannelConfig
{
  private int split;
  private List<Integer> channels = new ArrayList();

  public int getSplit()
  {
    return this.split;
  }

  public void setSplit(int split) {
    this.split = split;
  }

  public List<Integer> getChannels() {
    return this.channels;
  }

  public String getMemoryMsg() {
    StringBuffer channelIds = new StringBuffer();
    int size = this.channels.size();
    // Example: [3, 7, 12] gives '3,7,12', and an empty list gives ''.
    for (int i = 0; i < size; i++) {
      channelIds.append(this.channels.get(i));
      if (i < size - 1) {
        channelIds.append(",");
      }
    }
    return channelIds.toString();
  }

  public void setChannels(List<Integer> channels) {
    this.channels = channels;
  }
}
