/*
 * Implements ListRepository over a cache whose stored element type T1 differs from the exposed
 * type T2. Subclasses supply read, write and clear, and the conversions in both directions. save
 * converts to cache form and writes; observeItems reads and converts at subscription time.
 */
package com.mm.android.mobilecommon.listcache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class AbstractListRepository<T1, T2> implements ListRepository<T1, T2> {

    @Override
    public Observable observeItems() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                // On each subscription the cache is read and transformed. A non-empty cache emits
                // one list with no onCompleted after it; a null or empty cache only completes.
                // transform runs before the check, so it must accept null and empty lists.
                List<T1> cacheList = readCache();
                List<T2> objectList = transform(cacheList);
                if (cacheList != null && cacheList.size() > 0) {
                    subscriber.onNext(objectList);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }


    @Override
    public void save(List<T2> items) {
        List<T1> cacheList = toCacheItems(items);
        writeCache(cacheList);
    }

    @Override
    public void clear() {
        clearCache();
    }

    public abstract List<T1> readCache();

    public abstract void writeCache(List<T1> list);

    public abstract List<T2> transform(List<T1> cacheList);

    public abstract List<T1> toCacheItems(List<T2> list);

    public abstract void clearCache();
}
