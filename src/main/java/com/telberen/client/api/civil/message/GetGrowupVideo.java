/*
 * Describes the civil.message.GetGrowupVideo call. build() serializes data.recordId with Gson for
 * the inherited buildCivilApi, and the Response maps the reply to a single url.
 */
package com.telberen.client.api.civil.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取成长记录的视频url
 */
public class GetGrowupVideo extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetGrowupVideo", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * Sent as 0 when not set.
		 */
		public long recordId;
		public RequestData(){
		}
	}
	
	public static class ResponseData{
		/**
		 * Null when the reply has no "url" key or carries a null.
		 */
		public String url;
		
		public ResponseData(){
		}
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// On a parse failure data stays null for a fresh Response, so check it before
				// reading url.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			}	catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
}
