/*
 * Builds the ai.face.CreateFaceMember request by turning RequestData into JSON with Gson and
 * handing it to buildSaasApi. The Response returned by createResponse parses the reply into
 * ResponseData. Callers fill data before build runs.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateFaceMember extends SaasApiRequest {

	public RequestData data = new RequestData();
	@Override
	public boolean build() {
		String jsonStr = new Gson().toJson(data);
		// build returns whatever buildSaasApi reports for this method name, body and code.
		return buildSaasApi("ai.face.CreateFaceMember", jsonStr, "997412");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {

		public String name;
		public FacePicture facePicture;
		public static class FacePicture {

			public String region;
			public String url;

			public FacePicture() {

				region = null;
				url = null;

			}

		};

		public RequestData() {

			name = null;
			// facePicture starts non-null so callers can set region and url on it directly; Gson's
			// default settings leave null fields such as an unset name out of the JSON.
			facePicture = new FacePicture();

		}

	};

	public static class ResponseData {

		public String result;		
		public String id;

		public ResponseData() {
			result = null;
			id = null;
		}

	};
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// On malformed JSON the stack trace is printed and data keeps its earlier value,
				// which is null for a new Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
