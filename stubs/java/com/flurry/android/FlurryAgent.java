package com.flurry.android;

/**
 * Stand-in for the analytics SDK (an outside service, not rebuilt): events the screens log are
 * dropped.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    /**
     * Drops the event; Flurry records it.
     */
    public static void logEvent(String eventId) {
    }
}
