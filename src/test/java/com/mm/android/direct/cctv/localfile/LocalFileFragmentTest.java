/*
 * Writes files under the external storage "snapshot" folder and drives the local file screens over
 * them. LocalFileFragment puts a video grid or a photo grid into R.id.fragment_content as a child
 * fragment, and switching tabs replaces it, so the tests look the child up again each time. In
 * manage mode, deleting a recording also removes the picture that shares its base name. A photo
 * tap starts ImageActivity with the file paths, and a recording tap opens FilePlayFragment in the
 * main screen; decoding and playback complete later, so both are polled.
 */
package com.mm.android.direct.cctv.localfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.GridView;

import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.commonmodule.widget.photoview.PhotoView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.playmodule.mvp.presenter.FilePlaybackPresenter;
import com.mm.android.playphone.pfile.FilePlayFragment;
import com.mm.android.direct.gdmssphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Local files: the recordings and snapshots saved by preview are listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileFragmentTest {

    /**
     * Creates the parent folders, writes three bytes and returns the same file, so a file can be
     * created and kept in one expression.
     */
    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file;
    }

    /**
     * The grid is taken as the second child of the fragment's root view, so a change to the
     * layout's child order breaks every lookup.
     */
    private static GridView grid(Fragment fragment) {
        return (GridView) ((android.view.ViewGroup) fragment.getView()).getChildAt(1);
    }

    @Test
    public void listsOpensAndDeletesSavedFiles() throws Exception {
        File snapshot = new File(Environment.getExternalStorageDirectory(), "snapshot");
        // Two recordings in video/, one .mp4 and one .dav, plus a .jpg beside the first with the
        // same base name.
        File video = write(new File(snapshot, "video/20260101120000.mp4"));
        File cover = write(new File(snapshot, "video/20260101120000.jpg"));
        File later = write(new File(snapshot, "video/20260101130000.dav"));
        // The photo is a real 8x8 JPEG rather than raw bytes, because the pager decodes it later
        // and its width is asserted.
        File photo = new File(snapshot, "cam_20260101120500.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The second recording gets the newer modification time, which makes the first one row 1,
        // the row deleted below.
        video.setLastModified(1000000L);
        later.setLastModified(2000000L);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        LocalFileFragment fragment = new LocalFileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Drains the looper so the child grid fragment is attached and loaded before it is looked
        // up.
        ShadowLooper.idleMainLooper();

        GridVideoFragment videos = (GridVideoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // Two rows: the .jpg beside the first recording is not listed as a recording.
        assertEquals(2, grid(videos).getAdapter().getCount());

        // manage mode: select the older recording (listed second) and delete it with its cover
        fragment.getView().findViewById(R.id.manage).performClick();
        // In manage mode an item click selects the row instead of opening it; a null view is
        // enough for the click.
        grid(videos).performItemClick(null, 1, 1);
        videos.getView().findViewById(R.id.localfile_manage_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper after the confirmation so the deletion and the list refresh have both
        // finished.
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid(videos).getAdapter().getCount());
        assertFalse(video.exists());
        assertFalse(cover.exists());
        assertTrue(later.exists());

        // the picture tab lists the snapshot and opens it in the image pager
        fragment.getView().findViewById(R.id.tag_photo).performClick();
        ShadowLooper.idleMainLooper();
        // The tab click replaced the child in fragment_content, so the photo grid is looked up
        // anew.
        GridPhotoFragment photos = (GridPhotoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(1, grid(photos).getAdapter().getCount());
        grid(photos).performItemClick(null, 0, 0);
        // The pager activity is started through the host activity, so that is where the started
        // intent is queued.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<String> paths = started.getStringArrayListExtra("paths");
        assertEquals(photo.getAbsolutePath(), paths.get(0));

        // the image pager decodes the picture file (needs java.io opened to Robolectric's native graphics)
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, started).setup().get();
        // The pager's first child is the ImageView for the first path.
        android.widget.ImageView shown = (android.widget.ImageView) ((android.view.ViewGroup) viewer.findViewById(R.id.viewpager)).getChildAt(0);
        // Polls up to 200 times with 20 ms sleeps, about 4 seconds, until a drawable appears; its
        // width of 8 then comes from the decoded bitmap.
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(8, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aTappedRecordingPlaysInTheMainScreensFilePage() throws Exception {
        File video = write(new File(Environment.getExternalStorageDirectory(), "snapshot/video/20260101120000.dav"));
        ActivityController<CCTVMainActivity> controller = Robolectric.buildActivity(CCTVMainActivity.class).setup();
        LocalFileFragment fragment = new LocalFileFragment();
        // showFragment hosts the file page in the main screen; executePendingTransactions applies
        // it at once so the child grid exists.
        controller.get().showFragment(fragment);
        controller.get().getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        GridVideoFragment videos = (GridVideoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_content);
        // Tapping the only recording switches the main screen to a FilePlayFragment; running
        // pending transactions makes it appear among the fragments.
        grid(videos).performItemClick(null, 0, 0);
        controller.get().getSupportFragmentManager().executePendingTransactions();

        FilePlayFragment page = null;
        // Keeps the last FilePlayFragment found; if there is none, page stays null and getField
        // fails.
        for (Fragment shown : controller.get().getSupportFragmentManager().getFragments()) {
            page = shown instanceof FilePlayFragment ? (FilePlayFragment) shown : page;
        }
        // presenter is read by reflection from a field of that name, so renaming the field breaks
        // this test.
        FilePlaybackPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        for (int i = 0; i < 200 && !presenter.isWindowPlaying(0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(presenter.isWindowPlaying(0));
        // The presenter reports the file's name without its .dav extension.
        assertEquals(video.getName().replace(".dav", ""), presenter.getFileName());
        // Tears the screen down so playback ends before the next test runs.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDoubleTapZoomsThePhoto() {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(new File(Environment.getExternalStorageDirectory(), "snapshot/a.jpg").getAbsolutePath());
        Intent intent = new Intent().putStringArrayListExtra("paths", paths);
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, intent).setup();
        android.view.ViewGroup pager = (android.view.ViewGroup) controller.get().findViewById(R.id.viewpager);
        // Two down and up pairs 100 ms apart at the same point make one double tap; the path used
        // here is never written.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], 10, 10, 0));
        }
        // After one double tap the PhotoView's scale must be exactly 3, with zero tolerance.
        assertEquals(3f, ((PhotoView) pager.getChildAt(0)).getScale(), 0f);
        controller.pause().stop().destroy();
    }
}
