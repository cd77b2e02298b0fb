/*
 * Drives a screen for one access-control device: it restores which device to show, queries its
 * status, loads recent open records and sends an open command. Each request gives the model a
 * PresenterHandler bound to the view reference. The model answers with a Message whose what 1
 * takes the success branch and anything else the error branch, with an Integer code in obj when
 * one is given. openAccess records startTime so its handler can keep the opening indicator visible
 * for at least 1.5 seconds.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.res.DeviceModuleStrings;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceAccessContract.DeviceAccessPresenterContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceAccessContract.DeviceAccessViewContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlDataSource;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlModel;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAccessPresenter<T extends DeviceAccessViewContract, M extends AccessControlDataSource> extends BasePresenter<T> implements DeviceAccessPresenterContract {

    protected M model;
    /**
     * Set when openAccess starts and read in its handler to measure how long the request took; a
     * second openAccess before the first reply overwrites it.
     */
    private long startTime;

    public DeviceAccessPresenter(T view) {
        super(view);
        model = (M) new AccessControlModel();
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        if (savedState != null) {
            Device device = (Device) savedState.getSerializable("device");
            // Defaults to true when the bundle has no such key.
            boolean isShowSetting = savedState.getBoolean("play_show_settings", true);
            // With no saved device, the first stored device of type 4 is shown, or the empty state
            // when the database returns null or an empty list. setShowSettings is only called on
            // the saved-device path.
            if (device == null) {
                List<Device> accessDeviceList = DeviceDbManager.getInstance().getDevicesByType(4);
                if (accessDeviceList != null && accessDeviceList.size() != 0) {
                    device = accessDeviceList.get(0);
                    viewRef.get().showDevice(device);
                } else {
                    viewRef.get().showNoDevice();
                }
            } else {
                viewRef.get().showDevice(device);
                viewRef.get().setShowSettings(isShowSetting);
            }
        }
    }

    @Override
    public void queryAccess(final Device device, boolean showWaitingDlg) {
        // A null device makes this a no-op: no progress is shown and the model is not called.
        if (device != null) {
            if (showWaitingDlg) {
                viewRef.get().showProgress(DeviceModuleStrings.common_msg_wait, false);
            }
            PresenterHandler handler = new PresenterHandler(this.viewRef) {
                @Override
                protected void handleBusiness(Message msg) {
                    // On success arg1 and arg2 go to the view unchanged, and the progress dialog
                    // is not hidden here; it is only hidden on the error path.
                    if (msg.what == 1) {
                        viewRef.get().showAccessInfo(device, msg.arg1, msg.arg2);
                    } else {
                        viewRef.get().hideProgress();
                        // An obj that is null or not an Integer is reported as -1.
                        if (msg.obj instanceof Integer) {
                            viewRef.get().showAccessError(((Integer)msg.obj).intValue());
                        } else {
                            viewRef.get().showAccessError(-1);
                        }
                    }
                }
            };
            model.getAccessControlEventInfo(device, handler);
        }
    }

    @Override
    public void loadOpenRecords(Device device, int length, boolean showLoading) {
        LogUtils.log("jdoe","getAccessDeviceOpenRecords device:"+device+"--count:"+ length +"--showLoading:"+showLoading);

        if (device != null) {
            if (showLoading) {
                viewRef.get().showLoading(true);
            }
            PresenterHandler handler = new PresenterHandler(this.viewRef) {
                @Override
                protected void handleBusiness(Message msg) {
                    // Both the dialog and the list loading indicator are cleared before branching,
                    // so either result leaves no spinner showing.
                    viewRef.get().hideProgress();
                    viewRef.get().showLoading(false);
                    if (msg.what == 1) {
                        Bundle bundle = msg.getData();
                        // A success reply without a bundle shows nothing.
                        if (bundle != null) {
                            ArrayList records = bundle.getParcelableArrayList("openRecords");

                            viewRef.get().showOpenRecords(records);
                        }
                    } else {
                        // As in queryAccess, an obj that is not an Integer is reported as -1.
                        if (msg.obj instanceof Integer) {
                            viewRef.get().showError(((Integer)msg.obj).intValue());
                        } else {
                            viewRef.get().showError(-1);
                        }
                    }
                }
            };
            model.getRecentOpenRecords(device, handler, length);
        }
    }

    @Override
    public void openAccess(Device device) {
        startTime = System.currentTimeMillis();
        viewRef.get().showOpening();
        PresenterHandler handler = new PresenterHandler(this.viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // hide the opening indicator at once if the request took over 1.5 s, otherwise after 1.5 s
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewRef.get().hideOpening();
                    }
                }, (System.currentTimeMillis()- startTime) > 1500 ? 0 : 1500);

                if (msg.what == 1) {
                    // On success obj has to be a Boolean, since it is unboxed directly.
                    viewRef.get().setAccessOpened((boolean) msg.obj);
                } else {
                    // A failure both shows the toast and marks the access as not opened.
                    viewRef.get().showToast(DeviceModuleStrings.open_access_failed);
                    viewRef.get().setAccessOpened(false);
                }
            }
        };
        model.openDoor(device, handler);
    }
}
