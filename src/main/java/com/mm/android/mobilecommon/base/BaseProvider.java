package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A service the router hands out by path; the router sets it up with the application context.
 */
public interface BaseProvider extends IProvider {
}
