/*
 * Declares a single conversion from a list of RecordInfo records to a list of DownloadTask
 * entries.
 */
package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;

import java.util.List;

public abstract interface RecordConverter extends BaseProvider
{
  public abstract List<DownloadTask> convertRecords(List<RecordInfo> records);
}
