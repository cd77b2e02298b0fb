/*
 * Registers two provider routes for the commonmodule group, mapping the APPProvider and
 * UserProvider paths to AppProvider and UserProvider in the cloud provider package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.direct.cloud.provider.AppProvider;
import com.mm.android.direct.cloud.provider.UserProvider;

import java.util.Map;

public class ARouter$$Group$$commonModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key uses upper-case APP, while the stored path lowercases it to appprovider.
        atlas.put("/commonModule/provider/APPProvider", RouteMeta.build(RouteType.PROVIDER, AppProvider.class, "/commonmodule/provider/appprovider", "commonmodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/commonModule/provider/UserProvider", RouteMeta.build(RouteType.PROVIDER, UserProvider.class, "/commonmodule/provider/userprovider", "commonmodule", null, -1, Integer.MIN_VALUE));
    }
}
