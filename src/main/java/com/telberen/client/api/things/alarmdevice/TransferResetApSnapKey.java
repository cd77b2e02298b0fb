/*
 * Wraps the civil API call things.alarmdevice.TransferResetApSnapKey. build serializes apId,
 * deviceId and a transferContent holding one keyId with Gson and sends them through buildCivilApi.
 * The reply's ResponseData holds only an int.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferResetApSnapKey
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarmdevice.TransferResetApSnapKey", 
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
				// On parse failure data stays null and only printStackTrace sees the exception.
				data = gson.fromJson(json.toString(), 
						TransferResetApSnapKey.ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public RequestData data = new RequestData();
	
	public static class RequestData {
		public String apId;
		public String deviceId;
		public TransferContent transferContent;
		

		public RequestData() {
			// transferContent is created up front, so callers only need to set its keyId. If keyId
			// is left null, Gson omits it and transferContent goes out as an empty object.
			this.transferContent = new TransferContent();
		}

		public static class TransferContent {
			/**
			 * A single string here, whereas each key record from TransferGetApKeys carries keyId
			 * among many other fields.
			 */
			public String keyId;
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
