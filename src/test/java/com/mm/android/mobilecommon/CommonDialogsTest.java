/*
 * Shows each common dialog on a Robolectric activity, drives its views by id or position and
 * checks what reaches the caller. Listeners write into one-element arrays because anonymous
 * classes can only capture effectively final locals. Alert and choose dialogs are shown at once by
 * their builder's show(). The bottom menu and the rename dialog are fragments shown through the
 * fragment manager, so the main looper is idled before their views are read and after a click, to
 * let their removal land. countingConfirms builds the shared confirm dialog for both choose tests.
 */
package com.mm.android.mobilecommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.dialog.BaseBottomDialog;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.ChooseAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.LocalFileRenameDialog;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dialogs that screens show: each shows its text and hands the pressed button to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    @Test
    public void alertDialogShowsMessageAndHandsOnTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 stands for "not pressed", so a callback that never runs fails the later equality with
        // 1.
        final int[] pressed = {-1};
        CommonAlertDialog dialog = new CommonAlertDialog.Builder(activity)
                .setMessage("Delete the device?")
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog d, int which) {
                        pressed[0] = which;
                    }
                })
                .show();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(R.id.common_alertdialog_msg);
        assertEquals("Delete the device?", message.getText().toString());
        View confirm = dialog.findViewById(R.id.common_alertdialog_confirm);
        // performClick returns true only when the view has a click listener attached.
        assertTrue(confirm.performClick());
        // The positive button passes which = 1 to its listener.
        assertEquals(1, pressed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogWithoutCancelLabelHidesThatButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAlertDialog dialog = new CommonAlertDialog.Builder(activity)
                .setMessage(R.string.common_confirm)
                .setConfirmButton(R.string.common_confirm, null)
                .show();
        // With only a confirm label given, the cancel view is GONE, not merely INVISIBLE, so it
        // takes no space.
        assertEquals(View.GONE, dialog.findViewById(R.id.common_alertdialog_cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.common_alertdialog_confirm).getVisibility());
    }

    @Test
    public void bottomMenuShowsItsItemsAndHandsOnTheOneTapped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonMenu4Lc takePicture = new CommonMenu4Lc();
        takePicture.setStringId(R.string.common_confirm);
        CommonMenu4Lc cancel = new CommonMenu4Lc();
        cancel.setStringId(R.string.common_cancel);
        ArrayList<CommonMenu4Lc> items = new ArrayList<CommonMenu4Lc>();
        items.add(takePicture);
        items.add(cancel);
        Bundle args = new Bundle();
        // The menu reads its items from the "BUTTON_KEY_LIST" argument; putParcelableArrayList
        // needs CommonMenu4Lc to be Parcelable.
        args.putParcelableArrayList("BUTTON_KEY_LIST", items);
        BottomMenuDialog menu = new BottomMenuDialog();
        menu.setArguments(args);
        final CommonMenu4Lc[] tapped = {null};
        menu.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc item) {
                tapped[0] = item;
            }
        });
        menu.show(activity.getSupportFragmentManager(), "menu");
        // Idling lets the fragment transaction run, so menu.getView() is no longer null.
        ShadowLooper.idleMainLooper();

        ViewGroup container = (ViewGroup) menu.getView().findViewById(R.id.comm);
        // One button per item, in list order, inside the comm container.
        assertEquals(2, container.getChildCount());
        Button second = (Button) container.getChildAt(1);
        assertEquals(activity.getString(R.string.common_cancel), second.getText().toString());
        second.performClick();
        ShadowLooper.idleMainLooper();
        // The listener receives the item itself, so its string id tells which one was tapped; the
        // menu then removes itself.
        assertEquals(R.string.common_cancel, tapped[0].getStringId());
        assertFalse(menu.isAdded());
    }

    @Test
    public void chooseDialogConfirmsOnlyWhileItsBoxIsChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        // Starts true so the first toggle, which reports false, can be seen.
        final boolean[] lastChecked = {true};
        ChooseAlertDialog dialog = countingConfirms(activity, confirmed)
                .setCheckable(true)
                .setChecked(true)
                .setCheckBox(R.string.common_cancel, new ChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(ChooseAlertDialog d, boolean checked) {
                        lastChecked[0] = checked;
                    }
                })
                .show();
        TextView checkMessage = (TextView) dialog.findViewById(R.id.check_alertdialog_msg);
        assertEquals(activity.getString(R.string.common_confirm), checkMessage.getText().toString());
        assertTrue(checkMessage.isShown());
        // With setCheckable(true) both the check message and the box are shown.
        assertTrue(dialog.findViewById(R.id.check).isShown());

        // Tapping the label text toggles the box as well, here from checked to unchecked.
        dialog.findViewById(R.id.check_text).performClick();
        assertFalse(lastChecked[0]);
        dialog.findViewById(R.id.common_alertdialog_confirm).performClick();
        // While unchecked, confirm does not reach the listener, so the count stays 0.
        assertEquals(0, confirmed[0]);

        // Tapping the box itself checks it again.
        dialog.findViewById(R.id.check).performClick();
        assertTrue(lastChecked[0]);
        dialog.findViewById(R.id.common_alertdialog_confirm).performClick();
        // Once checked, confirm counts once and closes the dialog.
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chooseDialogWithoutCheckModeConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        ChooseAlertDialog dialog = countingConfirms(activity, confirmed)
                .show();
        // Without setCheckable the confirm button is not gated by any box.
        dialog.findViewById(R.id.common_alertdialog_confirm).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    /** A bottom dialog that shows its content without the slide-in. */
    static class PlainBottomDialog extends BaseBottomDialog<PlainBottomDialog> {
        PlainBottomDialog(Context context) {
            super(context);
            // Cleared in the constructor, so the field is already null by the time show() runs.
            enterAnimation = null;
        }

        @Override
        public View createContentView() {
            // createContentView supplies the dialog's body; a bare TextView is enough for the
            // shown-state check.
            return new TextView(getContext());
        }
    }

    @Test
    public void bottomDialogWithoutEnterAnimationStaysShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlainBottomDialog dialog = new PlainBottomDialog(activity);
        dialog.show();
        // Idling runs anything posted while showing, so isShowing is checked after it.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void renameDialogHandsTheEnteredNameToItsHandler() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Message> received = new ArrayList<Message>();
        Bundle args = new Bundle();
        args.putString("DEFAULT_NAME", "clip");
        args.putInt("BOTTOM_TV_RIGHT", R.string.common_confirm);
        LocalFileRenameDialog dialog = new LocalFileRenameDialog();
        // Arguments are attached before show(), while the fragment is not yet added.
        dialog.setArguments(args);
        dialog.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "rename");
        ShadowLooper.idleMainLooper();

        ((TextView) dialog.getView().findViewById(R.id.et_user_input)).setText("garden");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        // The confirmed rename arrives as what 2 with the entered text as obj.
        assertEquals(2, received.get(0).what);
        assertEquals("garden", received.get(0).obj);
        assertFalse(dialog.isAdded());
    }

    /** A confirm dialog that counts its confirms in confirmed[0]. */
    private static ChooseAlertDialog.Builder countingConfirms(Activity activity, final int[] confirmed) {
        // Title and both buttons only; callers add check options before show().
        return new ChooseAlertDialog.Builder(activity)
                .setTitle(R.string.common_confirm)
                .setPositiveButton(R.string.common_confirm, new ChooseAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(ChooseAlertDialog d, int which) {
                        // Counts each confirm that reaches the listener.
                        confirmed[0]++;
                    }
                })
                .setNegativeButton(R.string.common_cancel, null);
    }
}
