/*
 * Screen that shows the user's current position on a map and lets them pick a division and then a
 * station before fetching that asset's details. Location flows from onMapReady or onRefresh
 * through onDetectLocation (runtime permission), settingForLocationUpdate (device settings check)
 * and reqLocationUpdate to mLocationCallback, which takes one fix, saves it and marks it on the
 * map. Division and station are chosen in SelectActivity and come back through onActivityResult,
 * where picking a new division clears the station. onGo posts both values, and the RequestListener
 * callbacks either open AssetsDetailActivity with the first record or show an alert.
 */
package app.ncr.smart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.ncr.smart.dialog.AlertDialog;
import app.ncr.smart.dialog.LoadingDialog;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestMap;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackActivity extends AppCompatActivity implements RequestManager.RequestListener, OnMapReadyCallback {

    /**
     * Current selections, where an empty string means not chosen yet; onSelectStation and onGo
     * test them with isEmpty.
     */
    String division = "", station = "";
    TextView text_division, text_station;
    private GoogleMap mMap;
    /**
     * Request codes for SelectActivity, matched in onActivityResult to tell a division pick from a
     * station pick.
     */
    public static final int DIV = 1, STA = 2;
    /**
     * Loading dialog opened by onGo and dismissed by onSuccess or onError.
     */
    Dialog dialog;
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    /**
     * Request codes for resolving location settings; REQUEST_CHECK_SETTINGS_Current_LOCATIN (4) is
     * the one passed to startResolutionForResult and checked in onActivityResult.
     */
    int REQUEST_CHECK_SETTINGS_LAST_KNOWN_LOCATIN = 3, REQUEST_CHECK_SETTINGS_Current_LOCATIN = 4;
    /**
     * Set to true when mLocationCallback receives a fix.
     */
    boolean is_location_detected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        getSharedPreferences("AppData", Context.MODE_PRIVATE);
        text_division = findViewById(R.id.text_division);
        text_station = findViewById(R.id.text_station);
        // Builds mLocationRequest and the fused client before the map callback can reach
        // onDetectLocation, which depends on both.
        createLocationRequest();
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready; it stores mMap and starts the first
        // location detection.
        mapFragment.getMapAsync(this);
    }

    /**
     * Button handler that re-runs the whole permission, settings and update sequence; each run
     * yields one new fix because the callback unregisters itself.
     */
    public void onRefresh(View view) {
        onDetectLocation();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        onDetectLocation();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates are asked for every 10 s but accepted as often as every 5 s;
        // PRIORITY_HIGH_ACCURACY also sets what checkLocationSettings requires of the device
        // settings.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * One-shot callback: it removes itself on the first result, so each request produces a single
     * fix and a single redraw.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            is_location_detected = true;
            // The fix is saved as strings under "lat" and "lng" in the "LocationData" preferences;
            // apply writes them in the background.
            SharedPreferences prefs = getSharedPreferences("LocationData", Context.MODE_PRIVATE);
            prefs.edit()
                    .putString("lat", "" + locationResult.getLastLocation().getLatitude())
                    .putString("lng", "" + locationResult.getLastLocation().getLongitude())
                    .apply();
            // Map drawing is skipped when the activity is finishing, but the fix has already been
            // saved above.
            if (!isFinishing()) {
                // Clearing first keeps only the newest marker; the camera jumps to the point, then
                // animates to zoom 13 on it.
                mMap.clear();
                LatLng latLng = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                mMap.addMarker(new MarkerOptions().position(latLng).title("Your Location").icon(BitmapDescriptorFactory.fromResource(R.mipmap.placeholder)));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
            }
        }
    };

    public void onDetectLocation() {
        // From API 23 fine location is a runtime permission; below that it is granted at install,
        // so the settings check runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                settingForLocationUpdate();
            } else {
                // Request code 12 is matched in onRequestPermissionsResult, which calls this
                // method again on grant.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        } else {
            settingForLocationUpdate();
        }
    }

    /**
     * Checks whether the device location settings satisfy mLocationRequest. On success updates are
     * requested; on a resolvable failure the system shows a dialog whose outcome returns to
     * onActivityResult under REQUEST_CHECK_SETTINGS_Current_LOCATIN. Other failures leave no
     * update requested.
     */
    private void settingForLocationUpdate() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(TrackActivity.this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // Listeners registered with the activity are removed when it stops, so a late result does
        // not call into a stopped screen.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                reqLocationUpdate();
            }
        });
        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) e)
                                .startResolutionForResult(TrackActivity.this,
                                        REQUEST_CHECK_SETTINGS_Current_LOCATIN);
                    } catch (IntentSender.SendIntentException sendEx) {
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending request so the callback cannot run against a destroyed activity and
        // its map.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Lint's permission check is suppressed because this is reached only through the
     * permission-checked path that starts in onDetectLocation.
     */
    @SuppressLint("MissingPermission")
    private void reqLocationUpdate() {
        // A null Looper delivers callbacks on the calling thread's looper, here the main thread,
        // so the callback may touch mMap.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome, including an empty result array from an interrupted request, shows
        // the alert.
        if (requestCode == 12 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onDetectLocation();
        } else {
            AlertDialog.showAlertDialog(TrackActivity.this, -1, "Permission Denied", "Without location permission you will unable to user NCR Assets Navigation System.", "Re-Try", "Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AlertDialog forwards both button clicks to this listener, so the id check
                    // keeps Cancel to a plain dismiss, while Re-Try opens this app's system
                    // settings page where the permission can be granted.
                    if (v.getId() == R.id.btn_ok) {
                        Intent myAppSettings = new Intent();
                        myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(myAppSettings);
                    }
                }
            });
        }
    }

    public void onSelectDivision(View view) {
        Intent intent = new Intent(this, SelectActivity.class);
        // SelectActivity gets the field key to read and the list URL; its pick returns as the
        // "value" extra under request code DIV.
        intent.putExtra("key", "asset_hq");
        intent.putExtra("url", "http://assets-server.example/ncrmapnavigation/smart/readdiv.php");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "view");
        startActivityForResult(intent, DIV);
    }

    public void onSelectStation(View view) {
        // Stations are listed per division, so a division is required first; it is URL-encoded
        // into the query string.
        if (!division.isEmpty()) {
            Intent intent = new Intent(this, SelectActivity.class);
            intent.putExtra("key", "asset_name");
            intent.putExtra("url", "http://assets-server.example/ncrmapnavigation/smart/readname.php?asset_hq=" + Uri.encode(division));
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "view");
            startActivityForResult(intent, STA);
        } else {
            AlertDialog.showAlertDialog(this, -1, "Select type!", "Please select division first..", "Ok", null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new division makes the old station invalid, so the station is cleared; a cancelled
        // pick (result not RESULT_OK) changes nothing.
        if (requestCode == DIV && resultCode == RESULT_OK) {
            division = data.getStringExtra("value");
            text_division.setText(division);
            station = "";
            text_station.setText("");
        } else if (requestCode == STA && resultCode == RESULT_OK) {
            station = data.getStringExtra("value");
            text_station.setText(station);
        } else if (requestCode == REQUEST_CHECK_SETTINGS_Current_LOCATIN && resultCode == RESULT_OK) {
            reqLocationUpdate();
        }
    }

    public void onGo(View view) {
        // Both selections are required; they are sent as the form fields asset_hq and asset_name.
        if (!division.isEmpty() && !station.isEmpty()) {
            final RequestMap map = new RequestMap();
            map.put("asset_hq", division);
            map.put("asset_name", station);
            // Non-cancellable loading dialog, kept in the dialog field so the response callbacks
            // can close it.
            dialog = LoadingDialog.showLoadingDialog(this, R.drawable.loading, false, "Please Wait...  ");
            // The request is posted one second later through the station view's handler, while the
            // loading dialog is already showing.
            text_station.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().post("http://assets-server.example/ncrmapnavigation/smart/readdetails.php", map, TrackActivity.this, false, 10000, 0, 1);
                }
            }, 1000);
        } else {
            AlertDialog.showAlertDialog(this, -1, "Select Info!", "Please select in all fields to proceed.", "Ok", null, null);
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String result, Map<String, String> header, String url, int tag) {
        // Closes the dialog opened by onGo before the reply is handled.
        dialog.dismiss();
        try {
            // Expects a JSON object holding a "data" array and uses only its first element; a
            // malformed body or missing "data" throws and ends in the catch branch.
            JSONArray array = new JSONObject(result).getJSONArray("data");
            if (array.length() > 0) {
                JSONObject object = array.getJSONObject(0);
                // optString returns an empty string when the key is absent, so the detail screen
                // can receive empty coordinates.
                String lat = object.optString("Latitude ");
                String lng = object.optString("Longitude ");
                Intent intent = new Intent(this, AssetsDetailActivity.class);
                // The whole first record is passed as JSON text, with the coordinates also given
                // as separate extras.
                intent.putExtra("data", object.toString());
                intent.putExtra("Latitude", lat);
                intent.putExtra("Longitude", lng);
                startActivity(intent);
            } else {
                // An empty "data" array is reported to the user as a wrong selection.
                AlertDialog.showAlertDialog(this, -1, "Wrong Parameter!", "You have selected wrong parameter.", "Ok", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.showAlertDialog(this, -1, "Alert!", "Something went wrong, Please try again after some time", "Ok", null, null);
        }
    }

    @Override
    public void onError(String error, String url, int tag) {
        // On a network or server failure the dialog is closed and a generic alert shown; the
        // selections stay, so onGo can be tried again.
        dialog.dismiss();
        AlertDialog.showAlertDialog(this, -1, "Alert!", "Network/Server connection error, Please try again after some time", "Ok", null, null);
    }
}
