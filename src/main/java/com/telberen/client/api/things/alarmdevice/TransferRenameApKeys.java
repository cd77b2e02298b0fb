/*
 * Wraps the civil API call things.alarmdevice.TransferRenameApKeys. Under one apId and deviceId,
 * the request holds a list of key entries with id, name, type, enable flag, failure times and an
 * oldKey and newKey pair, all as strings. build serializes that with Gson for buildCivilApi, and
 * the reply's ResponseData holds only an int.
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

public class TransferRenameApKeys
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarmdevice.TransferRenameApKeys", 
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
				// A JsonParseException leaves data null and is only passed to printStackTrace.
				data = gson.fromJson(json.toString(), 
						TransferRenameApKeys.ResponseData.class);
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
			this.transferContent = new TransferContent();
		}

		public static class TransferContent {
			public List<KeysElement> keys;
			

			public TransferContent() {
				// keys starts empty, so a request sent with no entries carries an empty array
				// rather than leaving keys out.
				this.keys = new ArrayList<>();
			}

			public static class KeysElement {
				public String enable;
				public String keyId;
				/**
				 * This field is spelled failedLocalTime, unlike failedLocaltime in
				 * TransferGetApKeys. Gson uses field names as JSON keys, so the two keys differ in
				 * the JSON as well.
				 */
				public String failedLocalTime;
				public String failedUtcTime;
				public String name;
				public String type;
				public String oldKey;
				public String newKey;
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
