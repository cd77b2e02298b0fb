/*
 * Runs as a JUnit test, or from main through JUnitCore, which exits with 1 on failure. It starts
 * the cloud server on the port taken from CloudConfig's address and resolves the first screen. It
 * then follows up to ten activities: each is built and set up, given up to 3 s for its looper,
 * printed with its visible texts, and replaced by the next activity it started. The last screen's
 * decor view is drawn into a PNG.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.cloud.config.CloudConfig;
import com.telberen.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a user would: the host creates the Application and the
 * launcher activity of the manifest (or the screen named by -Dscreen=class), and the flow runs.
 * Each screen that opens is printed with its visible text; a picture of the last one is written
 * to -Dpicture (target/start.png). The cloud stand-in runs on loopback at the port of the address
 * CloudConfig reads. A runner, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        // JUnitCore.runClasses reports nothing by itself, so each failure's trace is printed here.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application created: " + app.getClass().getName());
        // The cloud stand-in, on loopback at the port of the address CloudConfig read (cloud_config's server_address).
        // It also serves the cloud records' media: the cloud SDK's media server port (easy4ip.faq.port).
        String cloud = CloudConfig.getServerInfo().getSAAS_Addr();
        // The port is the text after the last colon, so an address ending in :8080 gives 8080. An
        // address without a colon yields the whole string, and parseInt then fails.
        System.setProperty("easy4ip.faq.port", cloud.substring(cloud.lastIndexOf(':') + 1));
        System.out.println("Cloud stand-in on " + CloudServer.start(Integer.parseInt(cloud.substring(cloud.lastIndexOf(':') + 1))).getAddress());
        Intent intent;
        String screen = System.getProperty("screen", "");
        // With no screen property, the first activity this package registers for MAIN with the
        // LAUNCHER category is used; found.get(0) throws if there is none.
        if (screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            intent = launcher.setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, screen);
        }
        Activity activity = null;
        // At most ten screens are followed, which bounds a chain of screens that keep starting one
        // another.
        for (int i = 0; i < 10 && intent != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Let the screen's own timers and threads run for a while.
            for (int t = 0; t < 30 && shadowOf(activity).peekNextStartedActivity() == null; t++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            System.out.println("Screen: " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            List<String> texts = new ArrayList<String>();
            collectText(activity.getWindow().getDecorView(), texts);
            for (String text : texts) {
                System.out.println("  " + text);
            }
            // Takes and consumes the next started intent; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent without a component can't be turned into a class to build here, so it is
            // printed and the loop stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Intent to another app: " + intent);
                intent = null;
            }
        }
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            // Width and height are kept at least 1 because createBitmap rejects zero, which a
            // decor view that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            String picture = System.getProperty("picture", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the last screen: " + picture);
        }
    }

    /**
     * Walks the tree depth first and collects non-empty TextView texts, which includes buttons and
     * edit fields since they are TextViews. A view that is not VISIBLE is skipped together with
     * its whole subtree.
     */
    private static void collectText(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), texts);
            }
        }
    }
}
