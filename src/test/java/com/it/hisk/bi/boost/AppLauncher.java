/*
 * Starts the app as the launcher would and follows the chain of screens it opens. Each screen is
 * built and shown, then the main looper runs until that screen starts another activity or about a
 * minute passes. Implicit intents are printed and skipped. The run stops when no screen follows,
 * or after ten screens.
 */
package com.it.hisk.bi.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.hisk.bi.boost.mnai.SrtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the launcher does (not a test: the plain test run skips it).
 * Run: mvn -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Each screen that opens is printed (class and texts) and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // A MAIN intent with the LAUNCHER category aimed at SrtActivity mimics a tap on the
        // launcher icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SrtActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<? extends Activity> shown = null;
        // The cap of ten screens ends the run even when screens keep opening each other in a
        // cycle.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // asSubclass throws if the started component is not an Activity, which ends the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (shown != null) {
                // The earlier screen is paused and stopped as if covered by the new one; it is
                // destroyed only when it finished itself, so screens left in the back stack stay
                // alive.
                shown.pause().stop();
                if (shown.get().isFinishing()) shown.destroy();
            }
            // setup drives the new activity through create, start, resume and becoming visible.
            shown = Robolectric.buildActivity(type, intent).setup();
            show(screen, shown.get());
            // Clearing the intent makes the inner loop wait for the next start.
            intent = null;
            // run the main looper, up to a minute, until the screen starts another
            for (int ms = 0; intent == null && ms < 62000; ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next;
                // Drains the queue of started activities; the first explicit one becomes the next
                // screen, and later ones stay queued for the next screen's wait.
                while (intent == null && (next = app.getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) intent = next;
                    else System.out.println("   (starts outside the app: " + next + ")");
                }
            }
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        // Runs the tasks still pending on the main looper, so layout and posted work are done
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + screen + ". " + activity.getClass().getName() + texts);
        // The decor view must already be laid out, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Example: screen 3 of SrtActivity is written as target/screens/03-SrtActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", screen,
                activity.getClass().getSimpleName()));
        // Creates the folder on the first screen and does nothing afterwards.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Skips views that are hidden or clipped out entirely; returning here also skips the
        // children of a hidden group.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Only text views with non-empty text are listed, each on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first in child order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
