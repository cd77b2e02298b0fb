/*
 * Builds a push-config request from the values fixed at construction, sends it in the background
 * through a client taken from the CloudManager singleton, reduces the answer to 1 or 0 and hands
 * that to the listener on the main thread. Each task sends once, as AsyncTask runs an instance
 * only one time.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.direct.cloud.CloudManager;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenClient;
import com.telberen.client.api.user.push.SetClientPushConfig;

import java.io.IOException;
import java.util.Locale;

/**
 * Sends this phone's push id to the cloud for the logged-in account (user.push.SetClientPushConfig),
 * so the cloud pushes the account's alarms here. The listener gets 1 when the cloud took it, else 0.
 */
public class SendPushIdTask extends AsyncTask<String, Integer, Integer> {

    public interface SendPushIdListener {
        void onSendPushIdResult(int result);
    }

    private final String mSenderId;
    private final String mPushId;
    private final String mAppKey;
    private final int mTimezoneOffset;
    private final SendPushIdListener mListener;

    public SendPushIdTask(String senderId, String pushId, String appKey, int timezoneOffset, SendPushIdListener listener) {
        mSenderId = senderId;
        mPushId = pushId;
        mAppKey = appKey;
        mTimezoneOffset = timezoneOffset;
        mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        SetClientPushConfig req = new SetClientPushConfig();
        req.data.clientPushId = mPushId;
        req.data.appKey = mAppKey;
        req.data.timezoneOffset = mTimezoneOffset;
        // The phone's current language code, such as "en" for an English locale, goes with the
        // request.
        req.data.language = Locale.getDefault().getLanguage();
        TelberenClient client = CloudManager.getInstance().newClient();
        try {
            SaasApiResponse rsp = client.request(req, CloudManager.TIMEOUT);
            // Success needs both an HTTP 200 and an API code of 1000 or 0: for example, 200 with
            // API code 1000 gives 1, while 200 with any other API code, a non-200 answer or a null
            // response gives 0.
            return rsp != null && rsp.getCode() == 200
                    && (rsp.getApiRetCode() == 1000 || rsp.getApiRetCode() == 0) ? 1 : 0;
        } catch (IOException e) {
            // A network failure is reported as 0, the same as a refused request.
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onSendPushIdResult(result);
        }
    }
}
