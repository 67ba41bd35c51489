/*
 * Lets the user pick one string from a server list and returns it to the caller. onCreate reads
 * the list URL and a JSON field name from the intent and starts the request. onSuccess pulls that
 * field from each object of the "data" array into dataList, while tempList holds the filtered
 * subset the adapter shows. Typing in the search box rebuilds tempList, and a tap hands the chosen
 * value back as the "value" extra with RESULT_OK.
 */
package app.ncr.smart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.manager.RequestManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends AppCompatActivity implements RequestManager.RequestListener, AdapterView.OnItemClickListener, TextWatcher {

    ListView listView;
    LinearLayout empty_view;
    TextView text_message;
    /**
     * The full list as loaded; filtering never changes it.
     */
    ArrayList<String> dataList = new ArrayList<>();
    /**
     * The visible subset behind the adapter; ListView positions index into this list, not into
     * dataList.
     */
    ArrayList<String> tempList = new ArrayList<>();
    EditText serach_text;

    Adapter adapter;
    String url = "", key;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        progressBar = findViewById(R.id.progressBar);
        empty_view = findViewById(R.id.empty_view);
        text_message = findViewById(R.id.text_message);
        serach_text = findViewById(R.id.serach_text);
        listView = findViewById(R.id.list);
        // The empty view holds text_message, which the request callbacks fill with progress,
        // no-data and error text.
        listView.setEmptyView(empty_view);
        listView.setOnItemClickListener(this);
        serach_text.addTextChangedListener(this);
        adapter = new Adapter();
        listView.setAdapter(adapter);

        key = getIntent().getStringExtra("key");
        url = getIntent().getStringExtra("url");

        // Only spaces are percent-encoded, e.g. "Type=Signal Post" becomes "Type=Signal%20Post";
        // other reserved characters pass through as they are.
        url = url.replaceAll(" ", "%20");

        RequestManager.getInstance().get(url, this, 1);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Read through the adapter, so the value comes from the filtered list the user sees.
        intent.putExtra("value", adapter.getItem(position));
        setResult(RESULT_OK, intent);
        // Leaving through onBackPressed finishes the activity with the result just set.
        onBackPressed();
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tempList.size();
        }

        @Override
        public String getItem(int i) {
            return tempList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Recycled rows are reused and only their text is replaced.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_select, viewGroup, false);
            }

            TextView textView = view.findViewById(R.id.text);
            String item = getItem(i);
            textView.setText(item);

            return view;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Matching is a case-insensitive substring search on the trimmed query, e.g. " sig" keeps
        // both "Signal Post" and "Design".
        String name = serach_text.getText().toString().toLowerCase().trim();
        if (name.isEmpty()) {
            tempList.clear();
            tempList.addAll(dataList);
        } else {
            tempList.clear();


            for (int i = 0; i < dataList.size(); i++) {

                if (dataList.get(i).toLowerCase().contains(name)) {
                    tempList.add(dataList.get(i));
                }
            }
        }

        // Runs after both branches so the ListView redraws from the rebuilt tempList.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRequest() {
        progressBar.setVisibility(View.VISIBLE);
        text_message.setText("Please wait...");
    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int what) {
        progressBar.setVisibility(View.GONE);
        // Set before parsing, so an empty result leaves the empty view saying no data was found.
        text_message.setText("No data found...");

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArry = jsonObject.getJSONArray("data");
            String item = "";
            for (int i=0; i<dataArry.length(); i++) {
                // Objects that lack the field still add an entry, which shows as a blank row.
                item = dataArry.getJSONObject(i).optString(key);
                dataList.add(item);
            }

            // The visible list starts as the full list; a query typed before the response arrived
            // takes effect only on the next edit.
            tempList.addAll(dataList);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            text_message.setText("Something went wrong!\nPlease try again after some time.");
        }
    }

    @Override
    public void onError(String reason, String url, int what) {
        progressBar.setVisibility(View.GONE);
        text_message.setText("Network connection error\nPlease try again after some time.");
    }
}
