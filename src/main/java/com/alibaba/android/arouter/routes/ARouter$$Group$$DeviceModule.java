/*
 * Adds two activity routes for the devicemodule group to the map handed in. Each entry is keyed by
 * its navigation path and described by a RouteMeta with no parameter types, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.WiredCommonActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionActivity;

import java.util.Map;

public class ARouter$$Group$$DeviceModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/DeviceModule/activity/ DeviceFunctionActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceFunctionActivity.class, "/devicemodule/activity/ devicefunctionactivity", "devicemodule", null, -1, Integer.MIN_VALUE));
        // The two keys differ, so the order of these puts does not affect the result.
        atlas.put("/DeviceModule/activity/ WiredCommonActivity", RouteMeta.build(RouteType.ACTIVITY, WiredCommonActivity.class, "/devicemodule/activity/ wiredcommonactivity", "devicemodule", null, -1, Integer.MIN_VALUE));
    }
}
