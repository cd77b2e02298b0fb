/*
 * Declares two hide callbacks and holds no state.
 */
package com.mm.uc;

/** Stand-in for an interface of the player's window component (not served anywhere): the members its classes implement and call. */
public interface ICellWinow {
    void hideHelpBack();

    void onHideRecordbar();
}
