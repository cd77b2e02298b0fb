/*
 * Wraps the civil API call things.alarmdevice.TransferGetApEelectric. build sends the apId and
 * deviceId in data as Gson JSON through buildCivilApi, and Response.parseData reads back a single
 * int named electric.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferGetApEelectric
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarmdevice.TransferGetApEelectric", 
				new Gson().toJson(data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response 
				extends CivilApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			
			Gson gson = new Gson();
			try {
				// On failure data stays null; the exception only reaches printStackTrace.
				data = gson.fromJson(json.toString(), 
						TransferGetApEelectric.ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public RequestData data = new RequestData();
	
	public static class RequestData {
		/**
		 * Both ids are strings that Gson leaves out of the JSON when they are null.
		 */
		public String apId;
		public String deviceId;
	}

	public static class ResponseData {
		/**
		 * An int, so a reply without this key leaves it at 0, which looks the same as a reply that
		 * sent 0.
		 */
		public int electric;
	}
}
