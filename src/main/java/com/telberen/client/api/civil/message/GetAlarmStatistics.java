/*
 * Describes the civil.message.GetAlarmStatistics call. build() uses Gson to serialize a device, a
 * channel, a statistics mode (unit and period) and a list of type codes for the inherited
 * buildCivilApi. The Response maps the reply into a list of integers.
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
 * 获取报警统计
 */
public class GetAlarmStatistics extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetAlarmStatistics", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public static class StatisticsMode{
			public String unit;
			public String period;
		}
		public String deviceId;
		public String channelId;
		public StatisticsMode statisticsMode;
		public List<Integer> types;

		public RequestData(){
			// Both are pre-made, so an untouched request serializes as
			// {"statisticsMode":{},"types":[]}, with the null unit and period omitted.
			statisticsMode = new StatisticsMode();
			types = new ArrayList<Integer>();
		}
	}
	
	public static class ResponseData{
		/**
		 * Stays empty if the reply lacks this key, and Gson reads each element into an Integer in
		 * reply order.
		 */
		public List<Integer> alarmStatistics;
	    public ResponseData(){
	    	alarmStatistics = new ArrayList<Integer>();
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
