/*
 * Wraps the civil API call things.alarmdevice.TransferObtainApSnapKey. data names the AP and the
 * device and carries a transferContent with a type string and two longs, effectTime and number.
 * build serializes this with Gson for buildCivilApi, and the reply is parsed into the snapKey,
 * time and keyId strings.
 */
package com.telberen.client.api.things.alarmdevice;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferObtainApSnapKey
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarmdevice.TransferObtainApSnapKey", 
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
				// If parsing fails, data remains null and the error goes only to printStackTrace.
				data = gson.fromJson(json.toString(), 
						TransferObtainApSnapKey.ResponseData.class);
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
			// transferContent exists from construction; its two long fields are primitives, so
			// Gson sends them as 0 when they are not set.
			this.transferContent = new TransferContent();
		}

		public static class TransferContent {
			public String type;
			public long effectTime;
			public long number;
		}
	}

	public static class ResponseData {
		/**
		 * All three reply fields are strings and stay null when the reply omits them.
		 */
		public String snapKey;
		public String time;
		public String keyId;
	}
}
