/*
 * Describes the civil.live.UpdatePlayTimes call. build() serializes data (an activityId and a
 * token) with Gson and passes it, with the method name, to the inherited buildCivilApi. The
 * Response from createResponse() maps the reply into a top-level playTimes and a per-token lives
 * list.
 */
package com.telberen.client.api.civil.live;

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
 * 观看直播更新播放次数
 */
public class UpdatePlayTimes extends CivilApiRequest {
    @Override
    public boolean build() {
        return buildCivilApi("civil.live.UpdatePlayTimes", new Gson().toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public RequestData data = new RequestData();

    public static class RequestData {

        /**
         * A primitive, so Gson always writes it and sends 0 when it is unset, while a null token
         * is omitted.
         */
        public long activityId;
        public String token;
    }

    public static class ResponseData {
        public int playTimes;

        public static class LivesElement {
            public String token;
            public int playTimes;
        }

        public List<LivesElement> lives;

        /**
         * Gson builds the object through this constructor, so lives stays an empty list when the
         * reply has no "lives" key.
         */
        public ResponseData() {
            lives = new ArrayList<LivesElement>();
        }
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
