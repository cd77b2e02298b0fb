/*
 * Background task that fetches the wireless device entries of a logged-in device through
 * INetSDK.QueryDevState, page by page, and reports them to a listener. doTask runs the query with
 * the given login handle and keeps the list in mPartList. onPostExecute passes the result code,
 * the device id and that list to OnQueryParListListener. A null list means the first query failed;
 * the result code is then INetSDK.GetLastError(), and otherwise it is 0.
 */
package com.mm.buss.alarmbox;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_WIRELESS_DEVICE_STATE;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

public class QueryParListTask extends BaseTask
{
  private OnQueryParListListener mListener;
  private List<NET_WIRELESS_DEVICE_INFO> mPartList;

  public QueryParListTask(Device mLoginDevice, OnQueryParListListener mListener)
  {
    this.mLoginDevice = mLoginDevice;
    this.mListener = mListener;
  }

  /**
   * Queries pages of up to 40 entries, starting at index 0. Each successful query appends
   * nRetQueryNum entries, and the next start is start plus nQueryNum. For example, with nQueryNum
   * 15 the starts are 0, 15 and 30, then 45 stops the loop. The loop also ends when a query fails.
   * Returns null only if the first query fails; a later failure returns what was gathered. The
   * count argument is not used.
   */
  private List<NET_WIRELESS_DEVICE_INFO> getPartList(LoginHandle loginHandle, int count)
  {
    int maxCount = 40;
    List partList = null;
    NET_GET_WIRELESS_DEVICE_STATE deviceState = new NET_GET_WIRELESS_DEVICE_STATE(maxCount);
    deviceState.nStartIndex = 0;
    while (INetSDK.QueryDevState(loginHandle.handle, 5497, deviceState, 10000))
    {
      // The list is created on the first page and collects the parts of every successful page.
      if (partList == null)
        partList = new ArrayList();
      int retCount = deviceState.nRetQueryNum;
      for (int index = 0; index < retCount; ++index)
        partList.add(deviceState.pstuDeviceInfo[index]);
      int nextIndex = deviceState.nStartIndex + deviceState.nQueryNum;
      // A new structure is allocated for each page, so the info objects already added to the list
      // are not handed to the next query.
      deviceState = new NET_GET_WIRELESS_DEVICE_STATE(maxCount);
      deviceState.nStartIndex = nextIndex;
      if (deviceState.nStartIndex >= 40)
        break;
    }
    return partList;

  }

  protected Integer doTask(LoginHandle loginHandle, String[] params)
  {
	Log.i("info", "login ok");
	
    this.mPartList = getPartList(loginHandle, 20);
    int result = 0;
    if (this.mPartList == null)
      result = INetSDK.GetLastError();
    return Integer.valueOf(result);
  }

  protected void onPostExecute(Integer result)
  {
    if (this.mListener != null)
      this.mListener.onQueryParListResult(result.intValue(), this.mLoginDevice.getId(), this.mPartList);
  }

  public static abstract interface OnQueryParListListener
  {
    public abstract void onQueryParListResult(int result, int deviceId, List<NET_WIRELESS_DEVICE_INFO> partList);
  }
}
