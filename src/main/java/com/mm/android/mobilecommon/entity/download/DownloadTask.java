package com.mm.android.mobilecommon.entity.download;

import java.io.Serializable;

/**
 * A file to download.
 */
public class DownloadTask implements Serializable {
}
