/*
 * Adds SaasProvider to the provider index keyed by the fully qualified service interface name, so
 * a lookup by type finds it. Unlike the group maps, the stored path and group keep their original
 * case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.saas.SaasProvider;

import java.util.Map;

public class ARouter$$Providers$$SaasModule implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.mm.android.unifiedapimodule.saas.ISaasService", RouteMeta.build(RouteType.PROVIDER, SaasProvider.class, "/SaasModule/provider/SaasProvider", "SaasModule", null, -1, Integer.MIN_VALUE));
    }
}
