/*
 * Registers five provider routes for the apimodule group, each pointing at a class in the same
 * cloud provider package. Every key is looked up as an exact string; the RouteMeta keeps a
 * lowercased copy as its path and apimodule as its group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.direct.cloud.provider.ChannelProvider;
import com.mm.android.direct.cloud.provider.CloudAccountCustomProvider;
import com.mm.android.direct.cloud.provider.DeviceProvider;
import com.mm.android.direct.cloud.provider.RecordProvider;
import com.mm.android.direct.cloud.provider.ServerListProvider;

import java.util.Map;

public class ARouter$$Group$$apiModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This key points to CloudAccountCustomProvider. A different class whose simple name is
        // AccountCustomProvider is indexed elsewhere by interface, so the two imports must not be
        // swapped.
        atlas.put("/apiModule/provider/AccountCustomProvider", RouteMeta.build(RouteType.PROVIDER, CloudAccountCustomProvider.class, "/apimodule/provider/accountcustomprovider", "apimodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/apiModule/provider/ChannelCacheProvider", RouteMeta.build(RouteType.PROVIDER, ChannelProvider.class, "/apimodule/provider/channelcacheprovider", "apimodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/apiModule/provider/DeviceProvider", RouteMeta.build(RouteType.PROVIDER, DeviceProvider.class, "/apimodule/provider/deviceprovider", "apimodule", null, -1, Integer.MIN_VALUE));
        // The P2PProvider key resolves to ServerListProvider; callers use the key, not the class
        // name.
        atlas.put("/apiModule/provider/P2PProvider", RouteMeta.build(RouteType.PROVIDER, ServerListProvider.class, "/apimodule/provider/p2pprovider", "apimodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/apiModule/provider/RecordProvider", RouteMeta.build(RouteType.PROVIDER, RecordProvider.class, "/apimodule/provider/recordprovider", "apimodule", null, -1, Integer.MIN_VALUE));
    }
}
