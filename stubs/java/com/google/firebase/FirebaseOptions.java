package com.google.firebase;

/** Stand-in: the push service's client options (api key, sender id); see FirebaseApp. */
public class FirebaseOptions {
    private final String apiKey;
    private final String senderId;

    private FirebaseOptions(String apiKey, String senderId) {
        this.apiKey = apiKey;
        this.senderId = senderId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getGcmSenderId() {
        return senderId;
    }

    public static class Builder {
        private String apiKey;
        private String senderId;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setGcmSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        /**
         * No checks here; Firebase's build() throws unless an application id is set.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(apiKey, senderId);
        }
    }
}
