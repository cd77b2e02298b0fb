/*
 * Describes the civil.live.QueryPublicPV call. The caller fills data.lives, then build() turns it
 * into JSON with Gson for the inherited buildCivilApi. The Response from createResponse() maps the
 * reply into per-token lists of PV entries. Add items before build(), which reads the list only at
 * that moment.
 */
package com.telberen.client.api.civil.live;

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
 * 查询公众体验室pv
 */
public class QueryPublicPV extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.live.QueryPublicPV", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public static class LivesElement{
			public String countType;
			public String startTime;
			public String endTime;
			public String type;
			public String token;
		};
		/**
		 * Starts as an empty list, so with no items added the body serializes as {"lives":[]}.
		 */
		public List<LivesElement> lives;

		public RequestData(){
			lives = new ArrayList<LivesElement>();
		}
	}
	
	public static class ResponseData{
		public static class PVsStructElement{
			public static class PVStructElement{
				public String time;
				public long counts;				
			}

			public String token;
			/**
			 * Gson matches JSON keys to field names exactly as written, so the reply must use "PV"
			 * and "PVs" in this case.
			 */
			public List<PVStructElement> PV;
			
			public PVsStructElement(){
				PV = new ArrayList<PVStructElement>();
			}
		}
		public List<PVsStructElement> PVs;

		public ResponseData(){
			PVs = new ArrayList<PVsStructElement>();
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
