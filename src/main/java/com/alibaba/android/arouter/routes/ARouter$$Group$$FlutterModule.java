/*
 * Registers one provider route in the fluttermodule group that maps its path to
 * FlutterModuleEntry. Requesting that path lets the router build this class; the same class is
 * also indexed by interface name in a separate provider map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.fluttermodule.entry.FlutterModuleEntry;

import java.util.Map;

public class ARouter$$Group$$FlutterModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/FlutterModule/provider/FlutterFunProvider", RouteMeta.build(RouteType.PROVIDER, FlutterModuleEntry.class, "/fluttermodule/provider/flutterfunprovider", "fluttermodule", null, -1, Integer.MIN_VALUE));
    }
}
