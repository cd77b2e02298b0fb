/*
 * Adds three entries for the messagemodule group to the given route map: one activity route for
 * CommonMessageListActivity and two provider routes. Each key's last segment matches its
 * destination's simple class name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.push.PushConfigProvider;
import com.mm.android.messagemodule.ui.activity.CommonMessageListActivity;

import java.util.Map;

public class ARouter$$Group$$MessageModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/MessageModule/activity/CommonMessageListActivity", RouteMeta.build(RouteType.ACTIVITY, CommonMessageListActivity.class, "/messagemodule/activity/commonmessagelistactivity", "messagemodule", null, -1, Integer.MIN_VALUE));
        // This call only records the class in metadata and creates no provider instance; the
        // router builds the instance when the path is first requested.
        atlas.put("/MessageModule/provider/MessageProvider", RouteMeta.build(RouteType.PROVIDER, MessageProvider.class, "/messagemodule/provider/messageprovider", "messagemodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/MessageModule/provider/PushConfigProvider", RouteMeta.build(RouteType.PROVIDER, PushConfigProvider.class, "/messagemodule/provider/pushconfigprovider", "messagemodule", null, -1, Integer.MIN_VALUE));
    }
}
