/*
 * One Robolectric test drives a BaseMvpActivity subclass through its whole lifecycle with
 * ActivityController. Screen writes the name of each init hook into a list, so the order in which
 * the base class calls them can be compared with a fixed string. The presenter is built in
 * initPresenter with the screen as its view. The same instance is then checked for being active,
 * for showing and hiding its progress dialog, and for no longer being active after destroy.
 */
package com.mm.android.mobilecommon;

import android.widget.FrameLayout;

import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.mvp.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An MVP screen builds itself in the order its screens rely on, and its presenter reaches it only
 * while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpBaseTest {

    /**
     * Each hook adds one word to steps and does only what its step needs: initLayout gives the
     * activity a content view, and initPresenter sets the inherited presenter field.
     */
    public static class Screen extends BaseMvpActivity<BasePresenter<MvpView>> {
        final List<String> steps = new ArrayList<String>();

        @Override
        protected void initLayout() {
            steps.add("layout");
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initPresenter() {
            steps.add("presenter");
            // The presenter is built only after the layout exists, which depends on the base class
            // calling the hooks in the order asserted below.
            presenter = new BasePresenter<MvpView>(this);
        }

        @Override
        protected void initView() {
            steps.add("view");
        }

        @Override
        protected void initListener() {
            steps.add("listener");
        }

        @Override
        protected void initData() {
            steps.add("data");
        }

        @Override
        protected void initState() {
            steps.add("state");
        }
    }

    @Test
    public void screenBuildsInOrderAndIsActiveUntilClosed() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // List.toString joins the entries with ", " inside brackets, so a hook that is moved,
        // skipped or called twice changes this string.
        assertEquals("[layout, presenter, view, listener, data, state]", screen.steps.toString());
        assertTrue(screen.isActive());
        // getContext2 gives back the activity itself.
        assertSame(screen, screen.getContext2());

        screen.showProgressRes(R.string.common_confirm, false);
        assertTrue(screen.isProgressShowing());
        screen.hideProgressDialog();
        assertFalse(screen.isProgressShowing());

        // setup() ran create, start and resume, so pause and stop come before destroy, as in a
        // real lifecycle.
        controller.pause().stop().destroy();
        assertFalse(screen.isActive());
    }
}
