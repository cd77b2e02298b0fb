/*
 * Describes the civil.message.GetGrowupHistory call. build() serializes data.deviceId and
 * data.channelId with Gson for the inherited buildCivilApi. The Response maps the reply into two
 * dated lists, snaps and videos.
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
 * 获取成长记录历史列表
 */
public class GetGrowupHistory extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetGrowupHistory", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * Null ids are omitted, so with neither set the body is "{}".
		 */
		public String deviceId;
		public String channelId;

		public RequestData(){
		}
	}
	
	public static class ResponseData{
		public static class SnapsElement{
			public String date;
			public int count;
			public String thumb;
		};

		/**
		 * A video entry has a recordId where a snap entry has a count; both carry a date string
		 * and a thumb.
		 */
		public static class VideosElement{
			public String date;
			public long recordId;
			public String thumb;
		}

		public List<SnapsElement> snaps;
		public List<VideosElement> videos;
		
	    public ResponseData(){
	    	// Both lists stay empty instead of null when the reply omits them.
	    	snaps = new ArrayList<SnapsElement>();
	    	videos = new ArrayList<VideosElement>();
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
