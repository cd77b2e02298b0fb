/*
 * Sends "smart.pns.query" through the civil API path rather than the SaaS one. The request has
 * string fields granularity, did, start, end and cid. The reply holds two integer series, in and
 * out, one level down under ResponseData.data. Fill data before build(); any null field is dropped
 * by Gson.
 */
package com.telberen.client.api.smart.pns;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class query extends CivilApiRequest{

    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    // Unlike the SaaS requests, buildCivilApi takes only the method name and the body, with no
	    // third string.
	    return buildCivilApi("smart.pns.query", new Gson().toJson(data));
    }

	@Override
    public TelberenResponse createResponse() {
		return new Response();
    }

	public static class Response extends CivilApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// Gson expects a shape like {"data":{"in":[1,2],"out":[3]}}. On a
				// JsonParseException, data stays null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {

        public Data data = new Data();

        public static class Data {

            /**
             * Elements are boxed Integers, so a null in the reply array stays null, and unboxing
             * it throws a NullPointerException.
             */
            public List<Integer> in = new ArrayList<Integer>();
            public List<Integer> out = new ArrayList<Integer>();

        }
    }

    public static class RequestData {
        public String granularity;
        public String did;
        /**
         * start and end are plain Strings sent as given, with no format check here.
         */
        public String start;
        public String end;
        public String cid;
    }
}
