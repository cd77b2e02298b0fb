/*
 * Maps the IFlutterFun interface name to FlutterModuleEntry in the provider index. The recorded
 * path matches the key used in the FlutterModule route group, so lookup by type or by path reaches
 * the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.fluttermodule.entry.FlutterModuleEntry;

import java.util.Map;

public class ARouter$$Providers$$fluttermodule implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.mm.android.unifiedapimodule.flutter.IFlutterFun", RouteMeta.build(RouteType.PROVIDER, FlutterModuleEntry.class, "/FlutterModule/provider/FlutterFunProvider", "FlutterModule", null, -1, Integer.MIN_VALUE));
    }
}
