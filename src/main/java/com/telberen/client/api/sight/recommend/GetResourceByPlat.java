/*
 * Pages through the resources of one platform for "sight.recommend.GetResourceByPlat". The caller
 * sets platId, start and count in data, and build() serializes them. The reply gives the platform
 * name plus a list of resources. Each resource element has the same fields as GetResourceById's
 * ResponseData, plus a String resourceId.
 */
package com.telberen.client.api.sight.recommend;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetResourceByPlat extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    return buildSaasApi("sight.recommend.GetResourceByPlat", new Gson().toJson(data), "1110503");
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
				// data stays null on a JsonParseException. A reply without "resources" keeps the
				// empty list.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {
        public String name;
        public List<ResourcesElement> resources = new ArrayList<ResourcesElement>();

        public static class ResourcesElement {
            /**
             * A String here, unlike the long resourceId that GetResourceById takes, so it needs
             * converting before reuse.
             */
            public String resourceId;
            public long prizeCount;
            public String title;
            public String contentUrl;
            public long browseCount;
            public String audioUrl;
            public String imgUrl;
            public int prizeStatus;
            public String videoUrl;
        }
    }

    public static class RequestData {
        /**
         * All three fields are primitives, so Gson sends them even when unset, as zeros.
         */
        public int count;
        public long platId;
        public long start;
    }
}
