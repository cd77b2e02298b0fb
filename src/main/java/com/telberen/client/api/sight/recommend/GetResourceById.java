/*
 * Looks up one resource for "sight.recommend.GetResourceById" by its numeric id. The reply maps
 * onto a flat ResponseData of counts, a title, a status, and content, audio, image and video URLs.
 * Set data.resourceId before build(); it is sent as a JSON number.
 */
package com.telberen.client.api.sight.recommend;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetResourceById extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    return buildSaasApi("sight.recommend.GetResourceById", new Gson().toJson(data), "1110196");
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
				// On failure data stays null. Keys missing from a successful reply leave 0 for
				// numbers and null for strings.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	public static class ResponseData {

        public long prizeCount;
        public String title;
        public String contentUrl;
        public long browseCount;
        public String audioUrl;
        public String imgUrl;
        /**
         * prizeStatus is stored as the raw int from the reply.
         */
        public int prizeStatus;
        public String videoUrl;
    }

	public static class RequestData {
        /**
         * Being a primitive, it is always serialized, so an unset id is sent as 0 rather than
         * omitted.
         */
        public long resourceId;
    }
}
