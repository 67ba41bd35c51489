package app.ncr.smart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Brings the stub server up once for the whole JVM, and idles the main looper while a reply is awaited. */
final class TestSupport {

    private TestSupport() {
    }

    static void serverUp() throws Exception {
        // A system property, not a static field: each Robolectric sandbox loads this class anew.
        if (System.getProperty("stub.server.up") == null) {
            // Both ports and both paths come from system properties, which must be set before the
            // first test.
            StubServer.start(Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"),
                    Paths.get(System.getProperty("stub.server.data")), Paths.get(System.getProperty("stub.server.keystore")));
            System.setProperty("stub.server.up", "true");
        }
    }

    /** Lets the main looper run, its clock moving on, until the condition holds; ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for a reply", System.currentTimeMillis() < end);
            // The sleep lets network threads answer. Each pass also moves the looper clock on by
            // 100 ms, so delayed posts run too.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A text of the dialog shown last: R.id.text_title or R.id.text_message of an alert_dialog; null if it has none. */
    static String alertText(int id) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
