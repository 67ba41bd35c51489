/*
 * Drives the location flow through Robolectric's location manager shadow. Before each test GPS is
 * switched on, fixes are fed in through fix, and results are read back from the "LocationData"
 * preferences and from the map fragment's text. The tests cover: only the first fix is kept until
 * a refresh, HomeActivity warns until it has its own fix, a denied permission offers the app
 * settings, and GPS that is off sends the user to the location settings and resumes on return.
 */
package app.ncr.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Set in gpsOn before each test and used by fix to deliver locations.
     */
    private ShadowLocationManager gps;

    @Before
    public void gpsOn() {
        Context context = RuntimeEnvironment.getApplication();
        gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // GPS starts enabled; the settings test turns it off before building its activity.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        gps.simulateLocation(location);
        // Delivering a location posts to the main looper; idling runs the listeners, so the stored
        // values can be read right after.
        ShadowLooper.idleMainLooper();
    }

    private static String stored(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("LocationData", Context.MODE_PRIVATE);
        // Empty defaults make the result "," when nothing has been stored.
        return prefs.getString("lat", "") + "," + prefs.getString("lng", "");
    }

    private static String map(Activity activity) {
        // The cast expects the map fragment's view to be a TextView describing its markers and
        // camera, such as "zoom 13.0".
        return ((TextView) activity.getFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    @Test
    public void oneFixIsStoredAndMarkedAndRefreshAsksAgain() {
        // Granted before the activity is built, so it starts listening without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        fix(25.4, 81.8);
        assertEquals("25.4,81.8", stored(track));
        assertTrue(map(track), map(track).contains("Marker: Your Location at 25.4,81.8"));
        assertTrue(map(track), map(track).contains("zoom 13.0"));

        fix(26.0, 80.0);
        // The second fix is ignored: one fix is taken per request, so 25.4,81.8 stays.
        assertEquals("25.4,81.8", stored(track));
        // Refreshing asks again, so the next 26.0,80.0 is stored and the old marker leaves the
        // map.
        track.onRefresh(null);
        fix(26.0, 80.0);
        assertEquals("26.0,80.0", stored(track));
        assertFalse(map(track), map(track).contains("25.4"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onTrackAssets(null);
        // The preferences already hold 26.0,80.0 from TrackActivity, yet the toast appears.
        // HomeActivity goes by a fix of its own, not by what is stored.
        assertEquals("Your Location is not detected", ShadowToast.getTextOfLatestToast());
        // Cleared so that the null check at the end sees only toasts shown after this point.
        ShadowToast.reset();
        fix(27.1, 77.9);
        assertEquals("27.1,77.9", stored(home));
        assertTrue(map(home), map(home).contains("Marker: Your Location at 27.1,77.9"));
        home.onTrackAssets(null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void permissionDeniedOffersTheAppSettings() {
        // No permission is granted here, so the activity must request it on start.
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(track).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared so that the null check after Cancel is not satisfied or spoiled by anything
        // started earlier.
        shadowOf(track).clearNextStartedActivities();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        track.onRequestPermissionsResult(12, permissions, denied);
        assertEquals("Permission Denied", TestSupport.alertText(R.id.text_title));
        // Cancel only dismisses the dialog; no settings screen may open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(track).getNextStartedActivity());

        // A second denial shows the dialog again; this time OK opens the app's own details page,
        // addressed as package:app.ncr.smart.
        track.onRequestPermissionsResult(12, permissions, denied);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent settings = shadowOf(track).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:app.ncr.smart", settings.getDataString());
    }

    @Test
    public void gpsOffOpensTheLocationSettingsAndResumesOnOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS off before the build makes the activity start the location settings for a result
        // rather than wait for fixes.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ShadowActivity.IntentForResult resolution = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());
        assertEquals(home.REQUEST_CHECK_SETTINGS_Current_LOCATIN, resolution.requestCode);

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is turned back on before RESULT_OK arrives, so the activity can resume updates and
        // store the next fix.
        shadowOf(home).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        fix(25.4, 81.8);
        assertEquals("25.4,81.8", stored(home));
    }
}
