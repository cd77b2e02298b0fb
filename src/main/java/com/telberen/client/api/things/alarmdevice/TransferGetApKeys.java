/*
 * Wraps the civil API call things.alarmdevice.TransferGetApKeys. build serializes the apId and
 * deviceId in data with Gson for buildCivilApi, and Response.parseData reads back a list of key
 * records. Each record keeps every field, flags and times included, as a string, so any further
 * parsing falls to callers.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetApKeys
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarmdevice.TransferGetApKeys", 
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
				// If Gson throws here, data stays null instead of holding a ResponseData, and the
				// error is only printed through printStackTrace.
				data = gson.fromJson(json.toString(), 
						TransferGetApKeys.ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public RequestData data = new RequestData();
	
	public static class RequestData {
		public String apId;
		public String deviceId;
	}

	public static class ResponseData {
		public List<KeysElement> keys;
		

		public ResponseData() {
			// Empty, not null, when the reply omits keys.
			this.keys = new ArrayList<>();
		}

		public static class KeysElement {
			public String enable;
			public String keyId;
			public String name;
			public String bManager;
			public String accountNumber;
			public String createLocaltime;
			public String failedLocaltime;
			public String createUtcTime;
			public String failedUtcTime;
			public String type;
		}
	}
}
