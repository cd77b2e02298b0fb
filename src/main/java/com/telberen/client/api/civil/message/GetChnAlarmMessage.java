/*
 * Describes the civil.message.GetChnAlarmMessage call. build() serializes only the _nouse field.
 * The Response maps the reply into per-channel alarm summaries, each with an unread count and an
 * encryption block.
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
 * 获取通道报警消息
 */
public class GetChnAlarmMessage extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetChnAlarmMessage", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public int _nouse;
		
		public RequestData(){
		}
	}
	
	public static class ResponseData{
		public static class ChnAlarmsElement{
			public String channelDeviceId;			
			public String channelId;
			public String deviceId;
			public long time;
			public String thumbUrl;
			public int type;
			/**
			 * unread and the other numeric fields read 0 when they are missing from an entry.
			 */
			public int unread;
			public String localDate;
			public String channelDeviceType;
			public String name;
			/**
			 * Nested inside the element class, so it is referred to as
			 * ChnAlarmsElement.ContentEncrypt.
			 */
			public static class ContentEncrypt{
				public String encryptMode;
				public String ruleVersion;
				public String keyMode;
			}		
			public ContentEncrypt contentEncrypt;
			
			public ChnAlarmsElement(){
				// An entry without a "contentEncrypt" key still gets an object whose three strings
				// are null.
				contentEncrypt = new ContentEncrypt();
			}
		}
		
		public List<ChnAlarmsElement> chnAlarms;
		
		public ResponseData(){
			chnAlarms = new ArrayList<ChnAlarmsElement>();
		}
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// A single bad value, such as a non-numeric string where type expects a number,
				// sends the whole reply into the catch.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			}	catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
}
