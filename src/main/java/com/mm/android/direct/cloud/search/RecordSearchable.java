/*
 * Declares a single paged record search that fills result for the page at index; callers must
 * handle any Exception it throws.
 */
package com.mm.android.direct.cloud.search;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.List;

/** A search for a channel's records, page by page (index 0 is the first page). */
public interface RecordSearchable {
    List<RecordInfo> searchRecords(RecordQuery recordQuery, List<RecordInfo> result, int index) throws Exception;
}
