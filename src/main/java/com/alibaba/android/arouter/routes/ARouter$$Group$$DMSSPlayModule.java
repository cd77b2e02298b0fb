/*
 * Fills the given route map with four activity routes and one provider route for the group stored
 * as dmssplaymodule. The router uses each RouteType to decide what to do with the destination
 * class: it starts ACTIVITY routes and instantiates the PROVIDER route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.playmodule.base.PlayActivity;
import com.mm.android.playmodule.p_areadetect.DetectAreaActivity;
import com.mm.android.playmodule.preview.door.DoorCallingActivity;
import com.mm.android.playphone.PlayCompatibleProvider;
import com.mm.android.playphone.pfile.FilePlayActivity;

import java.util.Map;

public class ARouter$$Group$$DMSSPlayModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Keys are matched as exact strings, so callers must pass this path character for
        // character. Map.put silently replaces any earlier entry with the same key.
        atlas.put("/DMSSPlayModule/activity/ DMSSFilePlayActivity", RouteMeta.build(RouteType.ACTIVITY, FilePlayActivity.class, "/dmssplaymodule/activity/ dmssfileplayactivity", "dmssplaymodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/DMSSPlayModule/activity/ DetectAreaPlayActivity", RouteMeta.build(RouteType.ACTIVITY, DetectAreaActivity.class, "/dmssplaymodule/activity/ detectareaplayactivity", "dmssplaymodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/DMSSPlayModule/activity/ DoorCallingActivity", RouteMeta.build(RouteType.ACTIVITY, DoorCallingActivity.class, "/dmssplaymodule/activity/ doorcallingactivity", "dmssplaymodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/DMSSPlayModule/activity/ PlayActivity", RouteMeta.build(RouteType.ACTIVITY, PlayActivity.class, "/dmssplaymodule/activity/ playactivity", "dmssplaymodule", null, -1, Integer.MIN_VALUE));
        // This is the only PROVIDER entry in the group; the other four are ACTIVITY routes.
        atlas.put("/DMSSPlayModule/provider/DMSSPlayCompatibleProvider", RouteMeta.build(RouteType.PROVIDER, PlayCompatibleProvider.class, "/dmssplaymodule/provider/dmssplaycompatibleprovider", "dmssplaymodule", null, -1, Integer.MIN_VALUE));
    }
}
