/*
 * Registers three provider routes for the dmssdevicemodule group into the route map passed in, so
 * each path key resolves to its class. Each RouteMeta holds the PROVIDER type, the target class,
 * the key lowercased, the group name, null parameter types, priority -1 and an extra value of
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.devicemodule.devicebase.provider.DeviceFragmentProvider;
import com.mm.android.devicemodule.devicebase.provider.PasswordVerifier;
import com.mm.android.devicemodule.devicemanager_phone.DeviceCompatibleProvider;

import java.util.Map;

public class ARouter$$Group$$DMSSDeviceModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/DMSSDeviceModule/provider/DMSSDeviceCompatibleProvider", RouteMeta.build(RouteType.PROVIDER, DeviceCompatibleProvider.class, "/dmssdevicemodule/provider/dmssdevicecompatibleprovider", "dmssdevicemodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/DMSSDeviceModule/provider/DMSSDeviceFunProvider", RouteMeta.build(RouteType.PROVIDER, DeviceFragmentProvider.class, "/dmssdevicemodule/provider/dmssdevicefunprovider", "dmssdevicemodule", null, -1, Integer.MIN_VALUE));
        // The video encryption path resolves to PasswordVerifier, so a request for this exact key
        // yields that class.
        atlas.put("/DMSSDeviceModule/provider/DMSSVideoEncryProvider", RouteMeta.build(RouteType.PROVIDER, PasswordVerifier.class, "/dmssdevicemodule/provider/dmssvideoencryprovider", "dmssdevicemodule", null, -1, Integer.MIN_VALUE));
    }
}
