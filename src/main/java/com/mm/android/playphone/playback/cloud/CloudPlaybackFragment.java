package com.mm.android.playphone.playback.cloud;

import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;

/**
 * The cloud playback page of the main screen: the cloud records of the channel in its arguments.
 */
public class CloudPlaybackFragment<T> extends CloudRecordQueryFragment {
}
