package com.mm.android.direct.cloud.storage.view;

/**
 * The cloud storage page from which a channel's cloud package is chosen.
 */
public class CloudStorageCreateListFragment<T> extends CloudStorageFragment<T> {
}
