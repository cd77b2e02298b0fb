/*
 * Describes the civil.message.AddAdvertViewTimes call. build() serializes data.advertId with Gson
 * and hands it to the inherited buildCivilApi, and the Response from createResponse() maps the
 * reply through Gson.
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
 * 增加广告浏览次数
 */
public class AddAdvertViewTimes extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.AddAdvertViewTimes", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * Gson never drops primitives, so this is sent as 0 if not set.
		 */
		public long advertId;
	}
	
	public static class ResponseData{
		/**
		 * The reply carries no field read here, and _nouse stays 0 unless the JSON has that exact
		 * key.
		 */
		public int _nouse;
		
		public ResponseData(){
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
