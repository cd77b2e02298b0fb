/*
 * Registers the single provider route of the saasmodule group, which maps its path to
 * SaasProvider. The same class is also listed by interface name in a separate provider index, so
 * it can be found either way.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.saas.SaasProvider;

import java.util.Map;

public class ARouter$$Group$$SaasModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/SaasModule/provider/SaasProvider", RouteMeta.build(RouteType.PROVIDER, SaasProvider.class, "/saasmodule/provider/saasprovider", "saasmodule", null, -1, Integer.MIN_VALUE));
    }
}
