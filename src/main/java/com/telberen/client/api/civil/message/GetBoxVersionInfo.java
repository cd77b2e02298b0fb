/*
 * Describes the civil.message.GetBoxVersionInfo call. build() serializes data.deviceModel and
 * data.readFlag with Gson for the inherited buildCivilApi. The Response maps the reply into a
 * version list with minimalVersion and keyVersion strings.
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
 * 获取盒子版本信息
 */
public class GetBoxVersionInfo extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetBoxVersionInfo", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public String deviceModel;
		/**
		 * Always sent, as 0 when unset.
		 */
		public int readFlag;		
	}
	
	public static class ResponseData{		
		public static class VersionsElement{
			public String version;
			public String baseVersion;
			public String memo;
			/**
			 * An int, so Gson rejects a size above 2147483647; that ends in the JsonParseException
			 * branch below and leaves data unset.
			 */
			public int size;
			public String downloadUrl;
			public String deviceModel;
			public long timestamp;  
		}
		
		public List<VersionsElement> versions;
		public String minimalVersion;
		public String keyVersion;
		
		public ResponseData(){
			// An empty list when the reply has no "versions" key.
			versions = new ArrayList<VersionsElement>();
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
