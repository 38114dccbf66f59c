/*
 * Runs a full launch under Robolectric with native graphics. It sets up the welcome screen and
 * pumps the main looper until that screen asks for the main one. It then builds the main screen
 * from the same intent, walks the visible view tree printing non-empty texts, and renders the
 * window into a 1080x1920 PNG.
 */
package com.soldevex.zywlandroid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as the host (not part of the test run; README: mvn -q test -Dtest=AppStart):
 * starts the backend stand-in, launches WelcomeActivity, follows it to MainActivity, prints the texts on
 * screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        TestBackend.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestBackend.waitFor(() -> {
            // Peeking leaves the intent queued, so the get below still finds it.
            android.content.Intent next = shadowOf(welcome).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        android.content.Intent next = shadowOf(welcome).getNextStartedActivity();
        assertTrue("WelcomeActivity did not open MainActivity", next != null);
        // Building from the captured intent means the main screen receives whatever extras the
        // welcome screen set.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // let the tabs' first requests come back before looking
        final long until = System.currentTimeMillis() + 2000;
        // The condition only checks the wall clock, so this is a two-second pump of the looper and
        // network in 20 ms steps.
        TestBackend.waitFor(() -> System.currentTimeMillis() > until);
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("MainActivity shows:" + texts);
        // Exact measure specs and layout fix the drawn size to the bitmap's size, whatever the
        // emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // Stopping at a non-visible view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, such as buttons.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
