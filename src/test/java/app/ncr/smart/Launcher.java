package app.ncr.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's host (README): does what the phone's launcher and system do, no more. It
 * starts the manifest's launcher activity, with the stub server up, lets time pass, starts each
 * screen that the app opens and prints its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The server must be up before launch, so the first screen's requests get replies.
        TestSupport.serverUp();
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // This takes at most one started screen per second, and only from the current screen.
        // Starts without a component, such as view intents, are skipped.
        for (int second = 0; second < 15; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
            }
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // A class that is not an Activity throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
