/*
 * Checks BoostProgressView's result and finish steps, and how two clean-progress views draw their
 * circles. After setBoostData and showResult, the size text and its tip are visible. finishBoost
 * shows the finish layout at once but calls the listener only after 1000 to 1600 ms of main-looper
 * time. The ring views are drawn onto shadow canvases so their circles' centres and paint colours
 * can be read.
 */
package com.it.hisk.bi.boost.cmon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// BstActivity, which drives this view, stops at onCreate (PopMenu asks getSystemService for a hidden name)
@RunWith(RobolectricTestRunner.class)
public class BoostProgressViewTest {

    /**
     * Set by the listener when onFinish runs; read only after the looper has been idled.
     */
    private boolean finished;

    @Test
    public void boostShowsTheFreedSizeThenCallsTheListenerAfterItsEnd() {
        BoostProgressView view = new BoostProgressView(RuntimeEnvironment.getApplication());
        view.setBoostListener(new BoostProgressView.BoostListener() {
            @Override
            public void onFinish() {
                finished = true;
            }
        });
        view.setBoostData(12, "MB");
        view.showResult();
        // showResult puts the number alone in boost_size, without the "MB" unit.
        assertEquals("12", ((TextView) view.findViewById(R.id.boost_size)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_size_tip).getVisibility());

        view.finishBoost();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_boosting_finish2).getVisibility());
        // The listener has not run after 1000 ms but has after 1600 ms, so its delay lies between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(finished);
    }

    @Test
    public void cleanRingsAreDrawnInTheMiddleInVisibleColours() {
        CircleCleanProgressView progress = new CircleCleanProgressView(RuntimeEnvironment.getApplication());
        // In a 200×100 box, the first circle's centre y must be half the height, 50.
        progress.layout(0, 0, 200, 100);
        Canvas canvas = new Canvas();
        progress.draw(canvas);
        assertEquals(50, shadowOf(canvas).getDrawnCircle(0).centerY, 0);

        JunkCircleCleanView junk = new JunkCircleCleanView(RuntimeEnvironment.getApplication(), null);
        junk.layout(0, 0, 100, 100);
        canvas = new Canvas();
        junk.draw(canvas);
        // An alpha of 0 would draw nothing visible, so the first two circles must each use a paint
        // with non-zero alpha.
        assertNotEquals(0, Color.alpha(shadowOf(canvas).getDrawnCircle(0).paint.getColor()));
        assertNotEquals(0, Color.alpha(shadowOf(canvas).getDrawnCircle(1).paint.getColor()));
    }
}
