package app.ncr.smart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Brings the stub server up once for the whole JVM, and idles the main looper while a reply is awaited. */
final class TestSupport {

    private TestSupport() {
    }

    static void serverUp() throws Exception {
        // A system property, not a static field: each Robolectric sandbox loads this class anew.
        if (System.getProperty("stub.server.up") == null) {
            StubServer.start(Integer.getInteger("http.proxyPort"), Paths.get(System.getProperty("stub.server.data")));
            System.setProperty("stub.server.up", "true");
        }
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for a reply", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
