/*
 * Queries device.share.DeviceShareGet for one device and channel, then parses the share counts and
 * the list of users the device is shared with. build serializes data with Gson and passes it to
 * buildSaasApi. The Response made by createResponse fills data from the JSON it is given.
 */
package com.telberen.client.api.device.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceShareGet extends SaasApiRequest {
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		String jsonStr = new Gson().toJson(data);
		return buildSaasApi("device.share.DeviceShareGet", jsonStr, "997522");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData { 
		public String deviceId;
		public String channelId;
		
		/**
		 * The constructor leaves deviceId and channelId null; Gson drops null fields, so ids that
		 * were never set are simply absent from the request.
		 */
		public RequestData() {
			
		}
	};
		
	public static class ResponseData { 
		/**
		 * The counts stay as strings, exactly as in the reply; nothing here parses or checks them
		 * as numbers.
		 */
		public String shareCount;
		public String allowShareCount;
		public String leftShareCount;
		public String defaultNum;
		
		public static class ShareInfosElement { 
			public String account;
			public String userId;
			public String nickname;
			public String userIcon;
			public String friendAlias;
			public String functions;
			public String shareTime;
			
			public ShareInfosElement() {
				account = null;
				userId = null;
				nickname = null;
				userIcon = null;
				friendAlias = null;
				functions = null;
				shareTime = null;			
			}
		}	
		/**
		 * Gson builds ResponseData through the no-arg constructor, so this list stays empty, not
		 * null, when the reply has no shareInfos key.
		 */
		public List<ShareInfosElement> shareInfos = new ArrayList<ShareInfosElement>();
		
		public ResponseData() {
			shareCount = null;
			allowShareCount = null;
			leftShareCount = null;
			defaultNum = null;
		}
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// A parse failure is printed and leaves data null rather than a ResponseData with
				// an empty list.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
