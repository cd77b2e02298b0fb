/*
 * Fetches platform entries for "sight.recommend.GetPlatList". Each entry has a name, an H5 URL, a
 * moreFlag, an id and a nested list of recommended resources. The request body is the Gson JSON of
 * RequestData, which holds only _nouse. Response parses the reply into the two-level ResponseData
 * tree.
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

public class GetPlatList extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    // The third argument is the same string that GetBannerList and UpdateBrowseCount pass.
	    return buildSaasApi("sight.recommend.GetPlatList", new Gson().toJson(data), "1101020");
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
				// A type mismatch anywhere in the nested lists raises a JsonParseException
				// subtype. That lands in the catch and leaves data null for the whole reply.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {

        public List<PlatsElement> plats = new ArrayList<PlatsElement>();

        public static class PlatsElement {

            public String h5Url;
            public String name;
            /**
             * moreFlag keeps the raw int from the reply. A non-integer value makes the whole parse
             * fail.
             */
            public int moreFlag;
            public List<RecommendLimitElement> recommendLimit = new ArrayList<RecommendLimitElement>();
            public long platId;

            public static class RecommendLimitElement {

                public long prizeCount;
                public String h5Url;
                public long browseCount;
                public String imgUrl;
                public String title;
                /**
                 * resourceId is a String here, while GetResourceById and UpdateBrowseCount take a
                 * long. A value such as "42" must be parsed to 42L before it is reused there.
                 */
                public String resourceId;
            }
        }
    }

    public static class RequestData {
        public int _nouse;
    }
}
