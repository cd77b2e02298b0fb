/*
 * Adds three entries to the provider index, each keyed by the fully qualified name of a service
 * interface rather than by a path. A lookup by interface returns the RouteMeta, whose path and
 * group point back to the matching DMSSDeviceModule route. The group stored here is
 * DMSSDeviceModule, not the deviceModule spelling in the class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.devicemodule.devicebase.provider.DeviceFragmentProvider;
import com.mm.android.devicemodule.devicebase.provider.PasswordVerifier;
import com.mm.android.devicemodule.devicemanager_phone.DeviceCompatibleProvider;

import java.util.Map;

public class ARouter$$Providers$$deviceModule implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceCompatible", RouteMeta.build(RouteType.PROVIDER, DeviceCompatibleProvider.class, "/DMSSDeviceModule/provider/DMSSDeviceCompatibleProvider", "DMSSDeviceModule", null, -1, Integer.MIN_VALUE));
        providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceFun", RouteMeta.build(RouteType.PROVIDER, DeviceFragmentProvider.class, "/DMSSDeviceModule/provider/DMSSDeviceFunProvider", "DMSSDeviceModule", null, -1, Integer.MIN_VALUE));
        // IVideoEncryption is served by PasswordVerifier, the same class that the
        // DMSSVideoEncryProvider path resolves to.
        providers.put("com.mm.android.unifiedapimodule.videoencryption.IVideoEncryption", RouteMeta.build(RouteType.PROVIDER, PasswordVerifier.class, "/DMSSDeviceModule/provider/DMSSVideoEncryProvider", "DMSSDeviceModule", null, -1, Integer.MIN_VALUE));
    }
}
