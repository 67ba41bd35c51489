/*
 * Shows every field of a JSON object passed in the intent as a titled row, and opens links,
 * directions and a system map in other apps. onCreate inflates one row per key into
 * item_container. A row whose value contains "http" keeps that value as a view tag, which
 * onClickItem later opens. onGo builds a directions request from the last position HomeActivity
 * saved under "LocationData" to the Latitude and Longitude extras held in lat and lng.
 */
package app.ncr.smart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

public class AssetsDetailActivity extends AppCompatActivity {


    LinearLayout item_container;
    /**
     * Destination coordinates, kept as the raw strings from the intent and placed unchanged into
     * the directions query in onGo.
     */
    String lat, lng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_detail);

        item_container = findViewById(R.id.item_container);
        String data = getIntent().getStringExtra("data");

        lat = getIntent().getStringExtra("Latitude");
        lng = getIntent().getStringExtra("Longitude");

        TextView textWeb = findViewById(R.id.text_web);
        textWeb.setText(Html.fromHtml("<u>System Map</u>"));
        textWeb.setVisibility(View.GONE);

        try {
            // A parse failure lands in the catch below, so the screen then shows no rows.
            JSONObject jsonObject = new JSONObject(data);

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values such as numbers into text, so every key
                // produces a row.
                String value = jsonObject.optString(key);
                // The row is inflated without a parent, so the row root's own layout parameters
                // are not applied before addView.
                View child = getLayoutInflater().inflate(R.layout.item_detail, null);

                TextView text_title = child.findViewById(R.id.text_title);
                TextView text_value = child.findViewById(R.id.text_value);

                // Underscores become spaces for display, e.g. key Asset_Type shows as Asset Type.
                text_title.setText(key.replaceAll("_", " "));
                text_value.setText(value);

                // Values that hold a link become tappable entries
                if (value.contains("http")) {
                    // The tag keeps the real URL because the visible text is replaced next;
                    // onClickItem reads it back. The whole value is tagged even when "http"
                    // appears only partway through it.
                    text_value.setTag(value);
                    text_value.setText(Html.fromHtml("<u>Tap here to view file!</u>"));
                    text_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_select, 0);
                }


                item_container.addView(child);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    public void onGo(View view) {

        try {
            SharedPreferences sharedPreferences = getSharedPreferences("LocationData", MODE_PRIVATE);
            // The source point is the last fix stored by HomeActivity's location callback. The
            // catch also covers the case where no app can handle the view intent.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="+sharedPreferences.getString("lat", "")+","+sharedPreferences.getString("lng", "")+"&daddr="+lat+","+lng)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickItem(View view) {

        // Reads the URL that onCreate stored as the tag; an empty tag opens nothing.
        String url = view.getTag().toString();
        if (!url.isEmpty()) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void onWeb(View view) {
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://systemmap.example/")));
    }
}
