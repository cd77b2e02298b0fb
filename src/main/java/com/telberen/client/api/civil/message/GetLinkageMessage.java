/*
 * Describes the civil.message.GetLinkageMessage call. build() serializes data.alarmId with Gson
 * for the inherited buildCivilApi, and the Response maps the reply into a list of alarm entries.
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
 * 获取联动消息
 */
public class GetLinkageMessage extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetLinkageMessage", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * Always sent, and 0 when unset.
		 */
		public long alarmId;

		public RequestData(){
		}
	}
	
	public static class ResponseData{
		/**
		 * A separate class from GetAlarmMessage.ResponseData.AlarmsElement, with the same core
		 * fields but no desc, hasLinkage or token.
		 */
		public static class AlarmsElement{
			public long alarmId;
			public String deviceId;
			public String channelId;
			public int type;
			public long time;
			public int readFlag; 
			public String channelDeviceId;
			public String name;
			public List<String> picurlArray;
			public String thumbUrl;
			public String remark;
			public String localDate;
			
			public AlarmsElement(){
				// Gives an entry an empty picurlArray when its JSON has no such key.
				picurlArray = new ArrayList<String>();
			}
		}	
		public List<AlarmsElement> alarms;

		public ResponseData(){
			alarms = new ArrayList<AlarmsElement>();
		}
	}
	
	public static class Response extends CivilApiResponse {

		/**
		 * Null until parseData succeeds.
		 */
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
