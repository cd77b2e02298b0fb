package com.mm.android.direct.cloud;

import android.content.Context;

import com.mm.android.direct.cloud.config.CloudConfig;

/**
 * Holds the app's connection to the cloud: the server address of CloudConfig, the certificate
 * path for https, and the session of the logged-in cloud account (kept in the "cloud_session"
 * preferences).
 */
public class CloudManager {
    private static final String SESSION = "cloud_session";
    private static final CloudManager sInstance = new CloudManager();

    private Context mContext;
    private String mHost;
    private String mCertificatePath;

    public static CloudManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        initialize(context, true);
    }

    /** Points the client at the address CloudConfig holds now; without keepSession the session ends. */
    public synchronized void initialize(Context context, boolean keepSession) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHost = CloudConfig.getServerInfo().getSAAS_Addr();
        if (!keepSession) {
            clearSession();
        }
    }

    public synchronized String getHost() {
        return mHost;
    }

    public void setCertificatePath(String path) {
        mCertificatePath = path;
    }

    public String getCertificatePath() {
        return mCertificatePath;
    }

    public synchronized void saveSession(String username, String md5Password, String sessionId) {
        mContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit()
                .putString("username", username).putString("password", md5Password)
                .putString("sessionId", sessionId).apply();
    }

    public synchronized String getSession(String key) {
        return mContext == null ? null
                : mContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).getString(key, null);
    }

    public synchronized void clearSession() {
        if (mContext != null) {
            mContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
