/*
 * Implements the play-fragment factory by forwarding every request to the compatible device
 * provider looked up from ProviderLocator on each call. The Bundle arguments are not passed on,
 * and init only stores the context.
 */
package com.mm.android.devicemodule.devicebase.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.account.ProviderLocator;
import com.mm.android.fragment.PlayFragmentFactory;

public class DeviceFragmentProvider implements PlayFragmentFactory {
    Context context;

    @Override
    public Fragment createPlayFragment(Bundle arguments) {
        // No fragment is cached here, so each call returns whatever the provider hands back at
        // that moment.
        return ProviderLocator.getDmssDeviceCompatibleProvider().getPlayFragment();
    }

    @Override
    public Fragment createLiveFragment(Bundle arguments) {
        return ProviderLocator.getDmssDeviceCompatibleProvider().getLiveFragment();
    }

    @Override
    public Class getPlayClass() {
        return ProviderLocator.getDmssDeviceCompatibleProvider().getPlayClass();
    }

    @Override
    public Fragment createPlaybackFragment(Bundle arguments) {
        return ProviderLocator.getDmssDeviceCompatibleProvider().getPlaybackFragment();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
