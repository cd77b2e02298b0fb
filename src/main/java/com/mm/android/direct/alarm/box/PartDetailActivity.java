/*
 * Builds a FrameLayout content view with id fragment_content and keeps the "part" extra for its
 * pages to read through getPart. It swaps pages with replaceFragment, which never adds to the back
 * stack, so Back always closes the activity.
 */
package com.mm.android.direct.alarm.box;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.mm.android.direct.gdmssphone.R;
import com.mm.db.AlarmPart;

/**
 * Host of an alarm box part's pages ("part"): its edit page first, then the pages it opens (the
 * linked channel's preview goes back to the edit page through switchContent).
 */
public class PartDetailActivity extends FragmentActivity {
    private AlarmPart part;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_content);
        setContentView(content);
        // Read on every create, also after recreation, so a restored page still finds its part.
        // The value is null when the extra is missing.
        part = (AlarmPart) getIntent().getSerializableExtra("part");
        if (savedInstanceState == null) {
            // -1 shows the first page without a transition.
            replaceFragment(new PartEditFragment(), -1);
        }
    }

    public AlarmPart getPart() {
        return part;
    }

    /** Shows fragment in place of the current page; anim is a transition resource or -1 for none. */
    public void replaceFragment(Fragment fragment, int anim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Sets only an enter animation; 0 means no exit animation.
        if (anim != -1) {
            transaction.setCustomAnimations(anim, 0);
        }
        transaction.replace(R.id.fragment_content, fragment);
        // Also commits after the activity's state is saved; such a change can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /** Switches to fragment; the same as replaceFragment, under the name the preview page calls. */
    public void switchContent(Fragment fragment, int anim) {
        replaceFragment(fragment, anim);
    }
}
