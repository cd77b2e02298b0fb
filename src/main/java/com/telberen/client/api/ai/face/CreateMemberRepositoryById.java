/*
 * Sends ai.face.CreateMemberRepositoryById with the id and repositoryType from data as Gson-built
 * JSON. The Response reads the reply's result field into ResponseData.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateMemberRepositoryById extends SaasApiRequest {

	public RequestData data = new RequestData();
	@Override
	public boolean build() {
		String jsonStr = new Gson().toJson(data);
		return buildSaasApi("ai.face.CreateMemberRepositoryById", jsonStr, "997405");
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
			// repositoryType is a primitive, so it is always serialized, as 0 unless the caller
			// sets it; a null id is dropped by Gson's default settings.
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
				// A JsonParseException is only printed and data stays null, so callers must check
				// it before reading result.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
