/*
 * Describes the civil.message.GetAppStartupPages call. build() serializes data.appType with Gson
 * for the inherited buildCivilApi. The Response from createResponse() maps the reply into startup
 * page URLs, advert entries and a version string.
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
 * 获取app启动页
 */
public class GetAppStartupPages extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetAppStartupPages", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * When left null it is omitted, and the body is "{}".
		 */
		public String appType;
		
		public RequestData(){
		}
	}
	
	public static class ResponseData{
		/**
		 * Has the same fields as the advert entries of GetAdvertMessage but is a separate class,
		 * so the two reply types are not interchangeable.
		 */
		public static class AdvertsElement{
			public long advertId;
			public String advertUrl;
			public String title;
			public String advertPicUrl;
			public int countDown;
			public long time;
			public long logoId;
			public String logoPicUrl;
			public String logoUrl;
		};
		
		public List<String> startupPagesUrls;
		public List<AdvertsElement> adverts;
		public String version;
		
		public ResponseData(){
			// Both lists stay empty rather than null when their keys are absent from the reply.
			startupPagesUrls = new ArrayList<String>();
			adverts = new ArrayList<AdvertsElement>();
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
