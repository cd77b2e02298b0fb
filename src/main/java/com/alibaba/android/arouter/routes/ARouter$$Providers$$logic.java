/*
 * Indexes two providers from the com.cloud.provider package by their interface names, both
 * recorded under the LogicModule group. Each RouteMeta carries the path the router would use for
 * that provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cloud.provider.AccountCustomProvider;
import com.cloud.provider.DeviceCacheProvider;

import java.util.Map;

public class ARouter$$Providers$$logic implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.mm.android.unifiedapimodule.user.IAccountCustom", RouteMeta.build(RouteType.PROVIDER, AccountCustomProvider.class, "/LogicModule/provider/AccountCustomProvider", "LogicModule", null, -1, Integer.MIN_VALUE));
        // The key is the interface IDeviceCache, and lookups by that type resolve to
        // DeviceCacheProvider.
        providers.put("com.mm.android.unifiedapimodule.device.IDeviceCache", RouteMeta.build(RouteType.PROVIDER, DeviceCacheProvider.class, "/LogicModule/provider/DeviceCacheProvider", "LogicModule", null, -1, Integer.MIN_VALUE));
    }
}
