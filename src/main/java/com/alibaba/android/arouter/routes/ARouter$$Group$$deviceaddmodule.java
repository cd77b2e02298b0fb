/*
 * Registers one route in ARouter's group map, mapping the add-device path to an activity-type
 * RouteMeta for AddDeviceActivity in the deviceaddmodule group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.deviceaddphone.AddDeviceActivity;

import java.util.Map;

/**
 * Route table for the "deviceaddmodule" group: the add-device activity that DeviceAddProvider
 * opens with its add way.
 */
public class ARouter$$Group$$deviceaddmodule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key keeps the path's capitals while the meta carries it in lower case; null
        // declares no typed parameters.
        atlas.put("/deviceaddmodule/activity/AddDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, AddDeviceActivity.class, "/deviceaddmodule/activity/adddeviceactivity", "deviceaddmodule", null, -1, Integer.MIN_VALUE));
    }
}
