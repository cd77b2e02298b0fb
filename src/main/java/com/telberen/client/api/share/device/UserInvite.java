/*
 * Sends a "share.device.UserInvite" SaaS request and decodes the reply into a list of account
 * hashes. The request body is the Gson JSON of data, which holds a device id and the accounts to
 * invite. Fill data before calling build(). createResponse() supplies the Response whose
 * parseData() receives the reply JSON.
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

public class UserInvite extends SaasApiRequest{
    public RequestData data = new RequestData();

	@Override
    public boolean build() {
	    // Gson omits null fields by default, so an unset deviceId is left out of the body. An
	    // empty inviteInfos list is sent as [].
	    return buildSaasApi("share.device.UserInvite", new Gson().toJson(data), "1203968");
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
				// data is assigned only when parsing succeeds, so on a JsonParseException it stays
				// null. A reply without "items" keeps the empty list from the initializer.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
    public static class ResponseData {

        public List<ItemsElement> items = new ArrayList<ItemsElement>();

        public static class ItemsElement {
            public String accountHash;
        }
    }

    public static class RequestData {
        public String deviceId;
        public List<InviteInfosElement> inviteInfos = new ArrayList<InviteInfosElement>();

        public static class InviteInfosElement {
            public String account;
        }
    }
}
