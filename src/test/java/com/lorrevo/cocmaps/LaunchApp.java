/*
 * Opens the app the way a launcher would, from the package manager's launch intent, after starting
 * the content server. It then prints the screen's visible texts and saves a screenshot. The
 * activity class comes from that intent's component, so a change to the manifest's launcher entry
 * changes what this opens, with no edit here.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": not a test (its name escapes surefire's default includes).
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the content server stand-in (stubs/), launches the manifest's MAIN/LAUNCHER
 * activity, prints the visible texts and writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        ContentServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Fails with a clear message, instead of a null pointer error, when the manifest declares
        // no launcher activity.
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The launch intent is passed in so the activity sees the same intent a real start would
        // give it.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        Ui.runFrames(a, 1000);

        List<String> texts = new ArrayList<>();
        Ui.visibleTexts(a.getWindow().getDecorView(), texts);
        System.out.println("Launched " + cls.getName());
        for (String t : texts) System.out.println("  text: " + t);
        // The relative path is resolved against the working directory the tests run in.
        File png = new File("target/screenshots/launch.png");
        Bitmap b = Ui.screenshot(a, png);
        System.out.println("Screenshot " + b.getWidth() + "x" + b.getHeight() + ": " + png.getAbsolutePath());
    }
}
