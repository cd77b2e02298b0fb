/*
 * Sends signed HTTP or HTTPS requests and turns the replies into response objects. Callers set the
 * host, protocol and credentials first. request then builds and signs the request, sends it, reads
 * the body and creates the response through the request's createResponse. After a 412, or a 401 on
 * a /device URI, it sends once more using the date the server returned, and it parses the body
 * only on HTTP 200. request(Object) adds a reflective layer: it maps a nested RequestData class to
 * its outer request class and records errors per thread. request_cost follows the same path but
 * also reports timing through caller-supplied arrays.
 */
package com.telberen.client;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.utils.Utils;
import com.telberen.utils.ssl.NoSSLv3SocketFactory;

import com.telberen.utils.ssl.TrustAllX509TrustManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TelberenClient {

    private BaseLogger logger = TelberenClientEnvironment.getLogger();
	private String host;

    public static int PROTO_HTTP = 0;
    public static int PROTO_HTTPS = 1;

    /**
     * Set by setHost. PROTO_HTTPS forces https, and any other value falls back to the host's
     * ":443" suffix check.
     */
    private int protoType;

	/**
	 * Both start empty. With an empty username, DmsApiRequest refuses to sign.
	 */
	private String username = "";
	private String password = "";
	private String sessionid = null;
	/**
	 * Written only by request(Object) and read back on the same thread. Read it after a null
	 * result from that method, since before then this thread holds no value.
	 */
	private ThreadLocal<Integer> errorCode = new ThreadLocal<Integer>();
	private ThreadLocal<String> errorDesc = new ThreadLocal<String>();

	/**
	 * h is host, optionally with ":port", and is joined directly with the request URI into the
	 * URL.
	 */
	public void setHost(String h, int p) {
		host = h;
		protoType = p;
		TrustAllX509TrustManager.setHost(h);
	}
	
	public void setAuth(String username, String password) {
		this.username = username;
		// The password is stored as lowercase hex MD5; request signing uses only this hash.
		this.password = Utils.md5hex(password).toLowerCase();
	}

    public void setAuthWithMd5(String username, String md5Password) {
        this.username = username;
        this.password = md5Password;
    }

    public void setSessionId(String sessionid) {
        this.sessionid = sessionid;
    }

	/**
	 * The login becomes cid/username, so "c1" and "bob" give "c1/bob"; the password must already
	 * be hashed.
	 */
	public void setDomainAuth(String cid, String username, String md5Password) {
		this.username = cid + "/" + username;
		this.password = md5Password;
	}

	public int getErrorCode() {
		return errorCode.get().intValue();
	}
	
	public String getErrorDesc() {
		return errorDesc.get();
	}

	/**
	 * The input must be an instance of a nested class named RequestData. Its outer class is
	 * created with its no-arg constructor, and the input is put into that class's public "data"
	 * field. On HTTP 200 with an API code of 1000 or 0, the response's public "data" field is
	 * returned. Otherwise it returns null and records the error. Any exception, IOException
	 * included, is caught and recorded as -1 with its text.
	 */
	@SuppressWarnings("unchecked")
	public <T> T request(Object input, int timeout) throws IOException {
		String inputName = input.getClass().getName();
		if (!inputName.endsWith("$RequestData")) {
			errorCode.set(-1);
			errorDesc.set("wrong input object");
			return null;
		}
		// "a.b.Login$RequestData" minus the 12-character suffix gives "a.b.Login".
		String reqName = inputName.substring(0, inputName.length()
				- "$RequestData".length());
		try {
			TelberenRequest req = (TelberenRequest) Class.forName(reqName)
					.newInstance();
			Field data = req.getClass().getField("data");
			data.set(req, input);
			TelberenResponse rsp = request(req, timeout);
			if (rsp != null) {
				// A 200 with another API code is reported with the API's code and text, not the
				// HTTP ones.
				if (rsp.getCode() == 200) {
                    if (rsp.getApiRetCode() == 1000 ||
                            rsp.getApiRetCode() == 0) {
                        // API success
					    return (T) rsp.getClass().getField("data").get(rsp);
                    }
                    else {
                        // API error
                        errorCode.set(rsp.getApiRetCode());
                        errorDesc.set(rsp.getApiRetDesc());
                    }
				} else {
				    // HTTP error
					errorCode.set(rsp.getCode());
					errorDesc.set(rsp.getDesc());
				}
			} else {
				errorCode.set(-1);
				errorDesc.set("no response");
			}
		} catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            errorCode.set(-1);
            errorDesc.set(e.toString());
        }
		return null;
	}

	/**
	 * The request is rebuilt on each attempt, because requestOnce calls build() first. A retry
	 * happens only when the server sent a date header. The cast to T is unchecked, so a wrong T
	 * fails at the caller.
	 */
	public <T extends TelberenResponse> T request(TelberenRequest req, int timeout)
			throws IOException {
		// try to request, may request twice

		TelberenResponse rsp = requestOnce(req, timeout, null);
		if (rsp != null) {
			// The retry is signed with the server's date string instead of the client clock.
			if (rsp.getCode() == 412) {
                if (rsp.getDateStr() != null) {
				    logger.w("Response 412, request again with date[" + rsp.getDateStr() + "]");
					rsp = requestOnce(req, timeout, rsp.getDateStr());
                }
			} else if (rsp.getCode() == 401 && req.getUri().startsWith("/device")) {
                if (rsp.getDateStr() != null) {
			        logger.w("Dms response 401, request again with date[" + rsp.getDateStr() + "]");
			        rsp = requestOnce(req, timeout, rsp.getDateStr());
                }
			}
			logger.i("Response: " + rsp.getCode() + " " + rsp.getDesc());
			if (rsp.getCode() == 200) {
				// Only parse on HTTP 200
				rsp.parse();
			}
		}

		return (T) rsp;
	}

	/**
	 * Follows the same steps as request, and also writes milliseconds into ssl_cost[0] and
	 * except_ack_cost[0]. Both arrays need at least one element. After a retry they hold the
	 * second attempt's values.
	 */
	public <T extends TelberenResponse> T request_cost(TelberenRequest req, int timeout,
			long[] ssl_cost, long[] except_ack_cost) throws IOException {
		// try to request, may request twice

		TelberenResponse rsp = requestOnce_cost(req, ssl_cost, except_ack_cost, timeout, null);
		if (rsp != null) {
			if (rsp.getCode() == 412) {
                if (rsp.getDateStr() != null) {
				    logger.w("Response 412, request again with date[" + rsp.getDateStr() + "]");
					rsp = requestOnce_cost(req, ssl_cost, except_ack_cost, timeout, rsp.getDateStr());
                }
			} else if (rsp.getCode() == 401 && req.getUri().startsWith("/device")) {
                if (rsp.getDateStr() != null) {
			        logger.w("Dms response 401, request again with date[" + rsp.getDateStr() + "]");
			        rsp = requestOnce_cost(req, ssl_cost, except_ack_cost, timeout, rsp.getDateStr());
                }
			}
			if (rsp != null) {
				logger.i("Response: " + rsp.getCode() + " " + rsp.getDesc());
				if (rsp.getCode() == 200) {
					// Only parse on HTTP 200
					rsp.parse();
				}
			}
		}

		return (T) rsp;
	}

    /**
     * The holder class is initialised on the first HTTPS call from requestOnce. Its TLS context is
     * created once with the default key managers, trust managers and random source, and all
     * clients share it.
     */
    private static class SingletonHolder {
        private static SSLContext context = null;
        static {
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, null, null);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The steps run in a fixed order: build, open, set the method, sign, set timeouts and headers,
     * send, read. Signing comes after the method is set because the signature reads it, and before
     * sending because headers cannot be added once connected. A failed build or sign returns null.
     */
    private TelberenResponse requestOnce(TelberenRequest req, int timeout,
            String date) throws IOException {
        // request once
        if (!req.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + req.getUri());
        // These are static switches, so they affect every HttpURLConnection in the process.
        HttpURLConnection.setFollowRedirects(true);
        HttpsURLConnection.setFollowRedirects(true);
        HttpURLConnection conn;

        // "h:443" uses https even when protoType is PROTO_HTTP.
        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            URL url = new URL("https://" + host + req.getUri());
            HttpsURLConnection sconn = (HttpsURLConnection) url
                    .openConnection();
            sconn.setSSLSocketFactory(SingletonHolder.context.getSocketFactory());
            conn = sconn;
        } else {
            URL url = new URL("http://" + host + req.getUri());
            conn = (HttpURLConnection) url.openConnection();
        }

        // Only POST gets a body and Content-Type. Every other method value is sent as GET.
        switch (req.getMethod()) {
        case POST:
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", req.getContentType());
            break;
        case GET: // fall through
        default:
            conn.setRequestMethod("GET");
            break;
        }

        if (!req.sign(conn, username, password, date, sessionid)) {
            logger.e("request sign fail.");
            return null;
        }

        // The same number of milliseconds bounds both connecting and each read. Zero or less keeps
        // the connection's defaults.
        if (timeout > 0) {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
        }
        // 设置压缩支持
        conn.setRequestProperty("Accept-Encoding", "gzip");
        // A new connection is asked for each time, so no connection is reused between a first
        // attempt and its retry.
        conn.setRequestProperty("Connection", "close");

        StringBuffer sb = new StringBuffer();

        logger.d("rest request Method[" + conn.getRequestMethod() + "]");
        // For POST, the body goes out as UTF-8 through the output stream, which opens the
        // connection. Otherwise connect() opens it explicitly.
        if (conn.getRequestMethod() == "POST") {
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(req.getBody().getBytes("UTF-8"));
        } else {
            conn.connect();
        }

        String body = "";
        int httpCode = conn.getResponseCode();
        logger.d("httpRequest code:[" + httpCode + "]");
        // The body is read only on 200. Any other status leaves the body as "", and parse is not
        // called later.
        if (httpCode == 200) {
            InputStream in = conn.getInputStream();
            if (conn.getContentEncoding() != null
                    && conn.getContentEncoding().contains("gzip")) {
                in = new GZIPInputStream(conn.getInputStream());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            String line;
            // readLine drops line breaks, so a body of "{" newline "}" is stored as "{}".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
        	}
            reader.close();
        	body = sb.toString();
        	logger.d("full response: " + sb.toString());
        } else {
            logger.e("httpRequest error code:" + httpCode);
        }

        // The response type comes from the request, so each request class chooses its own parser
        // and date header.
        TelberenResponse rsp = req.createResponse();
        rsp.setCode(conn.getResponseCode());
        rsp.setDesc(conn.getResponseMessage());
        rsp.setBody(body);
        rsp.setSessionId(conn.getHeaderField("x-pcs-session-id"));
        // The header name comes from the response, e.g. x-hs-date for CivilApiResponse. It is
        // stored only when present, which is what lets request retry.
        String tmpDateStr = conn.getHeaderField(rsp.getDateHeader());
        if (tmpDateStr != null) {
            rsp.setDateStr(tmpDateStr);
        }
        return rsp;
    }

    /**
     * Follows the same path as requestOnce, except that it uses a new NoSSLv3SocketFactory for
     * each call and times the exchange. The figures go into the caller's arrays.
     */
    private TelberenResponse requestOnce_cost(TelberenRequest req, long[] ssl_cost,
            long[] except_act_cost, int timeout, String date) throws IOException {
        // request once
        if (!req.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + req.getUri());
        HttpURLConnection.setFollowRedirects(true);
        HttpsURLConnection.setFollowRedirects(true);
        HttpURLConnection conn;

        NoSSLv3SocketFactory ssl_factory = new NoSSLv3SocketFactory();

        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            URL url = new URL("https://" + host + req.getUri());
            HttpsURLConnection sconn = (HttpsURLConnection) url
                    .openConnection();
            sconn.setSSLSocketFactory(ssl_factory);
            conn = sconn;
        } else {
            URL url = new URL("http://" + host + req.getUri());
            conn = (HttpURLConnection) url.openConnection();
        }

        switch (req.getMethod()) {
        case POST:
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", req.getContentType());
            break;
        case GET: // fall through
        default:
            conn.setRequestMethod("GET");
            break;
        }

        if (!req.sign(conn, username, password, date, sessionid)) {
            logger.e("request sign fail");
            return null;
        }

        if (timeout > 0) {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
        }
        // 设置压缩支持
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Connection", "close");

        StringBuffer sb = new StringBuffer();

        logger.d("rest request Method[" + conn.getRequestMethod() + "]");
        // The clock starts before the connection opens, so both figures include connecting and the
        // TLS handshake.
        long send_time;
        if (conn.getRequestMethod() == "POST") {
            conn.setDoOutput(true);
            send_time = System.currentTimeMillis();
            OutputStream os = conn.getOutputStream();
            os.write(req.getBody().getBytes("UTF-8"));
        } else {
            send_time = System.currentTimeMillis();
            conn.connect();
        }

        String body = "";
        int httpCode = conn.getResponseCode();
        long httpack_time = System.currentTimeMillis();
        // If send_time is 1000, the factory's SSL end is 1080 and the status arrives at 1250, the
        // results are 80 and 250.
        ssl_cost[0] = ssl_factory.getSslEnd() - send_time;
        except_act_cost[0] = httpack_time - send_time;
        if (httpCode == 200) {
            InputStream in = conn.getInputStream();
            if (conn.getContentEncoding() != null
                    && conn.getContentEncoding().contains("gzip")) {
                in = new GZIPInputStream(conn.getInputStream());
            }

            BufferedReader reader =  new BufferedReader(new InputStreamReader(
                    in, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
        	}
            reader.close();
        	body = sb.toString();
        } else {
            // On any status other than 200, both figures are overwritten with -1.
            ssl_cost[0] = -1;
            except_act_cost[0] = -1;
            logger.e("httpRequest error code:" + httpCode);
        }

        TelberenResponse rsp = req.createResponse();
        rsp.setCode(conn.getResponseCode());
        rsp.setDesc(conn.getResponseMessage());
        rsp.setBody(body);
        rsp.setSessionId(conn.getHeaderField("x-pcs-session-id"));
        String tmpDateStr = conn.getHeaderField(rsp.getDateHeader());
        if (tmpDateStr != null) {
            rsp.setDateStr(tmpDateStr);
        }
        return rsp;
    }
}
