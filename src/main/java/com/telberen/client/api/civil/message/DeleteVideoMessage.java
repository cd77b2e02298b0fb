/*
 * Describes the civil.message.DeleteVideoMessage call. build() serializes the message ids in
 * data.msgIds with Gson and passes them, with the method name, to the inherited buildCivilApi. The
 * Response from createResponse() maps the reply.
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
 * 删除视频消息
 */
public class DeleteVideoMessage extends CivilApiRequest {
	@Override
	public boolean build() {
		return buildCivilApi("civil.message.DeleteVideoMessage", new Gson().toJson(data));
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	
	public RequestData data = new RequestData();
	public static class RequestData{
		public List<Long> msgIds;

		public RequestData(){
			// With nothing added, the body is {"msgIds":[]}.
			msgIds = new ArrayList<Long>();
		}
	}
	
	public static class ResponseData{
		public int _nouse;
		
		public ResponseData(){
		}
	}
	
	public static class Response extends CivilApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject obj) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException the stack trace is printed and data keeps its prior
				// value, which is null on a fresh Response; other exceptions reach the caller.
				data = gson.fromJson(obj.toString(), ResponseData.class);
			}	catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
}
