/*
 * Shows the signed-in user's profile and a map centred on one fresh location fix, and leads on to
 * asset tracking. onCreate fills the profile from "AppData" preferences, prepares the location
 * request, asks for the map and fetches employee details, which onSuccess stores and shows. Once
 * the map is ready, onDetectLocation checks the runtime permission. settingForLocationUpdate then
 * checks the device location settings, possibly through a resolution dialog answered in
 * onActivityResult, and reqLocationUpdate starts updates. The callback stops updates after its
 * first result, saves the position under "LocationData" for AssetsDetailActivity, and marks it on
 * the map.
 */
package app.ncr.smart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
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

public class HomeActivity extends AppCompatActivity implements OnMapReadyCallback, RequestManager.RequestListener {

    /**
     * Assigned in onMapReady, which also starts the location chain whose callback draws on this
     * map.
     */
    private GoogleMap mMap;
    TextView text_name, text_hq, text_dsg, text_mobile;
    SharedPreferences sharedPreferences;
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;

    /**
     * Request codes that tell settings-resolution results apart in onActivityResult; only the
     * second is passed to startResolutionForResult.
     */
    int REQUEST_CHECK_SETTINGS_LAST_KNOWN_LOCATIN = 1;
    int REQUEST_CHECK_SETTINGS_Current_LOCATIN = 2;

    /**
     * Becomes true on the first location result and is never reset, so onTrackAssets warns only
     * until one fix has arrived.
     */
    boolean is_location_detected  = false;

    /**
     * Each request cycle yields one fix: the callback removes itself before handling the result,
     * so a later onRefresh must request updates again.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // Only a single fix is needed
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            is_location_detected = true;

            SharedPreferences sharedPreferences = getSharedPreferences("LocationData", MODE_PRIVATE);
            // Coordinates are saved as decimal strings, e.g. latitude 28.61 is stored as "28.61",
            // and AssetsDetailActivity.onGo joins them into its directions URL.
            sharedPreferences.edit().putString("lat", ""+locationResult.getLastLocation().getLatitude()).putString("lng", ""+locationResult.getLastLocation().getLongitude()).apply();

            // The result can arrive after the activity has begun finishing, so the map is touched
            // only while it is still active.
            if (!isFinishing()) {
                mMap.clear();
                LatLng latLng = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                mMap.addMarker(new MarkerOptions().position(latLng).title("Your Location").icon(BitmapDescriptorFactory.fromResource(R.mipmap.placeholder)));
                // An instant move to the fix comes first, then an animated zoom to level 13 on the
                // same point.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        text_name = findViewById(R.id.text_name);
        text_hq = findViewById(R.id.text_hq);
        text_dsg = findViewById(R.id.text_dsg);
        text_mobile = findViewById(R.id.text_mobile);
        sharedPreferences = getSharedPreferences("AppData", MODE_PRIVATE);
        text_name.setText(sharedPreferences.getString("name", ""));
        text_hq.setText(sharedPreferences.getString("hq", ""));
        text_dsg.setText(sharedPreferences.getString("dsg", ""));
        text_mobile.setText(sharedPreferences.getString("mobile", ""));

        createLocationRequest();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called back later, and that call, not onCreate, starts location detection.
        mapFragment.getMapAsync(this);

        String url = "http://server.example/ncrmapnavigation/api/readempdetails.php?userid="+sharedPreferences.getString("id", "");
        // The user id saved at login goes into the query string, and the reply arrives in
        // onSuccess or onError below.
        RequestManager.getInstance().get(url, this, 1);

    }

    public void onTrackAssets(View view) {

        // The warning does not block navigation; TrackActivity opens either way.
        if (!is_location_detected) {
            Toast.makeText(this, "Your Location is not detected", Toast.LENGTH_LONG).show();
        }
        startActivity(new Intent(this, TrackActivity.class));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        onDetectLocation();
    }

    public void onRefresh(View view) {
        onDetectLocation();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        // The high-accuracy priority is also what settingForLocationUpdate checks the device
        // settings against, because the same request is added to the settings check.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The client is created here, before getMapAsync, so it exists by the time onMapReady and
        // onDestroy use it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }


    public void onDetectLocation() {
        // Before Android 6.0 location permission is granted at install time, so the settings check
        // runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                settingForLocationUpdate();
            } else {
                // Code 12 is matched in onRequestPermissionsResult, which calls back into this
                // method when the permission is granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        } else {
            settingForLocationUpdate();
        }
    }

    private void settingForLocationUpdate() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // Compares the current device location settings with what mLocationRequest needs; if they
        // already suffice, updates start at once.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                reqLocationUpdate();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only resolvable failures show the system dialog for changing settings, and its
                // answer arrives in onActivityResult under REQUEST_CHECK_SETTINGS_Current_LOCATIN.
                // Other failures leave no location request running.
                if (e instanceof ResolvableApiException) {

                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(HomeActivity.this,
                                REQUEST_CHECK_SETTINGS_Current_LOCATIN);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any updates still pending, e.g. when the activity closes before the first fix lets
        // the callback remove itself.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void reqLocationUpdate() {
        // With a null looper, callbacks run on the calling thread's looper, here the main thread,
        // so the callback can work with the map directly.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
    }

    private void showAlert(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS_LAST_KNOWN_LOCATIN) {
            if (resultCode == Activity.RESULT_OK) {
                // All required changes were successfully made
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS_Current_LOCATIN) {
            // Only an accepted settings change starts updates; a refusal leaves the location
            // undetected until onRefresh runs again.
            if (resultCode == Activity.RESULT_OK) {
                reqLocationUpdate();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other outcome, including an empty grant array, shows a dialog. Its retry button
        // opens this app's system settings page instead of asking again.
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onDetectLocation();
        } else {
            app.ncr.smart.dialog.AlertDialog.showAlertDialog(this, -1, "Permission Denied", "Without location permission you will unable to user NCR Assets Navigation System.", "Re-Try", "Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_ok) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int what) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response without a "data" array throws and is only logged, leaving the cached
            // profile on screen.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length()>0) {
                JSONObject employee = jsonArray.getJSONObject(0);
                String name = employee.optString("Name");
                String mobile = employee.optString("Mobile_Number");
                String hq = employee.optString("HQ");
                String role = employee.optString("role");
                // The first record is cached under the same keys onCreate reads, so the next
                // launch shows it before the request returns; "role" is stored under "dsg".
                sharedPreferences.edit().putString("name", name).putString("hq", hq).putString("mobile", mobile).putString("dsg", role).apply();

                text_name.setText(name);
                text_hq.setText(hq);
                text_dsg.setText(role);
                text_mobile.setText(mobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String reason, String url, int what) {

    }
}
