/*
 * Sends a "share.device.UserInviteCancel" SaaS request naming a device and the account hashes
 * whose invites it targets. The body is built by Gson from data. ResponseData maps only _nouse, so
 * Gson ignores any other keys in the reply.
 */
package com.telberen.client.api.share.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInviteCancel extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    // Gson drops a null deviceId, and an empty inviteInfos list is sent as [].
	    return buildSaasApi("share.device.UserInviteCancel", new Gson().toJson(data), "1198294");
    }

	@Override
    public TelberenResponse createResponse() {
		return new Response();
    }

	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				// On a JsonParseException data remains null. A reply lacking "_nouse" still parses
				// and leaves that field at 0.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {

        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        public List<InviteInfosElement> inviteInfos = new ArrayList<InviteInfosElement>();

        public static class InviteInfosElement {
            /**
             * Same field name as the items that UserInvite's ResponseData returns.
             */
            public String accountHash;
        }
    }
}
