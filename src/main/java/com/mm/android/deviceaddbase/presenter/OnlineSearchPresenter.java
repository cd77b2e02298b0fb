/*
 * Runs a NetSDK device search for a fixed time and collects the answers in a list shared by the
 * SDK callback thread and the main thread. startSearch clears the list, starts the search and
 * schedules showResult on the main looper. invoke adds each answer unless its serial number is
 * already listed. showResult stops the search and hands the view a copy of the list. Choosing a
 * device writes its serial number and P2P mode into the add info before moving on.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Handler;
import android.os.Looper;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.contract.OnlineSearchContract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the Wi-Fi the phone is on for devices for a few seconds and lists each one once (by
 * serial number). A device chosen is kept in the add info and its result step is asked for (its
 * initialization first when it has no password yet).
 */
public class OnlineSearchPresenter<T extends OnlineSearchContract.IView> extends BasePresenter<T> implements OnlineSearchContract.Presenter, CB_fSearchDevicesCB {
    /** How long a search listens for answers. */
    private static final int SEARCH_MILLIS = 3000;

    /**
     * Bound to the main looper, so the delayed result runs on the UI thread whichever thread
     * started the search.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor, because SDK callbacks add to it while showResult copies it.
     */
    private final List<DeviceSearchInfo> found = new ArrayList<>();
    /**
     * 0 when no search runs; stopSearch checks it so the SDK search is stopped only once.
     */
    private long searchHandle;

    private final Runnable showResult = new Runnable() {
        @Override
        public void run() {
            // Stopping first ends the callbacks, so the copy below is the final list.
            stopSearch();
            T view = viewRef.get();
            if (view == null || !view.isActive()) {
                return;
            }
            List<DeviceSearchInfo> devices;
            synchronized (found) {
                // The view gets a copy, so later callbacks cannot change what it shows.
                devices = new ArrayList<>(found);
            }
            view.showSearchResult(devices.size());
            view.showDeviceList(devices);
        }
    };

    public OnlineSearchPresenter(T view) {
        super(view);
    }

    @Override
    public void startSearch() {
        T view = viewRef.get();
        if (!Step1Presenter.isWifiConnected(view.getContext2())) {
            view.goToNoWifiPage();
            return;
        }
        view.showSearchingState();
        synchronized (found) {
            found.clear();
        }
        // Answers arrive through invoke on the SDK's thread until stopSearch.
        searchHandle = INetSDK.StartSearchDevices(this);
        handler.postDelayed(showResult, SEARCH_MILLIS);
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX netInfo) {
        DeviceSearchInfo device = new DeviceSearchInfo(netInfo);
        synchronized (found) {
            // A linear check by serial number: a device that answers several times is listed once,
            // with its first answer kept.
            for (DeviceSearchInfo known : found) {
                if (known.getSn().equals(device.getSn())) {
                    return;
                }
            }
            found.add(device);
        }
    }

    @Override
    public void stopSearch() {
        // Removing the pending result keeps a stopped search from showing its list later.
        handler.removeCallbacks(showResult);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    @Override
    public void onDeviceSelected(DeviceSearchInfo device) {
        AddDeviceInfo2 info = DeviceAddManager.getAddDeviceInfo();
        info.setSn(device.getSn());
        info.setAddMode(DeviceAddManager.P2P_MODE);
        // A device without a password is initialized first; any other device asks for the result
        // step by event.
        if (!device.isInitialized()) {
            viewRef.get().goToDeviceInit(device.getNetInfo());
            return;
        }
        new AddDeviceEvent(AddDeviceEvent.EVENT_DEVICE_RESULT).post();
    }
}
