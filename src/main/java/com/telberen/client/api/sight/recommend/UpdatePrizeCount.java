/*
 * Sends a resource id to "sight.recommend.UpdatePrizeCount" and reads back a prizeCount from the
 * reply. Set data.resourceId before build(). The Response from createResponse() then parses the
 * reply.
 */
package com.telberen.client.api.sight.recommend;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdatePrizeCount extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    return buildSaasApi("sight.recommend.UpdatePrizeCount", new Gson().toJson(data), "1097047");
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
				// A JsonParseException leaves data null. A reply without "prizeCount" yields 0, so
				// check data for null first.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	public static class ResponseData {

        public long prizeCount;
    }

	public static class RequestData {
        /**
         * Always serialized, so an unset id is sent as 0.
         */
        public long resourceId;
    }
}
