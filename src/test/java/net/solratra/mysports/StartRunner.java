/*
 * Runs the start command as one Robolectric test in native graphics mode, which lets the decor
 * view really be drawn into a bitmap. Control goes through StartTest.startApp to MainActivity,
 * then the looper is idled for about a second. After that the visible texts are walked and
 * printed, and the drawing is written to target/screens/<activity simple name>.png relative to the
 * working directory.
 */
package net.solratra.mysports;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part only. Starts the backend replacement, launches the
 * app at StartActivity, waits for MainActivity, prints its texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + TestBackend.server().getBaseUrl());
        MainActivity main = StartTest.startApp();
        long shown = System.currentTimeMillis();
        // A second on the screen, so the pictures it fetches from the server arrive.
        TestBackend.waitFor(() -> System.currentTimeMillis() - shown > 1000);
        View root = main.getWindow().getDecorView();
        System.out.println("screen reached: " + main.getClass().getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; setup() must have laid the window out,
        // because a zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + main.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first run; the boolean result is ignored, so a failure
        // only shows as the FileOutputStream error on the next line.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot saved: " + file.getAbsolutePath());
    }

    /**
     * Depth-first in child order: a view that is not VISIBLE cuts off its whole subtree, so texts
     * inside a hidden container are never printed, even if they are VISIBLE themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
