/*
 * Keeps items in a public in-memory list instead of a backing store. observeItems emits that same
 * list object when it is non-empty and otherwise completes; save appends to it. Subclasses
 * implement acceptItem, which save calls with isDatabase true for each item.
 */
package com.mm.android.mobilecommon.listcache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class CachedListRepository<T1, T2> implements ListRepository<T1, T2> {
    /**
     * Public and mutable; getItems returns this same list, not a copy.
     */
    public List<T2> items = new ArrayList<>();

    public CachedListRepository() {
    }

    @Override
    public Observable observeItems() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                // Emits the live list, so later changes show through it; a non-empty emission is
                // not followed by onCompleted.
                if (items.size() != 0) {
                    subscriber.onNext(items);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public abstract boolean acceptItem(T2 t, boolean isDatabase);

    public void removeItem(T2 item) {
        items.remove(item);
    }


    @Override
    public void save(List<T2> newItems) {
        // Copying first lets save(getItems()) work without a ConcurrentModificationException.
        // Duplicates are kept: saving [a, b] twice gives [a, b, a, b].
        List<T2> toAddList = new ArrayList<>();
        toAddList.addAll(newItems);
        for (T2 t : toAddList) {
            // the result is not used; every item is added
            acceptItem(t, true);
            items.add(t);
        }
    }

    public void removeItems(List<T2> list) {
        // removeAll drops every occurrence, so [a, b, a] minus [a] leaves [b].
        items.removeAll(list);
    }

    @Override
    public void clear() {
        items.clear();
    }

    public List<T2> getItems() {
        return items;
    }
}
