package com.mm.android.direct.cloud.storage.view;

/**
 * The cloud storage page reached once the cloud account is logged in.
 */
public class CloudStorageLoginFragment<T> extends CloudStorageFragment<T> {
}
