package com.lorreno.opensdk.api;

/** Stand-in: where the cloud SDK's REST calls go (host) and the session they carry (token). */
public class RestApiConfig {
    public String host;
    public String token;

    public RestApiConfig(String host, String token) {
        this.host = host;
        this.token = token;
    }
}
