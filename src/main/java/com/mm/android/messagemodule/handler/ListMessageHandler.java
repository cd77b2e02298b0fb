/*
 * Turns handler messages into paged list callbacks for subclasses. A message with what 1 carries a
 * List in obj: a non-empty list goes to onDataLoaded, then hasMorePages chooses onComplete or
 * onLoadResult(false, msg). A null or empty list skips onDataLoaded. A message with what 2 reports
 * onLoadResult(true, msg). Nothing is handled once isBusy is true, which happens after release.
 */
package com.mm.android.messagemodule.handler;

import android.os.Message;

import java.util.List;

/**
 * 处理列表信息消息,List&lt;T&gt;型数据被加载回调
 *
 */

public abstract class ListMessageHandler<T> extends ToastMessageHandler {

    @Override
    public void onHandleMessage(Message msg) {
        if (isBusy()) {
            return;
        }

        switch (msg.what) {
            case 1:
                // obj must be a List or null; the element type is not checked by this cast.
                List<T> list = (List<T>) msg.obj;
                if ((list == null) || list.isEmpty()) {
                    if (hasMorePages()) {
                        onComplete();
                    } else {
                        onLoadResult(false, msg);
                    }
                } else {
                    onDataLoaded(list);
                    if (hasMorePages()) {
                        onComplete();
                    } else {
                        onLoadResult(false, msg);
                    }
                }
                break;
            case 2:
                onLoadResult(true, msg);
                break;
            default:
                break;
        }
    }

    public abstract void onLoadResult(boolean succ, Message msg);

    public abstract void onDataLoaded(List<T> list);

    public abstract boolean hasMorePages();

    public abstract void onComplete();

}
