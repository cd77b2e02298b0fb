/*
 * Wraps the civil API call things.ability.TransferSetEnable, which sends per-device and
 * per-channel enable strings for one device id. Callers fill data, whose shape matches the reply
 * of TransferGetEnable, and build then serializes it with Gson and passes it to buildCivilApi.
 * ResponseData holds only an int, so parsing yields nothing beyond it.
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

public class TransferSetEnable
		extends CivilApiRequest {

	@Override
	public boolean build() {
		return buildCivilApi("things.ability.TransferSetEnable", 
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
				// On a parse failure data stays null and the error goes only to printStackTrace.
				data = gson.fromJson(json.toString(), 
						TransferSetEnable.ResponseData.class);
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
			// transferContent and its lists exist from construction, so entries can be added
			// directly; lists left empty still go out as empty arrays.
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
				/**
				 * type and enable are plain strings, so Gson writes whatever text is set and
				 * leaves out a key whose value is null.
				 */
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

	public static class ResponseData {
		public int _nouse;
	}
}
