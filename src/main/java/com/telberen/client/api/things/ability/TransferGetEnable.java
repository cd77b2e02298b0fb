/*
 * Wraps the civil API call things.ability.TransferGetEnable. The caller fills data with a device
 * id and the device and channel types to ask about, and build serializes it with Gson for
 * buildCivilApi. Response.parseData reads a reply of the same shape. That reply adds an enable
 * string to each device entry and, for each channel, a detail list of type and enable pairs.
 * Request and reply use separate nested classes with the same names, so each side can change
 * without affecting the other.
 */
package com.telberen.client.api.things.ability;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetEnable
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.ability.TransferGetEnable", 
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
				// A JsonParseException leaves data null; the error is only handed to printStackTrace.
				data = gson.fromJson(json.toString(), 
						TransferGetEnable.ResponseData.class);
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
			// Creating transferContent and its lists up front lets callers add entries straight
			// away, without null checks.
			this.transferContent = new TransferContent();
		}

		public static class TransferContent {
			public List<DeviceElement> device;
			public List<ChannelsElement> channels;
			

			public TransferContent() {
				this.device = new ArrayList<>();
				this.channels = new ArrayList<>();
			}

			public static class DeviceElement {
				public String type;
			}
			
			public static class ChannelsElement {
				public int channelId;
				public List<String> type;
				

				public ChannelsElement() {
					// A channel entry holds any number of type names; an empty list still
					// serializes as an empty array.
					this.type = new ArrayList<>();
				}

			}
		}
	}

	public static class ResponseData {
		public List<DeviceElement> device;
		public List<ChannelsElement> channels;
		

		/**
		 * Because Gson calls this constructor, device and channels stay empty, not null, when the
		 * reply omits them.
		 */
		public ResponseData() {
			this.device = new ArrayList<>();
			this.channels = new ArrayList<>();
		}

		public static class DeviceElement {
			public String type;
			public String enable;
		}
		
		public static class ChannelsElement {
			public int channelId;
			public List<DetailElement> detail;
			

			public ChannelsElement() {
				this.detail = new ArrayList<>();
			}

			public static class DetailElement {
				public String type;
				public String enable;
			}
		}
	}
}
