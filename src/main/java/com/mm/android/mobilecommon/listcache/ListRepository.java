/*
 * Contract for list stores that observe, save and clear lists of T2.
 */
package com.mm.android.mobilecommon.listcache;

import java.util.List;

import rx.Observable;

public interface ListRepository<T1, T2> {

    Observable<List<T2>> observeItems();

    void save(List<T2> items);

    void clear();
}
