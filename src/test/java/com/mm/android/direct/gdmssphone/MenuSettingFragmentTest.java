/*
 * Hosts MenuSettingFragment in a bare FragmentActivity and edits the saved index menu through its
 * edit mode. The title's right image enters editing, a tap in edit_other moves an entry into the
 * index, the right text confirms and the left text cancels. Each test then reads the saved array
 * back from AppSettings.
 */
package com.mm.android.direct.gdmssphone;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.mm.android.direct.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingFragmentTest {

    @Test
    public void anEntryMovedToTheIndexIsSavedBeforeTheFixedSettingEntry() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With 0, 2 and 7 on the index, the others grid holds 1, 3, 4, 5, 6 and 8, so position 1
        // is id 3.
        AppSettings.getInstance(host).setIndexMenu(0, 2, 7);
        MenuSettingFragment fragment = new MenuSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.title_right_image).performClick();
        GridView others = (GridView) fragment.getView().findViewById(R.id.edit_other);
        // others are 1, 3, 4, 5, 6, 8: move 3 into the index
        others.performItemClick(null, 1, 1);
        // Confirming saves 3 ahead of the last entry 7, giving 0, 2, 3, 7.
        fragment.getView().findViewById(R.id.title_right_text).performClick();

        assertArrayEquals(new int[] {0, 2, 3, 7}, AppSettings.getInstance(host).getIndexMenu());
    }

    @Test
    public void aFreshInstallOpensWithEveryMenuOnTheHomeIndex() {
        // No index menu is saved here, so the fragment starts from its default.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuSettingFragment fragment = new MenuSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        GridView index = (GridView) fragment.getView().findViewById(R.id.normal_index);
        GridView others = (GridView) fragment.getView().findViewById(R.id.normal_other);
        // id 0 has no menu entry: the grid leaves it out instead of showing a blank first cell
        assertEquals(1, index.getAdapter().getItem(0));
        assertEquals(0, others.getAdapter().getCount());
    }

    @Test
    public void aCancelledMoveIsNotSavedByALaterConfirm() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSettings.getInstance(host).setIndexMenu(0, 2, 7);
        MenuSettingFragment fragment = new MenuSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.title_right_image).performClick();
        ((GridView) fragment.getView().findViewById(R.id.edit_other)).performItemClick(null, 1, 1);
        // Cancelling drops the pending move of 3, so the later confirm saves the index unchanged
        // as 0, 2, 7.
        fragment.getView().findViewById(R.id.title_left_text).performClick();
        fragment.getView().findViewById(R.id.title_right_image).performClick();
        fragment.getView().findViewById(R.id.title_right_text).performClick();

        assertArrayEquals(new int[] {0, 2, 7}, AppSettings.getInstance(host).getIndexMenu());
    }
}
