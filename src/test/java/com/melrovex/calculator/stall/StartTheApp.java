/*
 * Walks the app's launch under Robolectric. It starts StubServer, grants the launch permissions,
 * initializes Fresco again for Java-only decoding, and builds the activity named by the package's
 * launch intent. It then follows each activity the app asks to start until HomeUI is reached,
 * printing every screen with its visible texts. After a further eight seconds of looper time,
 * HomeUI is printed once more and its decor view is drawn into an ARGB bitmap that is written out
 * as a PNG.
 */
package com.melrovex.calculator.stall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.melrovex.calculator.stall.ui.activity.HomeUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: its launcher activity under Robolectric against the server stand-in, each
 * screen reached printed with its texts, the last one saved as target/start-screen.png.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTheApp {

    @Test
    public void start() throws Exception {
        // StubServer is started on BASE_URL's port before any activity exists, so requests made
        // during the launch have a server to reach.
        AppDriver.server();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.grantStartPermissions();
        // Fresco decodes in Java here: Robolectric has no native image pipeline
        Fresco.shutDown();
        // Buffer memory chunks and the Java transcoder, with native code disabled, replace the
        // defaults; the shutDown just before lets this second initialize replace any setup the
        // application already made.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).experiment().setNativeCodeDisabled(true).build());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible().get();
        print(screen);
        // The loop ends only at HomeUI; a screen that starts no further activity within 20 seconds
        // fails the run with its class name.
        while (!(screen instanceof HomeUI)) {
            Activity[] next = {null};
            if (!AppDriver.runUntil(() -> (next[0] = AppDriver.followNextActivity()) != null, 20000)) {
                throw new AssertionError("stopped at " + screen.getClass().getSimpleName());
            }
            screen = next[0];
            print(screen);
        }
        // The condition never holds, so this only lets 8 seconds of looper time pass, giving
        // HomeUI time to load its content before the final print.
        AppDriver.runUntil(() -> false, 8000);
        print(screen);
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, which is what an unlaid-out decor view
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view, or one with no part on screen, is skipped together with its whole
        // subtree, so the printout lists only texts a user could see.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
