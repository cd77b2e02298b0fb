/*
 * Indexes DeviceAddProvider under the IDMSSDeviceAdd interface name, with its path and group
 * recorded in mixed case. A lookup by that interface type yields this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.deviceaddbase.provider.DeviceAddProvider;

import java.util.Map;

public class ARouter$$Providers$$deviceaddmodule implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceAdd", RouteMeta.build(RouteType.PROVIDER, DeviceAddProvider.class, "/deviceaddmodule/provider/DeviceAddProvider", "deviceaddmodule", null, -1, Integer.MIN_VALUE));
    }
}
