/*
 * Describes the civil.message.GetAdvertMessage call. build() serializes only the _nouse field. The
 * Response from createResponse() uses Gson to map the reply into a csInfo block and a list of
 * adverts.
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
 * 获取广告消息
 */
public class GetAdvertMessage extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.GetAdvertMessage", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		/**
		 * Nothing in the code shown sets this field, so the request body is {"_nouse":0}.
		 */
		public int _nouse;
		
		public RequestData(){
		}
	}
	
	public static class ResponseData{
		public static class CsInfo{
			public String name;
			public String logo;
			public String checkedLogo;
			public String uncheckedLogo;
		}
		public static class AdvertsElement{
			public long advertId;
			public String advertUrl;
			public String title;
			public String advertPicUrl;
			/**
			 * countDown and the other numeric fields read 0 when their keys are missing from an
			 * advert entry.
			 */
			public int countDown;
			public long time;
			public long logoId;
			public String logoPicUrl;
			public String logoUrl;
		};
		
		public CsInfo csInfo;
		public List<AdvertsElement> adverts;
		
		public ResponseData(){
			// Pre-filled so that a reply without "csInfo" or "adverts" leaves an empty CsInfo and
			// an empty list instead of null; Gson replaces them when the keys are present.
			csInfo = new CsInfo();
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
