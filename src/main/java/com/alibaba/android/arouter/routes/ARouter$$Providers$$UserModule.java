/*
 * Indexes AccountProvider under the fully qualified IAccount interface name, so a request by type
 * reaches the same class that the UserModule path also registers. The stored path and group keep
 * mixed case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.mm.android.usermodule.provider.AccountProvider;

import java.util.Map;

public class ARouter$$Providers$$UserModule implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.mm.android.unifiedapimodule.user.IAccount", RouteMeta.build(RouteType.PROVIDER, AccountProvider.class, "/UserModule/provider/AccountProvider", "UserModule", null, -1, Integer.MIN_VALUE));
    }
}
