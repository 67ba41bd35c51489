/*
 * Runs login, home, the pick lists and the asset lookup against the stub server that TestSupport
 * starts once per JVM. Replies arrive off the main thread, so each test waits with idleUntil,
 * which idles the main looper until the expected screen, text or dialog appears. Expected names
 * and ids come from the server's data; for example ncr1001 with secret1 is expected to log in as
 * Ravi Kumar.
 */
package app.ncr.smart;

import static app.ncr.smart.TestSupport.alertText;
import static app.ncr.smart.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Runs before each test, but TestSupport only starts the server on its first call.
     */
    @Before
    public void serverUp() throws Exception {
        TestSupport.serverUp();
    }

    /**
     * Returns as soon as the tap is made; any reply is awaited by the caller.
     */
    private static LoginActivity login(String userid, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edit_user_name.setText(userid);
        login.edit_user_pass.setText(pass);
        login.onLogin(null);
        return login;
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        LoginActivity login = login("ncr1001", "secret1");
        // peek leaves the intent queued, so getNextStartedActivity below still finds it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences data = login.getSharedPreferences("AppData", Context.MODE_PRIVATE);
        assertTrue(data.getBoolean("is_login", false));
        assertEquals("Ravi Kumar", data.getString("name", ""));
        assertEquals("ncr1001", data.getString("id", ""));
    }

    @Test
    public void loginErrors() throws Exception {
        login("ncr1001", "");
        // An empty password gives its alert at once, with no waiting, so it is caught before any
        // request.
        assertEquals("Credentials!", alertText(R.id.text_title));

        login("ncr1001", "wrong");
        // A wrong password only gets its alert after the server replies, hence the wait.
        idleUntil(() -> "Invalid Credentials!".equals(alertText(R.id.text_title)));

        String port = System.getProperty("https.proxyPort");
        // A ServerSocket on port 0 takes a free port and closes at the end of the try. The
        // https.proxyPort property then names a port where nothing listens, so the login
        // connection fails and the network error alert is expected.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", "" + closed.getLocalPort());
        }
        try {
            login("ncr1001", "secret1");
            idleUntil(() -> String.valueOf(alertText(R.id.text_message)).startsWith("Network/Server connection error"));
        } finally {
            // Restored so that later tests reach the server again.
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void homeShowsTheStaffDetailsAndTracksAssets() throws Exception {
        // Written before the build because the home screen reads the name and id from "AppData"
        // when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppData", Context.MODE_PRIVATE)
                .edit().putString("name", "Ravi Kumar").putString("id", "ncr1001").apply();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An empty mobile field means the staff reply has not arrived yet.
        idleUntil(() -> home.text_mobile.getText().length() > 0);

        assertEquals("Ravi Kumar", home.text_name.getText().toString());
        assertEquals("Prayagraj", home.text_hq.getText().toString());
        assertEquals("Section Engineer", home.text_dsg.getText().toString());
        assertEquals("9000000001", home.text_mobile.getText().toString());

        // There is no fix yet, so a toast warns, but TrackActivity is still started.
        home.onTrackAssets(null);
        assertEquals("Your Location is not detected", ShadowToast.getTextOfLatestToast());
        assertEquals(TrackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the field, searches the pick list that opens for the text, taps the one row left. */
    private static void choose(TrackActivity track, View field, String search) throws Exception {
        field.performClick();
        // The field opens SelectActivity for a result; that screen is built by hand from the
        // recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(track).getNextStartedActivityForResult();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, request.intent).setup().get();
        // The list fills only after the server replies.
        idleUntil(() -> select.listView.getCount() > 0);
        select.serach_text.setText(search);
        // "PRAY" must match Prayagraj and "nai" must match Naini, so the search is expected to
        // ignore case and leave exactly one row.
        assertEquals(1, select.listView.getCount());
        shadowOf(select.listView).performItemClick(0);
        assertTrue(select.isFinishing());
        // Passes the pick list's result back, as the system would on its return.
        shadowOf(track).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void divisionThenStationFromThePickLists() throws Exception {
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        track.text_station.performClick();
        // Picking a station before a division gives an alert instead of a pick list.
        assertEquals("Select type!", alertText(R.id.text_title));

        choose(track, track.text_division, "PRAY");
        assertEquals("Prayagraj", track.text_division.getText().toString());
        choose(track, track.text_station, "nai");
        assertEquals("Naini", track.text_station.getText().toString());

        // A new division must clear the station that was chosen under the old one, both its field
        // and its value.
        choose(track, track.text_division, "jh");
        assertEquals("Jhansi", track.division);
        assertEquals("", track.station);
        assertEquals("", track.text_station.getText().toString());
    }

    @Test
    public void pickListMessages() throws Exception {
        // "No where" is expected to match no asset, so the list loads empty and a message replaces
        // it.
        Intent intent = new Intent().putExtra("key", "asset_name")
                .putExtra("url", "http://assets-server.example/ncrmapnavigation/smart/readname.php?asset_hq=No where");
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        idleUntil(() -> select.progressBar.getVisibility() == View.GONE);
        assertEquals("No data found...", select.text_message.getText().toString());

        // The same intent is reused with a URL the server does not serve, which turns the message
        // into a network error.
        intent.putExtra("url", "http://assets-server.example/ncrmapnavigation/smart/missing.php");
        SelectActivity failed = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        idleUntil(() -> failed.progressBar.getVisibility() == View.GONE);
        assertTrue(failed.text_message.getText().toString().startsWith("Network connection error"));
    }

    @Test
    public void goFetchesTheAssetAndOpensItsScreen() throws Exception {
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        // Fields are set directly, skipping the pick lists.
        track.division = "Agra";
        track.station = "Agra Cantt";
        shadowOf(track).clearNextStartedActivities(); // the location permission's request
        track.onGo(null);
        idleUntil(() -> shadowOf(track).peekNextStartedActivity() != null);

        Intent details = shadowOf(track).getNextStartedActivity();
        assertEquals(AssetsDetailActivity.class.getName(), details.getComponent().getClassName());
        // The coordinates and the JSON record are expected to come from the server's record for
        // Agra Cantt.
        assertEquals("27.1591", details.getStringExtra("Latitude"));
        assertEquals("77.9915", details.getStringExtra("Longitude"));
        assertEquals("Agra Cantt", new JSONObject(details.getStringExtra("data")).getString("asset_name"));
    }

    @Test
    public void goErrors() throws Exception {
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        // Nothing is chosen yet, so the alert comes at once.
        track.onGo(null);
        assertEquals("Select Info!", alertText(R.id.text_title));

        track.division = "Agra";
        // Naini is not expected under Agra, so the server's reply yields "Wrong Parameter!".
        track.station = "Naini";
        track.onGo(null);
        idleUntil(() -> "Wrong Parameter!".equals(alertText(R.id.text_title)));
    }
}
