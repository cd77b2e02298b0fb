/*
 * Tests AbstractListRepository through a subclass that keeps a list of strings in memory for
 * integer items. As the stored contents show, save turns the items into strings through
 * toCacheItems and hands them to writeCache. observeItems reads them back through readCache and
 * transform and emits the whole list as one value. When the cache is empty, observeItems emits
 * nothing and only completes. The second test reads through the ListRepository interface with a
 * blocking first().
 */
package com.mm.android.mobilecommon.listcache;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A list cache hands back what was saved, converted both ways, and only completes when it holds
 * nothing.
 */
public class ListRepositoryTest {

    /** Keeps numbers as their text, as a database keeps entities for the screens' items. */
    static class TextCache extends AbstractListRepository<String, Integer> {
        /**
         * Left visible to the test so it can check what save wrote.
         */
        final List<String> stored = new ArrayList<String>();

        @Override
        public List<String> readCache() {
            // Returns a copy, so later changes to stored do not reach a list already handed out.
            return new ArrayList<String>(stored);
        }

        @Override
        public void writeCache(List<String> list) {
            // Appends rather than replaces, so two saves would keep both batches.
            stored.addAll(list);
        }

        @Override
        public List<Integer> transform(List<String> cacheList) {
            List<Integer> items = new ArrayList<Integer>();
            for (String s : cacheList) {
                // Integer.valueOf throws NumberFormatException on text that is not a number; in
                // these tests only text made by toCacheItems reaches it.
                items.add(Integer.valueOf(s));
            }
            return items;
        }

        @Override
        public List<String> toCacheItems(List<Integer> list) {
            List<String> cached = new ArrayList<String>();
            for (Integer i : list) {
                cached.add(String.valueOf(i));
            }
            return cached;
        }

        @Override
        public void clearCache() {
            stored.clear();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void savedItemsComeBackAndAnEmptyCacheOnlyCompletes() {
        TextCache cache = new TextCache();
        final List<Object> seen = new ArrayList<Object>();
        final boolean[] completed = {false};
        Action1<Object> onNext = new Action1<Object>() {
            @Override
            public void call(Object items) {
                seen.add(items);
            }
        };
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Any error fails the test from inside the subscription.
                throw new AssertionError(e);
            }
        };
        Action0 onCompleted = new Action0() {
            @Override
            public void call() {
                completed[0] = true;
            }
        };

        cache.save(Arrays.asList(3, 1, 2));
        // The numbers are stored as text, in the order given.
        assertEquals(Arrays.asList("3", "1", "2"), cache.stored);
        cache.observeItems().subscribe(onNext, onError, onCompleted);
        // One emission holding the whole list, not one emission per element.
        assertEquals(Arrays.<Object>asList(Arrays.asList(3, 1, 2)), seen);

        cache.clear();
        seen.clear();
        cache.observeItems().subscribe(onNext, onError, onCompleted);
        // After clear, no list is emitted, not even an empty one; completion alone arrives.
        assertTrue(seen.isEmpty());
        assertTrue(completed[0]);
    }

    @Test
    public void theInterfaceHandsOnListsOfTheItems() {
        TextCache cache = new TextCache();
        cache.save(Arrays.asList(7, 8));
        ListRepository<String, Integer> repository = cache;
        // first() blocks for the first emission; with an empty cache it would throw, since nothing
        // is emitted.
        List<Integer> items = repository.observeItems().toBlocking().first();
        assertEquals(Arrays.asList(7, 8), items);
    }
}
