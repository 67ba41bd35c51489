/*
 * Checks the splash timeline by moving the main looper's clock. The container is hidden at first
 * and shown after one second, and the bar has progress at 1.5 seconds. By 6.5 seconds the whole
 * title is typed, the bar is full, TrackActivity has started and the splash is finishing.
 */
package app.ncr.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void revealsTypesTheTitleFillsTheBarAndOpensTrack() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(activity.hidden_container.isShown());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(activity.hidden_container.isShown());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.progressBar.getProgress() > 0);
        // At 1.5 seconds nothing has started yet, so the switch waits for the typing and the bar
        // to end.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Railway Approach to\nStation Tracking Application", activity.splash_text.getText().toString());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(TrackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
