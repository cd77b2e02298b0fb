/*
 * Prepares XML requests from a "GET uri" or "POST uri" string, then signs the connection in the
 * WSSE UsernameToken form. The digest covers the nonce, the creation date and the stored password,
 * so the server must know the same password value. The optional x-hs-appid and x-hs-project
 * headers are copied from the environment when they are set.
 */
package com.telberen.client;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DmsApiRequest extends TelberenRequest {

	private BaseLogger logger = TelberenClientEnvironment.getLogger();

	/**
	 * A null URI is rejected before any field is set, so a failed build leaves the request
	 * unchanged.
	 */
	private boolean buildDmsApi(Method method, String uri, String body) {
		
		if (uri == null) {
			logger.e("DmsApiRequest build uri null");
			return false;
		}
		
		this.setMethod(method);
		this.setUri(uri);
		this.setBody(body);
		this.setContentType("application/xml");
		
		return true;
	}

    /**
     * The prefix must match exactly, including case and the single space. "GET /device/list"
     * yields "/device/list", while "get /device/list" or "PUT /x" fails.
     */
    public boolean buildDmsApi(String methodAndTri, String body) {
        if (methodAndTri.startsWith("GET ")) {
        	return buildDmsApiGet(methodAndTri.substring(4));
        } else if (methodAndTri.startsWith("POST ")) {
        	return buildDmsApiPost(methodAndTri.substring(5), body);
        }
        
        logger.e("DmsApiRequest build methodAndUri malformat");
        return false;
    }
    
	public boolean buildDmsApiGet(String uri) {
		// GET requests carry a null body. TelberenClient writes a body only for POST.
		return buildDmsApi(Method.GET, uri, null);
	}
	
	public boolean buildDmsApiPost(String uri, String body) {
		return buildDmsApi(Method.POST, uri, body);
	}
	
	/**
	 * An empty username makes signing fail, so requestOnce returns null before anything is sent.
	 */
	@Override
	public boolean sign(HttpURLConnection conn, String username,
			String password, String date, String sessionId) {
		// WSSE Profile of WS-Security Standard
		if (username.isEmpty()) {
		    return false;
		}
		
		// Without a server date, Created is the current UTC time, e.g. 2000-01-02T03:04:05Z. On a
		// 401 retry for a /device URI, TelberenClient passes the server's date string instead.
		if (date == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");  
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date dt = new Date();
			date = sdf.format(dt);
		}

		String nonce = Utils.randomString(32);
		// Algorithm=”PasswordDigest” = Base64 ( SHA-1 ( nonce + created + password ) )
		String passwordDigest = base64sha1(nonce + date + password);
		// setRequestProperty replaces any earlier value, so a re-signed connection carries one
		// Authorization and one X-WSSE header.
		conn.setRequestProperty("Authorization", "WSSE profile=\"UsernameToken\"");
		conn.setRequestProperty("X-WSSE", "UsernameToken " + "Username=\""
		        + username + "\"" + ", PasswordDigest=\"" + passwordDigest + "\""
		        + ", Nonce=\"" + nonce + "\", " + "Created=\"" + date + "\"");

        if (TelberenClientEnvironment.getOldvAppid().length() > 0) {
            conn.addRequestProperty("x-hs-appid", TelberenClientEnvironment.getOldvAppid());
        }
        if (TelberenClientEnvironment.getOldvProject().length() > 0) {
            conn.addRequestProperty("x-hs-project", TelberenClientEnvironment.getOldvProject());
        }

		return true;
	}

	/**
	 * The text is encoded with the platform default charset before hashing. The method returns
	 * null only if SHA-1 is unavailable.
	 */
	private String base64sha1(String text) {
        java.security.MessageDigest sha1;
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
	        byte[] inByte = sha1.digest(text.getBytes());
	        return Base64.encode(inByte);
		} catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
		}

		return null;
	}
	
}
