/*
 * Asks "sight.recommend.HtmlPageContentGet" for the content behind one URL. data.url is sent as
 * the JSON body, and the reply's "content" string lands in ResponseData. Fill data, call build(),
 * then parseData() runs on the reply through the Response from createResponse().
 */
package com.telberen.client.api.sight.recommend;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class HtmlPageContentGet extends SaasApiRequest{
    /**
     * Only url is sent, and Gson drops it when null, leaving the body as {}.
     */
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    return buildSaasApi("sight.recommend.HtmlPageContentGet", new Gson().toJson(data), "1118550");
    }

	@Override
    public TelberenResponse createResponse() {
		return new Response();
    }

	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// data stays null on a parse failure. A reply without "content" gives a
				// ResponseData whose content is null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {
        /**
         * Stored exactly as the reply's string, with no decoding here.
         */
        public String content;
    }

    public static class RequestData {
        public String url;
    }
}
