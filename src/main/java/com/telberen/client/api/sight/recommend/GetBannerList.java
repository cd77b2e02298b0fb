/*
 * Fetches the banner list for "sight.recommend.GetBannerList". The reply becomes a list of
 * banners, each with a title, image URL, id and content URL. build() serializes data, and
 * createResponse() returns the Response that parseData() fills.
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

public class GetBannerList extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    // RequestData holds only _nouse, a primitive that Gson always writes, so an untouched
	    // request sends {"_nouse":0}.
	    return buildSaasApi("sight.recommend.GetBannerList", new Gson().toJson(data), "1101020");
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
				// data stays null if the reply fails to parse. A reply without "banners" keeps the
				// empty list.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {

        public List<BannersElement> banners = new ArrayList<BannersElement>();

        public static class BannersElement {
            public String title;
            public String imgUrl;
            /**
             * bannerId is a long, so Gson accepts ids beyond the int range.
             */
            public long bannerId;
            public String contentUrl;
        }
    }

    public static class RequestData {
        public int _nouse;
    }
}
