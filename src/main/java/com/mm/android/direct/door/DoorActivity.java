/*
 * Switches the single fragment_content area between the door live, playback and message pages. The
 * door tag opens a list of page names, and showPage replaces the content with a new fragment for
 * the choice. The intent's page is applied only on a fresh start, since after recreation the
 * fragment manager restores the shown fragment itself. openCloudRecord pushes the cloud record
 * list onto the back stack, and onChildFragmentNotify pops that before it finishes the activity.
 */
package com.mm.android.direct.door;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.door.eventmassage.PushDoorCenterFragment;
import com.mm.android.direct.door.playback.PlayBackTabFragment;
import com.mm.android.direct.gdmssphone.R;

/**
 * Host of the door station's pages (live, door playback, door messages, cloud records), opened
 * from the Door page's title. The pages' back buttons call onChildFragmentNotify through
 * CommonHelper2; the ready flag is set and read by the hosted pages.
 */
public class DoorActivity extends FragmentActivity {
    /**
     * Starts false on each creation; this class only stores it for the pages.
     */
    private boolean isReady = false;

    /** The door pages, by the "page" extra: live, playback, messages; the title's door tag picks one. */
    private static final int[] PAGES = {R.string.fun_preview, R.string.start_menu_playback, R.string.fun_event_list};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar the hosted pages share (the door message list puts its delete button and
        // title in it) over the page.
        setContentView(R.layout.j_door_host);
        // The names are resolved once, in PAGES order, so the dialog's which index equals
        // showPage's page index.
        final String[] names = new String[PAGES.length];
        for (int i = 0; i < PAGES.length; i++) {
            names[i] = getString(PAGES[i]);
        }
        findViewById(R.id.door_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DoorActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPage(which);
                    }
                }).show();
            }
        });
        // Without a page extra, the content stays empty until a page is picked from the door tag's
        // list.
        if (savedInstanceState == null && getIntent().hasExtra("page")) {
            showPage(getIntent().getIntExtra("page", 0));
        }
    }

    /** Shows a door page (index in PAGES) under the door tag, in place of the current one. */
    public void showPage(int page) {
        // 1 and 2 pick playback and messages, and any other value shows the live page; page must
        // still be 0 to 2, since PAGES[page] is read next.
        Fragment fragment = page == 1 ? new PlayBackTabFragment() : page == 2 ? new PushDoorCenterFragment() : new DoorPreviewFragment();
        TextView tag = (TextView) findViewById(R.id.door_tag);
        tag.setText(PAGES[page]);
        tag.setVisibility(View.VISIBLE);
        // The tag takes the place of the plain centre title and the right image.
        findViewById(R.id.title_center).setVisibility(View.GONE);
        findViewById(R.id.title_right_image).setVisibility(View.GONE);
        // No addToBackStack, so a page switch leaves no back entry. commitAllowingStateLoss lets
        // it run from the dialog even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    /**
     * A hosted page went back: the page under it shows again, or the screen closes.
     */
    public void onChildFragmentNotify() {
        // Only openCloudRecord adds back stack entries here, so a back from the cloud list returns
        // to the page under it and a back from a page closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    /**
     * Shows the cloud record list of the device's channel over the current page, with the same
     * arguments the other hosts give it.
     */
    public void openCloudRecord(String deviceSn, String channelIndex, int parentIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_INDEX", channelIndex);
        bundle.putString("DEVICE_SNCODE", deviceSn);
        bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", parentIndex);
        // Created by class name; Fragment.instantiate hands the bundle to it as its arguments.
        Fragment fragment = Fragment.instantiate(this, "com.mm.android.direct.cloud.storage.CloudRecordQueryFragment", bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the cloud list be found later by findFragmentByTag.
        transaction.replace(R.id.fragment_content, fragment, "tag_CloudRecordQueryFragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
