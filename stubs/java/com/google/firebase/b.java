package com.google.firebase;

/** Stand-in: the push service's client options (api key, sender id); see com.google.firebase.a. */
public class b {
    private final String apiKey;
    private final String senderId;

    private b(String apiKey, String senderId) {
        this.apiKey = apiKey;
        this.senderId = senderId;
    }

    public String a() {
        return apiKey;
    }

    public String b() {
        return senderId;
    }

    /** Builder. */
    public static class a {
        private String apiKey;
        private String senderId;

        public a a(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public a b(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public b a() {
            return new b(apiKey, senderId);
        }
    }
}
