/*
 * Lists the wireless devices known to a logged-in device by paging through INetSDK.QueryDevState.
 * It hands the collected list, along with the login device's id, to the listener. doTask delegates
 * to queryDeviceList, which builds requests for 40 entries starting at index 0 and keeps asking
 * until a page comes back short or a query fails. A non-null list means at least one query
 * succeeded and yields 0; a null list means the first query failed, and the SDK's last error is
 * reported instead.
 */
package com.mm.buss.alarm;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_WIRELESS_DEVICE_STATE;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.task.BaseLoginTask;
import com.mm.db.Device;

import java.util.ArrayList;
import java.util.List;

public class WirelessDeviceQueryTask extends BaseLoginTask {
    public interface WirelessDeviceListener {
        void onResult(int errorCode, int deviceId,List<NET_WIRELESS_DEVICE_INFO> deviceList);
    }

    private WirelessDeviceListener listener;
    /**
     * Null until doTask runs, and still null if the first page query fails, so listeners must
     * handle a null list.
     */
    private List<NET_WIRELESS_DEVICE_INFO> deviceList;

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((Integer) o);
    }

    public WirelessDeviceQueryTask(Device loginDevice, WirelessDeviceListener listener) {
        this.mLoginDevice = loginDevice;
        this.listener = listener;
    }

    protected void dispatchResult(Integer errorCode) {
        if (listener != null) {
            listener.onResult(errorCode, mLoginDevice.getId(),deviceList);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... args) {
        LogHelper.i("info", "login ok", null);
        deviceList = queryDeviceList(loginHandle,20);
        // A failure on a later page still yields 0 with the entries gathered so far, because the
        // list already exists by then.
        if (deviceList != null) {
            return 0;
        } else {
            return INetSDK.GetLastError();
        }
    }

    private List<NET_WIRELESS_DEVICE_INFO> queryDeviceList(LoginHandle loginHandle,int iSize){
        // Page capacity: each request object is built to hold 40 entries.
        int iCount = 40;
        int iStart = 0;
        List<NET_WIRELESS_DEVICE_INFO> list = null;
        NET_GET_WIRELESS_DEVICE_STATE netgetwirelessdevicestate =  new NET_GET_WIRELESS_DEVICE_STATE(iCount);
            netgetwirelessdevicestate.nStartIndex = iStart;  // Offset for condition query
            // Each call uses a 10000 ms timeout. A false return ends the loop and keeps the pages
            // already collected.
            while (INetSDK.QueryDevState(loginHandle.handle, 5497, netgetwirelessdevicestate,10000)){
                    // The list is made on the first successful pass and collects every page.
                    if (list == null) list = new ArrayList<NET_WIRELESS_DEVICE_INFO>();
                    // Only the first nRetQueryNum entries are taken. For example, if nQueryNum is
                    // 40 and there are 95 devices, the pages return 40, 40 and 15; the third page
                    // is short, so the loop stops with 95 entries.
                    for (int i1 = 0; i1 < netgetwirelessdevicestate.nRetQueryNum; i1++){
                        list.add(netgetwirelessdevicestate.pstuDeviceInfo[i1]);
                    }
                    // Moves on by nQueryNum, and stops once a page comes back short or a query
                    // fails.
                    iStart = netgetwirelessdevicestate.nStartIndex + netgetwirelessdevicestate.nQueryNum;
                    if (netgetwirelessdevicestate.nRetQueryNum < netgetwirelessdevicestate.nQueryNum) break;
                    // The list holds references into pstuDeviceInfo, and a new request object per
                    // page keeps those entries out of the buffer the next query fills.
                    netgetwirelessdevicestate = new NET_GET_WIRELESS_DEVICE_STATE(iCount);
                    netgetwirelessdevicestate.nStartIndex = iStart;
            }
        return list;
    }

}
