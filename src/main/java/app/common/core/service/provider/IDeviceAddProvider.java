/*
 * Bridges the generic ActionLauncher entry point to the add-device provider: launchAction passes
 * its action straight to startAddDevice as the add way, so an implementer writes only
 * startAddDevice.
 */
package app.common.core.service.provider;

import android.content.Context;

import com.mm.android.fragment.ActionLauncher;

/**
 * The add-device module's provider: opens the add-device page for an add way. The app looks it up
 * as an ActionLauncher, whose action is the add way.
 */
public interface IDeviceAddProvider extends ActionLauncher {
    void startAddDevice(Context context, int addWay);

    @Override
    default void launchAction(Context context, int action) {
        startAddDevice(context, action);
    }
}
