/*
 * Robolectric tests of favourite channel groups, driven through the real screens. A channel is
 * picked on the new-tree screen and named on the name screen. The favourites fragment then
 * renames, opens, edits and deletes the group through its long-tap menu. After each step the test
 * compares against the groups stored for the current user. Two smaller tests check where the
 * cursor lands after a letter is inserted in the name field, and that loading a tree twice for an
 * unsaved group id does not duplicate its rows.
 */
package com.mm.android.direct.cctv.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.direct.cctv.favorite.model.FavoriteTreeModel;
import com.mm.android.direct.cctv.favorite.view.FavoriteNewNameActivity;
import com.mm.android.direct.cctv.favorite.view.FavoriteNewTreeActivity;
import com.mm.android.direct.cctv.favorite.view.FavoriteTreeActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.account.ProviderLocator;
import com.mm.android.playphone.preview.camera.PreviewFragment;
import com.mm.db.ChannelDbManager;
import com.mm.db.GroupDao;
import com.mm.db.GroupInfo;
import com.mm.db.TestDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteGroupTest {

    /**
     * Reads every stored group for the account provider's current user name, so each call reflects
     * the database after the last screen action.
     */
    private static List<GroupInfo> groups() {
        return GroupDao.getInstance().getAllGroups(RuntimeEnvironment.getApplication(),
                ProviderLocator.getAccountCustomProvider().getUsername(3));
    }

    @Test
    public void groupOfPickedChannelsIsCreatedRenamedOpenedInPreviewAndDeleted() {
        int nvrId = TestDevices.storeRecorder("NVR", "127.0.0.1", "admin123", 2);
        ChannelDbManager.getInstance().addChannel(nvrId, 2, "Cam");

        // Open the device, pick a channel, then name the group.
        FavoriteNewTreeActivity<?> tree = Robolectric.buildActivity(FavoriteNewTreeActivity.class).setup().get();
        ListView channels = (ListView) tree.findViewById(R.id.fav_list);
        // Row 0 is the recorder and rows 1 and 2 are its channels, as the tree-model test shows
        // with 3 elements. The element at index 1 is kept so its id can be matched against the
        // saved group.
        shadowOf(channels).performItemClick(0);
        shadowOf(channels).performItemClick(1);
        ListElement picked = (ListElement) channels.getAdapter().getItem(1);
        tree.findViewById(R.id.next_btn).performClick();
        // The tree starts the naming screen for a result, and the name screen is built from that
        // exact intent so whatever the tree passed reaches it.
        Intent naming = shadowOf(tree).getNextStartedActivityForResult().intent;
        FavoriteNewNameActivity<?> name = Robolectric.buildActivity(FavoriteNewNameActivity.class, naming).setup().get();
        ((EditText) name.findViewById(R.id.name_text)).setText("Gate");
        name.findViewById(R.id.title_right_image).performClick();
        // Saving with the right title image must return RESULT_OK and leave exactly one group,
        // named Gate, whose channel map has one key equal to the picked element's id.
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        assertEquals(1, groups().size());
        GroupInfo gate = groups().get(0);
        assertEquals("Gate", gate.getName());
        assertEquals(1, gate.getChannelMap().size());
        assertEquals(picked.getId(), (int) gate.getChannelMap().keySet().iterator().next());

        // The favourites page lists it; a long tap renames it, another deletes it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = ProviderLocator.getDmssCompatibleProvider().getFavoriteFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView().findViewById(R.id.fav_list);
        assertEquals("Gate", list.getAdapter().getItem(0));
        // The listener is invoked directly with a null view. In the menu, item 1 renames, item 0
        // edits channels and item 2 deletes, as the later steps use.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Yard");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the rename reach the list adapter as well as the database.
        ShadowLooper.idleMainLooper();
        assertEquals("Yard", groups().get(0).getName());
        assertEquals("Yard", list.getAdapter().getItem(0));

        // A tap opens the group's channels in the main screen's preview.
        CCTVMainActivity main = Robolectric.buildActivity(CCTVMainActivity.class).setup().get();
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        ShadowLooper.idleMainLooper();
        Fragment preview = null;
        // Scans the main screen's fragments, and the last PreviewFragment found is kept. Its gIds
        // argument must list exactly the picked channel id.
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (shown instanceof PreviewFragment) {
                preview = shown;
            }
        }
        assertEquals(Collections.singletonList(picked.getId()), preview.getArguments().getIntegerArrayList("gIds"));

        // A long tap changes its channels: the one unpicked leaves the group, the other joins it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent editing = shadowOf(host).getNextStartedActivity();
        FavoriteTreeActivity<?> edit = Robolectric.buildActivity(FavoriteTreeActivity.class, editing).setup().get();
        ListView editList = (ListView) edit.findViewById(R.id.fav_list);
        // Row 0 opens the recorder again, row 1 unpicks the channel already in the group and row 2
        // picks the other one. The saved key set must therefore become just row 2's id.
        shadowOf(editList).performItemClick(0);
        shadowOf(editList).performItemClick(1);
        shadowOf(editList).performItemClick(2);
        ListElement other = (ListElement) editList.getAdapter().getItem(2);
        edit.findViewById(R.id.title_right_text).performClick();
        assertEquals(Collections.singleton(other.getId()), groups().get(0).getChannelMap().keySet());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Deleting must remove the stored group and empty the list on screen.
        assertTrue(groups().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aLetterTypedInsideTheNameLeavesTheCursorAfterIt() {
        // The "name" extra prefills the field with "Gte".
        Intent naming = new Intent(RuntimeEnvironment.getApplication(), FavoriteNewNameActivity.class).putExtra("name", "Gte");
        FavoriteNewNameActivity<?> name = Robolectric.buildActivity(FavoriteNewNameActivity.class, naming).setup().get();
        EditText edit = (EditText) name.findViewById(R.id.name_text);
        // With the cursor at 1, just after G, inserting "a" there gives "Gate". The cursor must
        // then sit at 2, right after the new letter.
        edit.setSelection(1);
        edit.getText().insert(1, "a");
        assertEquals("Gate", edit.getText().toString());
        assertEquals(2, edit.getSelectionStart());
    }

    @Test
    public void aTreeForAGroupNotStoredListsEachChannelOnceUnpicked() {
        int nvrId = TestDevices.storeRecorder("NVR", "127.0.0.1", "admin123", 2);
        ChannelDbManager.getInstance().addChannel(nvrId, 2, "Cam");

        FavoriteTreeModel model = new FavoriteTreeModel(RuntimeEnvironment.getApplication());
        // Group 42 has no stored group, and the tree is loaded twice. It must still hold 3
        // elements, one recorder row and two channel rows, and the channel at index 1 must be
        // unpicked, with isFavorite 0.
        model.loadTree(42);
        model.loadTree(42);
        assertEquals(3, model.getElements().size());
        assertEquals(0, model.getElements().get(1).getIsFavorite());
    }
}
