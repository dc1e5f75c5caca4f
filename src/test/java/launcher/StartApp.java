/*
 * Runs the whole app start inside Robolectric as a single manual test. It starts StubServers,
 * resolves the launcher activity through the package manager, builds it, and advances the main
 * looper in 100 ms steps until that activity starts another one. The started activity is built
 * from that same intent and run until it shows enough text or the step limit is reached. Its
 * visible text is then printed and its decor view is drawn into target/start-screen.png.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;

/**
 * The host's part of the start (README): starts the stand-in servers, launches the manifest's launcher
 * activity, lets the splash hand over, then prints what the next screen shows and writes a PNG of it.
 * Left out of the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.ensureStarted();
        // The launcher lookup uses the app package com.cyralin.eastnews; get(0) throws if no
        // activity matches.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.cyralin.eastnews");
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        System.out.println("Started " + launcher);
        Intent next = null;
        // At most 100 rounds of 100 ms, about 10 s of looper time, before giving up.
        for (int i = 0; i < 100 && next == null; i++) {
            runFor(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash screen started no other screen");
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Handed over to " + main.getClass().getName());
        View root = main.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            runFor(100);
            shown.clear();
            collectText(root, shown);
            // The 30-round floor gives the screen about 3 s before the text count can end the
            // loop; shown keeps the texts of the last round only.
            if (i >= 30 && shown.size() > 20) {
                break;
            }
        }
        System.out.println("The screen shows:");
        for (String text : shown) {
            System.out.println("  " + text);
        }
        // Uses the laid-out size of the decor view; createBitmap throws if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot open.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Sleeps in real time so background threads can progress, then advances the paused main
     * looper's clock by the same amount, running the tasks that fall due.
     */
    private static void runFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Walks depth-first, so texts come out in view order. A hidden or zero-height view is skipped
     * together with its whole subtree, and each text is trimmed, with blank texts dropped.
     */
    private static void collectText(View view, List<String> out) {
        if (!view.isShown() || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
