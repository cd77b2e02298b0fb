package com.mm.android.direct.cloud.storage;

import android.support.v4.app.Fragment;

/**
 * Base of the record query pages (the cloud record query is one). The push and door event tabs
 * tell by this type that the back key returns from a query to the video tab.
 */
public abstract class BaseRecordQueryFragment extends Fragment {
}
