/*
 * Launches MainActivity with native graphics on a 360x640dp xhdpi screen while the content server
 * runs. It prints the visible view tree, one line per view, and saves a PNG of the decor view. The
 * server is stopped in finally, so a failed launch does not leave it running.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ContentServer;

/**
 * Starts the app in Robolectric, its host here: `mvn -q test -Dtest=StartApp`. The content server
 * answers the app's hosts, Robolectric creates MyApplication and launches MainActivity, whose
 * visible views are printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so requests made during application startup
        // already have an answer.
        ContentServer.start();
        try {
            View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            print(root, "");
            // Uses the decor view's size after setup; a zero width or height makes createBitmap
            // throw.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File png = new File("target", "start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            ContentServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped, together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource entry, such as ids
            // generated at runtime; such views are printed without an id.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
            }
        }
        // Text views get their text quoted, giving lines such as TextView #txt_save "Save".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are indented by two more spaces per level of depth.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
