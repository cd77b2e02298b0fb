/*
 * Describes the civil.live.QueryPublicLiveState call. build() turns the public data field into
 * JSON with Gson and passes it, with the method name, to the inherited buildCivilApi.
 * createResponse() supplies a Response whose parseData maps the reply into ResponseData. Set
 * data.token before build(), because the JSON is made at that moment.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询公众体验室直播状态列表
 */
public class QueryPublicLiveState extends CivilApiRequest {
	@Override
	public boolean build() {
		// Gson leaves a null token out of the JSON, so an unset token yields "{}".
		return buildCivilApi("civil.live.QueryPublicLiveState", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public String token;
	}
	
	public static class ResponseData{
		public List<StreamsElement> streams;
		public static class StreamsElement{
			public int streamId;
			public String state;
			public String url;
		};
		
		public String page;
		
		public ResponseData(){
			// Gson builds ResponseData through this constructor, so a reply with no "streams" key
			// leaves an empty list rather than null.
			streams = new ArrayList<StreamsElement>();
		}
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(obj.toString(), ResponseData.class);
			}	catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
}
