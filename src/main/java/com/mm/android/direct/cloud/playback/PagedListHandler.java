/*
 * Turns paged-load messages into callbacks. Messages 1 and 3 carry a page list, and message 2
 * carries a result code in arg1. Messages reaching a canceled handler are dropped.
 */
package com.mm.android.direct.cloud.playback;

import android.os.Message;

import com.mm.android.direct.cloud.storage.CloudStorageHandler;

import java.util.List;

public abstract class PagedListHandler<T> extends CloudStorageHandler {

    @Override
    public void handleMessage(Message msg) {
        if (isCanceled())
            return;
        switch (msg.what) {
            case 1:
            case 3:
                List<T> list = (List<T>) msg.obj;
                // A non-empty page always goes to onDataPreview. With a page size of 20, a full
                // page of 20 also goes to onDataLoaded. A page of 7, or an empty one, gives
                // onLoadResult(-1).
                if (list == null || list.isEmpty()) {
                    onLoadResult(-1);
                } else {
                    onDataPreview(list);
                    if (list.size() != getPageSize()) {
                        onLoadResult(-1);
                    } else {
                        onDataLoaded(list);
                    }
                }
                break;
            case 2:
                onLoadResult(msg.arg1);
                break;
        }
    }

    /**
     * 得到请求数据的页面大小
     */
    public abstract int getPageSize();

    public abstract void onDataPreview(List<T> list);

    public abstract void onDataLoaded(List<T> list);

    public abstract void onLoadResult(int code);
}
