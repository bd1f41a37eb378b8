package app.drawer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user would, under Robolectric: prints the views on screen and saves PNGs of
 * the main screen, the open drawer and the image viewer (the drawer's "Map") to target/screenshots. Not a test (a plain mvn test skips
 * it); run it with mvn -o -B test -Dtest=ScreenshotRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotRunner {
    @Test
    public void mainScreen() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shoot(a, "main");
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation, so a single idle settles the drawer before the shot.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        shoot(a, "main-drawer-open");
        a.getNavigationView().getMenu().performIdentifierAction(1002, 0);   // the "Map" image item
        // Robolectric only records the started intent; the viewer is built from it below.
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        shoot(Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get(), "image-viewer");
    }

    static void shoot(Activity a, String name) throws Exception {
        // The qualifiers make the window 360×640 dp at xhdpi (×2), i.e. 720×1280 px.
        View root = a.getWindow().getDecorView();
        System.out.println("=== " + name + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, "");
        // createBitmap throws on a zero width or height, which happens if the view was never laid
        // out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        // The path is relative to the working directory; mkdirs creates the directory on the first
        // run.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("wrote " + out.getAbsolutePath());
    }

    static void dump(View v, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // ids of the app and of Android have a package byte; menu item ids (1000 ...) have none
        String id = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
