/*
 * Describes the civil.message.GetAlarmMessage call. The caller sets device, channel, read flag,
 * time range, an alarmId and a count in data. build() serializes them with Gson for the inherited
 * buildCivilApi, and the Response maps the reply into alarm entries plus an unread count.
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
 * 获取报警消息
 */
public class GetAlarmMessage extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetAlarmMessage", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	
	public RequestData data = new RequestData();
	public static class RequestData{
		public String deviceId;
		public String channelId;
		public int readFlag;
		public long beginTime;
		public long endTime;
		/**
		 * Gson always writes the numeric fields here and sends 0 for any that are unset, so a
		 * request with only deviceId set still carries alarmId 0 and count 0.
		 */
		public long alarmId;
		public int count;
	}
	
	public static class ResponseData{
		public static class AlarmsElement{
			public long alarmId;
			public String deviceId;
			public String channelId;
			public int type;
			public String desc;
			public long time;
			public int readFlag; 
			public String channelDeviceId;
			public boolean hasLinkage;
			public String name;
			public List<String> picurlArray;
			public String thumbUrl;
			public String remark;
			public String token;
			public String localDate;
			
			public AlarmsElement(){
				// Gson creates each entry with this constructor, so an alarm whose JSON has no
				// such key gets an empty picurlArray.
				picurlArray = new ArrayList<String>();
			}
		}
		
		public List<AlarmsElement> alarms;
		public int unread;
		
	    public ResponseData(){
	    	alarms = new ArrayList<AlarmsElement>();
	    }
	};
	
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
