/*
 * Two plain boolean flags that a caller reads before deciding on account cancellation. Both
 * default to false, so an object that was never filled reports neither case.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * Whether an account may be cancelled: whether it came from the open platform and whether devices are still bound to it.
 */
public class AccountCancellationInfo implements Serializable {
    private boolean openPlatformUser;
    private boolean hasBindDev;

    public boolean isOpenPlatformUser() {
        return openPlatformUser;
    }

    public void setOpenPlatformUser(boolean openPlatformUser) {
        this.openPlatformUser = openPlatformUser;
    }

    public boolean isHasBindDev() {
        return hasBindDev;
    }

    public void setHasBindDev(boolean hasBindDev) {
        this.hasBindDev = hasBindDev;
    }
}
