/*
 * Holds a single eagerly created instance with no state.
 */
package com.mm.uc;

/** Stand-in for the window component's cell registry (not served anywhere): one per process. */
public class CellWindowManager {
    private static final CellWindowManager INSTANCE = new CellWindowManager();

    public static CellWindowManager getInstance() {
        return INSTANCE;
    }
}
