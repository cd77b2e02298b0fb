/*
 * Drives the detail step of adding a device from the shared add info that earlier steps filled in.
 * initDeviceInfo and updateDeviceInfo fill the view. saveDevice checks the entered fields in
 * order, builds a Device, logs it in on a worker thread and, after a successful login, stores it
 * with its channels; it then returns to the main thread to show the error or move on. The saving
 * flag blocks a second save while one runs, and loginFailCount keeps growing across tries for the
 * error dialog. A P2P add that succeeds may go to the time zone step first, whose result under
 * request code 156 leads to the device list.
 */
package com.mm.android.deviceaddbase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.account.ProviderLocator;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo2;
import com.mm.android.deviceaddbase.contract.DeviceAddContract;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.res.R;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

/**
 * The device detail step: shows what the earlier steps found out about the device (the add info of
 * DeviceAddManager), checks what the user entered, logs the device in and saves it with its
 * channels, then goes to the device list (through its time zone for a device of the cloud account).
 */
public class DeviceAddPresenter<T extends DeviceAddContract.DeviceAddView> extends BasePresenter<T> implements DeviceAddContract.Presenter {
    private final Context context;
    private final DeviceAddManager manager = new DeviceAddManager();
    /** Failed logins with a wrong user name or password, shown in the error dialog. */
    private int loginFailCount;
    /**
     * Set while a save runs on the worker thread and cleared on the main thread, so a second tap
     * or an auto add is ignored until the first save finishes.
     */
    private boolean saving;

    public DeviceAddPresenter(T view, Context context) {
        super(view);
        this.context = context;
    }

    private static AddDeviceInfo2 info() {
        return DeviceAddManager.getAddDeviceInfo();
    }

    /**
     * P2P mode adds the device by its serial number instead of an address, and many fields below
     * switch on this.
     */
    private boolean isP2P() {
        return info().getAddMode() == DeviceAddManager.P2P_MODE;
    }

    @Override
    public void initDeviceInfo() {
        AddDeviceInfo2 info = info();
        T view = viewRef.get();
        view.showRegisterMode(info.getAddMode());
        // a device found by its serial number is added by it; one found on the network by its address
        view.setRegisterModeEnabled(!info.isInputSN() && !isP2P());
        if (isP2P()) {
            // The first argument picks the identity row the view shows: 0 for the serial number, 1
            // for an IP or domain address, 2 for the IP in any other mode.
            view.showDeviceIdentity(0, info.getSn());
        } else if (info.getAddMode() == DeviceAddManager.IP_DOMAIN_MODE) {
            view.showDeviceIdentity(1, info.getIp());
        } else {
            view.showDeviceIdentity(2, info.getIp());
        }
        view.hideDeviceRows(info.isRemoteAdd());
        view.setCheckReasonVisibility(View.GONE);
    }

    @Override
    public void updateDeviceInfo(boolean autoAdd) {
        AddDeviceInfo2 info = info();
        // An empty user name falls back to admin, and the password is shown as stored.
        viewRef.get().showUserInfo(TextUtils.isEmpty(info.getUserName()) ? "admin" : info.getUserName(), info.getPwd());
        // With autoAdd the save starts at once, using the fields just filled in.
        if (autoAdd) {
            saveDevice();
        }
    }

    @Override
    public void loadRoomNum() {
        // only a door station has a room number; it comes with the device's details
        if (info().getDeviceClass() != 1) {
            viewRef.get().setRoomNumRowVisibility(View.GONE);
            return;
        }
        viewRef.get().setRoomNumRowVisibility(View.VISIBLE);
        // -1 when the add info has no room number yet and 1 when it has one; the view decides how
        // each state looks.
        viewRef.get().setRoomNumLoadingState(TextUtils.isEmpty(info().getRoomNum()) ? -1 : 1);
    }

    @Override
    public String getRoomNum() {
        String show = info().getRoomNumShow();
        // Prefers the display form, then the raw room number, and turns a null into an empty
        // string, so the view never gets null.
        return TextUtils.isEmpty(show) ? (info().getRoomNum() == null ? "" : info().getRoomNum()) : show;
    }

