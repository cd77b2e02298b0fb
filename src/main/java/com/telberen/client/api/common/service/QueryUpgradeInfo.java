/*
 * Asks "common.service.QueryUpgradeInfo" for upgrade details and maps the reply into one flat
 * ResponseData object. The request carries no real input. Version strings, the publish time and
 * the package link come back as plain strings. Whether an upgrade is forced is a boolean.
 */
package com.telberen.client.api.common.service;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询升级信息
 */
public class QueryUpgradeInfo extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The body is {"_nouse":0} unless a caller changes that field.
        return this.buildSaasApi("common.service.QueryUpgradeInfo", gson.toJson(data), "1187700");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * No field here is parsed or compared. For example, lastVersion and baseVersion stay raw
     * strings, and a missing forceUpgrade key reads as false because the field is primitive.
     */
    public static class ResponseData {
        /**
         * 发布时间
         */
        public String publishTime;
        /**
         * 版本说明
         */
        public String updateInfo;
        /**
         * 基础版本
         */
        public String baseVersion;
        /**
         * 基础系统
         */
        public String baseOSVersion;
        /**
         * apk地址
         */
        public String apkUrl;
        /**
         * 最新版本
         */
        public String lastVersion;
        /**
         * 是否强制升级
         */
        public boolean forceUpgrade;
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // If the JSON is malformed, the error is printed and data is not assigned, so a
                // null data means the reply could not be mapped.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
