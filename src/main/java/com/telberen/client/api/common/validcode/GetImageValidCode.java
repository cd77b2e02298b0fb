/*
 * Requests an image code of a chosen size from "common.validcode.GetImageValidCode". width and
 * height are serialized by Gson in build(). The reply maps to an expiry number, a codeId and an
 * image string that this class does not decode.
 */
package com.telberen.client.api.common.validcode;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * getImageValidCode
 */
public class GetImageValidCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // width and height are primitives, so both are always sent; with neither set the body is
        // {"width":0,"height":0}.
        return this.buildSaasApi("common.validcode.GetImageValidCode", gson.toJson(data), "804624");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * A missing expiredTime key reads as 0; image is kept exactly as the string received.
     */
    public static class ResponseData {
        /**
         * 过期时间
         */
        public int expiredTime;
        /**
         * codeId
         */
        public String codeId;
        /**
         * 图片
         */
        public String image;
    }

    public static class RequestData {
        /**
         * 宽度
         */
        public int width;
        /**
         * 高度
         */
        public int height;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // The exception is printed and swallowed, leaving data unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