    @Override
    public void saveDevice() {
        final T view = viewRef.get();
        // Only one save runs at a time, and a view that is gone leaves no fields to read.
        if (saving || view == null) {
            return;
        }
        final String name = view.getDeviceName();
        // P2P logs in by the serial number typed in, and every other mode logs in by the address.
        final String host = isP2P() ? view.getSn() : view.getAddress();
        // Only IP/domain mode takes the port the user typed; P2P and the other modes use
        // LoginModule's default port.
        String port = isP2P() || info().getAddMode() != DeviceAddManager.IP_DOMAIN_MODE ? String.valueOf(LoginModule.defaultDevicePort) : view.getPort();
        // Checks run in field order and stop at the first failure, so each try shows only one
        // toast.
        if (name.isEmpty()) {
            view.showToastMessage(R.string.dev_msg_name_null);
            return;
        }
        if (host.isEmpty()) {
            view.showToastMessage(isP2P() ? R.string.dev_msg_sn_null : R.string.dev_msg_ip_null);
            return;
        }
        if (port.isEmpty()) {
            view.showToastMessage(R.string.dev_msg_port_null);
            return;
        }
        if (view.getUsername().isEmpty()) {
            view.showToastMessage(R.string.dev_msg_username_null);
            return;
        }
        // A negative device class is looked up as 0. For example, class -1 checks the name among
        // class-0 devices.
        int deviceClass = Math.max(info().getDeviceClass(), 0);
        if (DeviceDbManager.getInstance().isDeviceNameExists(name, deviceClass)) {
            view.showToastMessage(R.string.common_name_exist);
            return;
        }
        if (isP2P()) {
            info().setP2pType(LoginModule.P2P_TYPE);
        }
        final Device device = manager.createDevice(name, host, port, view.getUsername(), view.getPassword(), view.getRoomNum());
        // The flag is set only after every check has passed, so a failed check leaves the page
        // ready for another try.
        saving = true;
        view.showProgressDialog(R.string.common_msg_wait, false);
        // logging in waits on the network, so it runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A zero handle means the login failed, and errorCode then holds the reason.
                final LoginHandle login = LoginModule.getInstance().login(device);
                if (login.handle != 0) {
                    // The device and its channels are stored only after a successful login, still
                    // on this worker thread.
                    manager.addDeviceWithChannels(device, context, login);
                }
                // The cloud lookup also runs here, off the main thread, and only for a P2P device
                // that logged in; everything else gets null.
                final DeviceEntity cloud = login.handle != 0 && isP2P() ? cloudDeviceWithTimeZone(device.getIp()) : null;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the view check, so a page that closed meanwhile does not
                        // leave the presenter stuck in saving.
                        saving = false;
                        T view = viewRef.get();
                        if (view == null || !view.isActive()) {
                            return;
                        }
                        view.hideProgressDialog();
                        if (login.handle == 0) {
                            // Only a wrong user name or password raises the count; other failures
                            // show the dialog with the count unchanged. For example, two wrong
                            // passwords and then another error show 2 with that error.
                            if (isWrongUserOrPassword(login.errorCode)) {
                                loginFailCount++;
                            }
                            view.showErrorDialog(login.errorCode, loginFailCount);
                        } else {
                            // The shared add info is cleared only on success, so a failed try
                            // keeps what was entered for the next one.
                            DeviceAddManager.resetAddDeviceInfo();
                            if (cloud != null) {
                                view.goTimeZoneConfig(cloud);
                            } else {
                                view.goDeviceList();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The cloud account's entry of the device saved, when its platform takes a time zone (as the
     * device settings offer it): that step (156) comes before the device list.
     */
    private DeviceEntity cloudDeviceWithTimeZone(String sn) {
        DeviceEntity entity = DeviceDao.getInstance(context, ProviderLocator.getAccountProvider().getUsername(3)).getDeviceBySN(sn);
        // If the device is not found, or its platform value is below 1, the method gives null and
        // the flow goes straight to the device list.
        return entity != null && entity.getDevPlatform() >= 1 ? entity : null;
    }

    /** The login errors of a wrong user name or password, as the error dialog tells them. */
    private static boolean isWrongUserOrPassword(int errorCode) {
        // These codes raise loginFailCount; every other code counts as another kind of failure.
        switch (errorCode) {
            case -2147483548:
            case -2147483547:
            case -2147483531:
            case 201:
            case 202:
            case 217:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void handleBack() {
        viewRef.get().handleExit(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the time zone step (156) comes after a device is saved
        if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            // Any other result, such as backing out of the time zone step, leaves the page as it
            // is.
            viewRef.get().goDeviceList();
        }
    }
}
