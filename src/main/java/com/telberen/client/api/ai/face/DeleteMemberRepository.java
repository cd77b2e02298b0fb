/*
 * Wraps the ai.face.DeleteMemberRepository call. build turns data into JSON with Gson and passes
 * it to buildSaasApi, and the matching Response reads the result string back.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteMemberRepository extends SaasApiRequest {

	public RequestData data = new RequestData();
	@Override
	public boolean build() {
		String jsonStr = new Gson().toJson(data);
		return buildSaasApi("ai.face.DeleteMemberRepository", jsonStr, "997405");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData {

		public String id;
		public int repositoryType;

		public RequestData() {

			id = null;
			// The int field always appears in the body, defaulting to 0, while id is omitted from
			// the JSON until it is set.
			repositoryType = 0;

		}

	};
	
	public static class ResponseData {

		public String result;

		public ResponseData() {
			result = null;
		}

	};
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// Parsing copies the whole reply object into ResponseData; a failure is printed
				// and leaves data null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
