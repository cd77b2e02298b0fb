/*
 * Fills the route map for the usermodule group with seven activity routes and one provider route.
 * Each entry uses the mixed-case path as its key and stores the path and group lowercased in the
 * RouteMeta. Parameter types are null, priority is -1 and the extra value is Integer.MIN_VALUE for
 * every entry. Lookups depend only on the key, so a key's last segment may name a different class
 * than the one it opens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.usermodule.account.AccountCancellationActivity;
import com.mm.android.usermodule.account.AccountInfoActivity;
import com.mm.android.usermodule.account.AccountInfoExportActivity;
import com.mm.android.usermodule.account.AccountPasswordActivity;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.fingerPrint.LoginFingerprintActivity;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.provider.AccountProvider;

import java.util.Map;

public class ARouter$$Group$$UserModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/UserModule/activity/AccountCancellationActivity", RouteMeta.build(RouteType.ACTIVITY, AccountCancellationActivity.class, "/usermodule/activity/accountcancellationactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/UserModule/activity/AccountInfoExportActivity", RouteMeta.build(RouteType.ACTIVITY, AccountInfoExportActivity.class, "/usermodule/activity/accountinfoexportactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        // The key names AccountSafetyActivity, but the destination is AccountPasswordActivity, so
        // a lookup by this path starts that class.
        atlas.put("/UserModule/activity/AccountSafetyActivity", RouteMeta.build(RouteType.ACTIVITY, AccountPasswordActivity.class, "/usermodule/activity/accountsafetyactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/UserModule/activity/LoginFingerprintActivity", RouteMeta.build(RouteType.ACTIVITY, LoginFingerprintActivity.class, "/usermodule/activity/loginfingerprintactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/UserModule/activity/UserChangeActivity", RouteMeta.build(RouteType.ACTIVITY, UserChangeActivity.class, "/usermodule/activity/userchangeactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        // Likewise, the UserInfoActivity path resolves to AccountInfoActivity.
        atlas.put("/UserModule/activity/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/usermodule/activity/userinfoactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        atlas.put("/UserModule/activity/UserLoginActivity", RouteMeta.build(RouteType.ACTIVITY, UserLoginActivity.class, "/usermodule/activity/userloginactivity", "usermodule", null, -1, Integer.MIN_VALUE));
        // AccountProvider is also registered in the provider index under an interface name. It can
        // therefore be reached either by this path or by type.
        atlas.put("/UserModule/provider/AccountProvider", RouteMeta.build(RouteType.PROVIDER, AccountProvider.class, "/usermodule/provider/accountprovider", "usermodule", null, -1, Integer.MIN_VALUE));
    }
}
