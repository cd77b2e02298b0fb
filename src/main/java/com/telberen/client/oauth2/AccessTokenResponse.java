/*
 * Keeps the token endpoint's fields under their snake_case JSON names so Gson can fill them by
 * reflection, and exposes them through camel-case getters. A successful answer fills the token
 * fields; a failed one fills error and error_description.
 */
package com.telberen.client.oauth2;

/** The token endpoint's answer (OAuth 2 password grant), as Gson fills it. */
public class AccessTokenResponse {
    private String access_token;
    private String token_type;
    private long expires_in;
    private String refresh_token;
    private String error;
    private String error_description;

    public String getAccessToken() { return access_token; }
    public String getTokenType() { return token_type; }
    public long getExpiresIn() { return expires_in; }
    public String getRefreshToken() { return refresh_token; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getErrorDescription() { return error_description; }
}
