/*
 * The presenter of the share list. It keeps the device and its SharedAccountEntity list, loads or
 * refreshes that list, and cancels one account's share.
 */
package com.mm.android.direct.cctv.devicemanager.contract.deviceshare;

import com.cloud.db.entity.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.Presenter;
import com.mm.db.Device;

import java.util.ArrayList;

/**
 * Lists the accounts a cloud device is shared with, and cancels a share.
 */
public interface DeviceSharePresenterApi extends Presenter {
    Device getDevice();

    ArrayList<SharedAccountEntity> getSharedAccounts();

    void loadSharedAccounts();

    void refreshAccounts();

    void cancelShare(SharedAccountEntity account);
}
