/*
 * Describes the civil.message.DeleteAlarmMessage call. The caller fills data with the ids to
 * delete plus device, channel, read flag and time range. build() serializes it with Gson for the
 * inherited buildCivilApi, and the Response maps the reply through Gson.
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
 * 删除报警消息
 */
public class DeleteAlarmMessage extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.DeleteAlarmMessage", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * Empty by default and sent as []; Gson writes every id in list order.
		 */
		public List<Long> deleteIds;
		public String deviceId;
		public String channelId;
		/**
		 * This field and the long fields below are written as 0 when unset, unlike null strings,
		 * which Gson omits.
		 */
		public int readFlag;
		public long beginTime;
		public long endTime;

		public RequestData(){
			deleteIds = new ArrayList<Long>();
		}
	}
	
	public static class ResponseData{
		public int _nouse;
		
		public ResponseData(){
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
