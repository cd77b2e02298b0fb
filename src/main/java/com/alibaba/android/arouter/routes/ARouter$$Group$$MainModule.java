/*
 * Populates the route map for the mainmodule group with four activity routes and three provider
 * routes. Each put stores a RouteMeta under its path key; the path inside the RouteMeta is the key
 * lowercased, and the group is the first path segment, also lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.bridge.AppSettingsBridge;
import com.mm.android.bridge.NavigationBridge;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.FaqActvivity;
import com.mm.android.navigation.NavigationImpl;

import java.util.Map;

public class ARouter$$Group$$MainModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The last segment of the key differs from the class name, so navigation must use this key
        // and not a string derived from FaqActvivity.
        atlas.put("/MainModule/activity/ FagActivity", RouteMeta.build(RouteType.ACTIVITY, FaqActvivity.class, "/mainmodule/activity/ fagactivity", "mainmodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/MainModule/activity/CCTVMainActivityPath", RouteMeta.build(RouteType.ACTIVITY, CCTVMainActivity.class, "/mainmodule/activity/cctvmainactivitypath", "mainmodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/MainModule/activity/DoorPushEventsTabActivityPath", RouteMeta.build(RouteType.ACTIVITY, DoorPushEventsTabActivity.class, "/mainmodule/activity/doorpusheventstabactivitypath", "mainmodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/MainModule/activity/PushEventsTabActivity", RouteMeta.build(RouteType.ACTIVITY, PushEventsTabActivity.class, "/mainmodule/activity/pusheventstabactivity", "mainmodule", null, -1, Integer.MIN_VALUE));
        // Provider keys are not tied to class names. DMSSCompatibleProvider resolves to
        // NavigationImpl, while the next two keys resolve to classes in the bridge package.
        atlas.put("/MainModule/provider/DMSSCompatibleProvider", RouteMeta.build(RouteType.PROVIDER, NavigationImpl.class, "/mainmodule/provider/dmsscompatibleprovider", "mainmodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/MainModule/provider/DMSSLocalDataProvider", RouteMeta.build(RouteType.PROVIDER, AppSettingsBridge.class, "/mainmodule/provider/dmsslocaldataprovider", "mainmodule", null, -1, Integer.MIN_VALUE));
        // Each of the three provider paths maps to a different class, so editing one entry changes
        // only lookups made with that exact path.
        atlas.put("/MainModule/provider/DMSSMainProvider", RouteMeta.build(RouteType.PROVIDER, NavigationBridge.class, "/mainmodule/provider/dmssmainprovider", "mainmodule", null, -1, Integer.MIN_VALUE));
    }
}
