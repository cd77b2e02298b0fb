/*
 * Stand-in: the router library's provider interface; a provider route's class is created once
 * and init(Context) is called on it. See launcher/ARouter.java.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
