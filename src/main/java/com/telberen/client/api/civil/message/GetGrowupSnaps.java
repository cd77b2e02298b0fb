/*
 * Describes the civil.message.GetGrowupSnaps call. The caller sets device, channel, time range, a
 * snapId and a count in data. build() serializes them with Gson for the inherited buildCivilApi,
 * and the Response maps the reply into a list of snap entries.
 */
package com.telberen.client.api.civil.message;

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
 * 获取成长记录抓图
 */
public class GetGrowupSnaps extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetGrowupSnaps", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public String deviceId;
		public String channelId;
		public long beginTime;
		public long endTime;
		/**
		 * Numeric fields are always written, so an unset snapId or count goes out as 0.
		 */
		public long snapId;
		public int count;
	}
	
	public static class ResponseData{
		/**
		 * Has no constructor, so Gson uses the default one and every field missing from an entry
		 * stays null or 0.
		 */
		public static class SnapsElement{
			public String channelDeviceId;
			public String deviceId;
			public String channelId;
			public long time;
			public long snapId;
			public String picurl;
			public String thumbUrl;
			public String name;
			public String localDate;
			
		}	
		public List<SnapsElement> snaps;
		
		public ResponseData(){
			snaps = new ArrayList<SnapsElement>();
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
