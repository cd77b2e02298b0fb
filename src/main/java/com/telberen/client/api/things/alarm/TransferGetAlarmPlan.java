/*
 * Wraps the civil API call things.alarm.TransferGetAlarmPlan for one channel of one device. build
 * serializes data with Gson for buildCivilApi. Response.parseData reads back a list of rules, each
 * holding a begin time, end time and period as strings.
 */
package com.telberen.client.api.things.alarm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetAlarmPlan
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarm.TransferGetAlarmPlan", 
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
				// If parsing fails, data remains null; printStackTrace receives the exception.
				data = gson.fromJson(json.toString(), 
						TransferGetAlarmPlan.ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public RequestData data = new RequestData();
	
	public static class RequestData {
		/**
		 * channelId is a primitive, so Gson always sends it, as 0 when unset, while a null
		 * deviceId is left out of the JSON.
		 */
		public int channelId;
		public String deviceId;
	}

	public static class ResponseData {
		public List<RulesElement> rules;
		

		public ResponseData() {
			// Keeps rules empty rather than null when the reply lacks the key.
			this.rules = new ArrayList<>();
		}

		public static class RulesElement {
			public String beginTime;
			public String endTime;
			public String period;
		}
	}
}
