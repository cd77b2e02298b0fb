/*
 * Turns a method name and a JSON payload into a POST request with a JSON envelope, then signs the
 * open connection with an HttpHsSignature and adds the x-hs-* headers. buildCivilApi must run
 * before sign, because sign hashes getBody() into the content MD5. TelberenClient calls sign after
 * it has set the HTTP method, since the signature reads conn.getRequestMethod(). Client identity,
 * UA values and the oldv appid and project come from static TelberenClientEnvironment getters, so
 * every request of the process shares them.
 */
package com.telberen.client;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CivilApiRequest extends TelberenRequest {

	/**
	 * A null payload becomes an empty object, so the envelope always carries a "data" object, for
	 * example {} when nothing is passed.
	 */
	public boolean buildCivilApi(String methodName, JSONObject data) {
		return buildCivilApi(methodName, (data == null ? new JSONObject(): data).toString());
	}

	/**
	 * The envelope holds the client environment fields plus "method" and "data". It returns false
	 * without touching the request when the payload string is not a valid JSON object.
	 */
	public boolean buildCivilApi(String methodName, String data) {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("clientType", TelberenClientEnvironment.getClientType());
			jsonObj.put("clientMac", TelberenClientEnvironment.getClientMac());
			jsonObj.put("clientPushId", TelberenClientEnvironment.getClientPushId());
			jsonObj.put("clientVersion", TelberenClientEnvironment.getClientVersion());
            // clientTimezone is added only when the environment supplies one; the other client
            // fields are always written.
            if (TelberenClientEnvironment.getClientTimezone() != null) {
			    jsonObj.put("clientTimezone", TelberenClientEnvironment.getClientTimezone());
            }
			jsonObj.put("project", TelberenClientEnvironment.getProject());
			jsonObj.put("method", methodName);
			// The payload is parsed rather than stored as a string, so it is nested as an object.
			// A malformed string throws here and the method returns false.
			jsonObj.put("data", new JSONObject(data));

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}

		setMethod(Method.POST);
		// The URI is the environment prefix with the method name appended, so prefix P and method
		// "login" give P + "login".
		setUri(TelberenClientEnvironment.getPrefixUri() + methodName);
		setBody(jsonObj.toString());
		setContentType("application/json");
		return true;
	}

	/**
	 * Builds the signature over the method, raw path and query, API version, body MD5, username, a
	 * fresh nonce and a date. It then writes the same values as headers so the server can
	 * recompute them. Any failure returns false, and TelberenClient then gives up on the request.
	 */
	@Override
	public boolean sign(HttpURLConnection conn, String username,
			String password, String date, String sessionId) {
		HttpHsSignature sig = new HttpHsSignature();
		sig.setMethod(conn.getRequestMethod());

		try {
			sig.setUriPath(conn.getURL().toURI().getRawPath());
			sig.setUriQuery(conn.getURL().toURI().getRawQuery());
		} catch (URISyntaxException e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}

		// When this check passes, the five UA values are packed into a JSON object and
		// Base64-encoded into the signature. They are later sent as x-hs-client-ua.
		if ("" != TelberenClientEnvironment.getClientUaClientType()
				|| "" != TelberenClientEnvironment.getClientUaClientVersion()
				|| "" != TelberenClientEnvironment.getClientUaClientOV()
				|| "" != TelberenClientEnvironment.getClientUaTerminalModel()
				|| "" != TelberenClientEnvironment.getClientUaTerminalId()) {
            JSONObject jsonObj = new JSONObject();
    		try {
    			jsonObj.put("clientType", TelberenClientEnvironment.getClientUaClientType());
    			jsonObj.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
    			jsonObj.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
    			jsonObj.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
    			jsonObj.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
    		} catch (JSONException e) {
    			ThrowableExtension.printStackTrace(e);
    			return false;
    		}

			sig.setClientUaInfo(Base64.encode(jsonObj.toString().getBytes()));
		}

		if ("" != TelberenClientEnvironment.getOldvAppid()) {

			sig.setOldvAppid(TelberenClientEnvironment.getOldvAppid());
		}

		if ("" != TelberenClientEnvironment.getOldvProject()) {
			sig.setOldvProject(TelberenClientEnvironment.getOldvProject());
		}

		sig.setVersion(TelberenClientEnvironment.getApiVersion());
		sig.setContentMd5(Utils.md5hex(getBody()));
		sig.setUsername(username);
		// Each call draws a new 32-character nonce, so a retried request is signed with a
		// different nonce.
		sig.setNonceCode(Utils.randomString(32));
		// On a first attempt the date comes from the client clock and is read back as text, so the
		// header matches the signed value exactly. On a retry TelberenClient passes the server's
		// x-hs-date string, and it is signed as received.
		if (date == null) {
			// create client date
			sig.setDate(new Date());
			date = sig.getDateString();
		} else {
			// use same date as request
			sig.setDateString(date);
		}

		String signature;
		try {
			// The password here is what TelberenClient stored: the lowercase MD5 hex from setAuth,
			// or the caller's hash from setAuthWithMd5 or setDomainAuth.
			signature = sig.sign(password);

			conn.addRequestProperty("x-hs-apiver", sig.getVersion());
			// appid, project and client UA headers are sent only when non-empty. Version,
			// username, signature, body MD5, nonce and date are always sent.
			if (sig.getOldvAppid().length() > 0) {
				conn.addRequestProperty("x-hs-appid", sig.getOldvAppid());
			}
			if (sig.getOldvProject().length() > 0) {
				conn.addRequestProperty("x-hs-project", sig.getOldvProject());
			}
			if (sig.getClientUaInfo().length() > 0) {
				conn.addRequestProperty("x-hs-client-ua", sig.getClientUaInfo());
			}
			conn.addRequestProperty("x-hs-username", sig.getUsername());
			conn.addRequestProperty("x-hs-signature", signature);
			conn.addRequestProperty("x-hs-contentmd5", sig.getContentMd5());
			conn.addRequestProperty("x-hs-nonce", sig.getNonceCode());
			conn.addRequestProperty("x-hs-date", date);

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		}

		return true;
	}

}
