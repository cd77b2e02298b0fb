/*
 * Registers one provider route for the playmodule group that maps the DecodeProvider path to
 * ImageDecoderProvider. Lookups must use the key exactly as written here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.mm.android.direct.cloud.provider.ImageDecoderProvider;

import java.util.Map;

public class ARouter$$Group$$playModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/playModule/provider/DecodeProvider", RouteMeta.build(RouteType.PROVIDER, ImageDecoderProvider.class, "/playmodule/provider/decodeprovider", "playmodule", null, -1, Integer.MIN_VALUE));
    }
}
