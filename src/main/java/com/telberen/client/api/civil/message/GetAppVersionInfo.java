/*
 * Describes the civil.message.GetAppVersionInfo call. build() serializes only the _nouse field.
 * The Response uses Gson to map the reply into separate android and ios blocks.
 */
package com.telberen.client.api.civil.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取app版本信息
 */
public class GetAppVersionInfo extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetAppVersionInfo", new Gson().toJson(data));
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
		public static class Android{
			public String baseVersion;
			public String lastVersion;
			public String updateInfo;
			public String apkUrl;
		}
		/**
		 * Holds the same four strings as Android, including apkUrl, and is filled from the "ios"
		 * key.
		 */
		public static class Ios{
			public String baseVersion;
			public String lastVersion;
			public String updateInfo;
			public String apkUrl;
		}
		public Android android;
		public Ios ios;
		
		public ResponseData(){
			// Pre-made so that a reply missing either key leaves an object with null strings
			// instead of a null block; this holds only when parsing succeeded, since otherwise
			// data itself is null.
			android = new Android();
			ios = new Ios();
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
