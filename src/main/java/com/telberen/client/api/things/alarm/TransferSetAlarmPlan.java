/*
 * Wraps the civil API call things.alarm.TransferSetAlarmPlan. Under one device id, the request
 * nests a list of channels, each with its own list of rules. Every rule carries begin time, end
 * time and period strings, the same fields TransferGetAlarmPlan returns for a single channel.
 * build serializes that tree with Gson for buildCivilApi, and the reply's ResponseData holds only
 * an int.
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

public class TransferSetAlarmPlan
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.alarm.TransferSetAlarmPlan", 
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
						TransferSetAlarmPlan.ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public RequestData data = new RequestData();
	
	public static class RequestData {
		public String deviceId;
		public TransferContent transferContent;
		

		public RequestData() {
			// The nested constructors chain, so a new RequestData already has a transferContent
			// with an empty channels list, and each new channel has an empty rules list.
			this.transferContent = new TransferContent();
		}

		public static class TransferContent {
			public List<ChannelsElement> channels;
			

			public TransferContent() {
				this.channels = new ArrayList<>();
			}

			public static class ChannelsElement {
				public int channelId;
				public List<RulesElement> rules;
				

				public ChannelsElement() {
					this.rules = new ArrayList<>();
				}

				public static class RulesElement {
					public String beginTime;
					public String endTime;
					public String period;
				}
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
