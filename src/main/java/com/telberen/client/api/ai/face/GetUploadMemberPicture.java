/*
 * Requests ai.face.GetUploadMemberPicture and parses the returned uploadAddr and token into
 * ResponseData. The request body holds no caller-set data.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUploadMemberPicture extends SaasApiRequest {

	public RequestData data = new RequestData();
	@Override
	public boolean build() {
		String jsonStr = new Gson().toJson(data);
		return buildSaasApi("ai.face.GetUploadMemberPicture", jsonStr, "997405");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {

		public int _nouse;

		public RequestData() {

			// _nouse is the only request field, so the body serializes to an object holding _nouse
			// set to 0.
			_nouse = 0;

		}

	};

	public static class ResponseData {

		public String uploadAddr;
		public String token;

		public ResponseData() {

			uploadAddr = null;
			token = null;

		}

	};
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// If parsing fails the trace is printed and data stays null, so neither uploadAddr
				// nor token is available to the caller.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
