/*
 * Subclasses override the two empty hooks. execute calls onLogin first and executeWithHandle
 * second, always with 1 as the online state, so neither hook runs without a device and a nonzero
 * login handle.
 */
package com.mm.android.playmodule.base;

import android.os.Handler;

import com.mm.Component.Login.LoginHandle;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;

/**
 * A device task of a play window: logs in to the window's device, then runs the task with the
 * login (onLogin with the device id and login id, executeWithHandle with the online state and
 * login id). A device that is gone or that refuses the login fails the task with the SDK's code.
 */
public abstract class SdkTask extends HandlerSubscriber {
    protected final WindowInfo windowInfo;

    public SdkTask(Handler handler, WindowInfo windowInfo) {
        super(handler);
        this.windowInfo = windowInfo;
    }

    @Override
    public void execute() throws BusinessException {
        // A window with no device fails the task with code -1 before any login is tried.
        Device device = PlayHelper.getDevice(windowInfo);
        if (device == null) {
            throw new BusinessException(-1, "no device");
        }
        LoginHandle login = LoginModule.getInstance().getLoginInfo(device);
        // A handle of 0 counts as no login. The code is -1 when no LoginHandle came back at all;
        // otherwise it is the handle's errorCode.
        if (login == null || login.handle == 0) {
            throw new BusinessException(login == null ? -1 : login.errorCode, "login failed");
        }
        onLogin(device.getId(), login.handle);
        // Reached only after both checks pass, so the online state passed here is always 1.
        executeWithHandle(1, login.handle);
    }

    public void onLogin(int handle, long lLoginID) {
    }

    public void executeWithHandle(int onlineState, long handle) {
    }
}
