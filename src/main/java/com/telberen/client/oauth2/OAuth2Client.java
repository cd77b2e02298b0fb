package com.telberen.client.oauth2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.telberen.client.BaseLogger;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.utils.Base64;
import com.telberen.utils.ssl.NoSSLv3SocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class OAuth2Client {
    private BaseLogger logger = TelberenClientEnvironment.getLogger();
    private String host;
    private String clientId;
    private String clientSecret;

    public OAuth2Client(String host, String clientId, String clientSecret) {
        this.host = host;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * timeout is in seconds; a value of 0 or less keeps the connection's default timeouts. Returns
     * the parsed token on HTTP 200; on HTTP 400, the parsed error body; on other codes or an I/O
     * error during the exchange, a response with error "requestfailed"; and null if the connection
     * cannot even be opened.
     */
    public AccessTokenResponse getAccessTokenByPassword(String username, String password, int timeout) {
        AccessTokenResponse accessTokenResponse = null;
        URL url;
        String apiName = "token";
        String requestUrl = "https://" + this.host + "/" + apiName;
        // The id and secret are joined with a colon before encoding; for example "app" and "s3"
        // give the bytes of "app:s3". getBytes() uses the platform default charset.
        String b64auth = Base64.encode((clientId + ":" + clientSecret).getBytes());
        int code = 0;
        StringBuffer requestParams = new StringBuffer();

        // Builds grant_type=password&username=...&password=... with each value encoded, so a
        // username such as "a&b" is sent as "a%26b" and cannot break the field split.
        requestParams
                .append("grant_type").append("=").append("password")
                .append("&").append("username").append("=").append(encodeFormValue(username))
                .append("&").append("password").append("=").append(encodeFormValue(password));

        HttpsURLConnection conn;
        try {
            url = new URL(requestUrl);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setSSLSocketFactory(new NoSSLv3SocketFactory());
            conn.setRequestMethod("POST");
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // The URL or connection could not be created, so this returns null, unlike the later
            // failure paths.
            return null;
        }

        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Authorization", "Basic " + b64auth);
        if (timeout > 0) {
            // Converts seconds to milliseconds: a timeout of 30 gives 30000 ms for both connect
            // and read.
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
        }

        try {
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(requestParams.toString().getBytes("UTF-8"));
            //Get Response

            StringBuffer answer = new StringBuffer();
            // Getting the response code sends the written body and waits for the server's reply.
            code = conn.getResponseCode();
            String responseData = "";
            this.logger.d("httpRequest code:" + "[" + code + "]");
            if (code == 200) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    answer.append(line);
                }

                if (answer.toString().length() > 0) {
                    this.logger.d("getAccessTokenByPassword : full response" + "" + "");
                    responseData = answer.toString();
                }

                Gson gson = new Gson();
                // On 200 the Gson result is returned straight away, skipping the "requestfailed"
                // fallback below.
                return gson.fromJson(responseData, AccessTokenResponse.class);
            } else if (code == 400) {

                // On 400 the body is read from the error stream, because getInputStream would
                // throw for that status.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                conn.getErrorStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    answer.append(line);
                }

                if (answer.toString().length() > 0) {
                    this.logger.d("getAccessTokenByPassword : full response" + "" + "");
                    responseData = answer.toString();
                }

                Gson gson = new Gson();
                accessTokenResponse = gson.fromJson(responseData, AccessTokenResponse.class);
                // The parsed error body is kept as the return value, so the caller sees the
                // server's error rather than "requestfailed".
                this.logger.e("get access token fail " + (accessTokenResponse != null ? accessTokenResponse.getError() : null));
            } else {
                this.logger.e("http response error: " + conn.getResponseCode());
            }
        } catch (IOException e) {
            this.logger.e(e.toString());
        }

        // This covers codes other than 200 and 400, I/O errors during the exchange, and a 400 body
        // that parsed to null.
        if (accessTokenResponse == null) {
            accessTokenResponse = new AccessTokenResponse();
            accessTokenResponse.setError("requestfailed");
        }

        return accessTokenResponse;
    }

    // URL-encodes a form value so that '&', '=', '+' and the like survive the request body
    private static String encodeFormValue(String value) {
        // A null value passes through, and appending it to the body yields the text "null".
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder writes a space as "+", as form bodies expect; for example "my pass"
            // becomes "my+pass".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
