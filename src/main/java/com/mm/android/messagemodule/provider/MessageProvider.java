package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.base.BaseModule;
import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * The message module's provider, routed as /MessageModule/provider/MessageProvider. The app asks
 * it for nothing yet: the message lists read their stores themselves.
 */
public class MessageProvider extends BaseModule implements BaseProvider {
}
