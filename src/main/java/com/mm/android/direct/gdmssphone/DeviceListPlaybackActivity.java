package com.mm.android.direct.gdmssphone;

/**
 * Picks the one channel to play back: a tap returns it as "channelId" with RESULT_OK.
 */
public class DeviceListPlaybackActivity extends DeviceListActivity {

    @Override
    protected boolean isSingle() {
        return true;
    }
}
