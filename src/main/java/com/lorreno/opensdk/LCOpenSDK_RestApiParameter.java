/*
 * Builds a new RestApiConfig on every call from CloudManager's current host and its "sessionId"
 * session value, so nothing is kept here between calls.
 */
package com.lorreno.opensdk;

import com.lorreno.opensdk.api.RestApiConfig;
import com.mm.android.direct.cloud.CloudManager;

/** The cloud SDK's REST settings: the cloud the app is pointed at and the account's session. */
public class LCOpenSDK_RestApiParameter {

    public static RestApiConfig getConfig() {
        CloudManager cloud = CloudManager.getInstance();
        return new RestApiConfig(cloud.getHost(), cloud.getSession("sessionId"));
    }
}
