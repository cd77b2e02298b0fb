/*
 * Wraps the SaaS call strategy.window.UserWindowStrategyGet. build serializes the data field with
 * Gson and passes it, the method name and a fixed code string to buildSaasApi, then returns that
 * call's result. createResponse supplies a fresh Response, whose parseData turns the reply JSON
 * into a list of windows.
 */
package com.telberen.client.api.strategy.window;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserWindowStrategyGet
		extends SaasApiRequest {

	@Override
	public boolean build() {
		return buildSaasApi("strategy.window.UserWindowStrategyGet", 
				new Gson().toJson(data),
				"966974");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response 
				extends SaasApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			
			Gson gson = new Gson();
			try {
				// If Gson throws, the exception is only passed to printStackTrace and data stays null, so
				// callers must check it.
				data = gson.fromJson(json.toString(), 
						UserWindowStrategyGet.ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Serialized by build at call time, so it must be filled before build is called; its int is
	 * always written, as 0 by default.
	 */
	public RequestData data = new RequestData();
	
	public static class RequestData {
		public int _nouse;
	}

	public static class ResponseData {
		
		public List<WindowsInfoElement> windowsInfo;
		

		public ResponseData() {
			// Gson uses this no-arg constructor, so a reply with no windowsInfo key leaves an
			// empty list, not null.
			this.windowsInfo = new ArrayList<>();
		}

		public static class WindowsInfoElement {
			public String endTime;
			public String startTime;
			public String windowNum;
		}
		
	}
}
