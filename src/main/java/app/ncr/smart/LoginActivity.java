/*
 * Collects a user id and password, posts them to the login endpoint, and on a match stores the
 * session and opens HomeActivity. onLogin checks the fields, shows a loading dialog and sends the
 * request one second later. Both onSuccess and onError dismiss that dialog, so the dialog field
 * must be set before either callback runs.
 */
package app.ncr.smart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import app.ncr.smart.dialog.AlertDialog;
import app.ncr.smart.dialog.LoadingDialog;

import com.android.volley.manager.RequestManager;
import com.android.volley.manager.RequestMap;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements RequestManager.RequestListener {

    EditText edit_user_name, edit_user_pass;
    /**
     * Loading dialog shared between onLogin and the response callbacks, which dismiss it.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edit_user_name = findViewById(R.id.edit_user_name);
        edit_user_pass = findViewById(R.id.edit_user_pass);
    }

    public void onLogin(View view) {

        String name = edit_user_name.getText().toString();
        String pass = edit_user_pass.getText().toString();

        // Both fields must be non-empty; nothing is trimmed, so whitespace-only input still
        // passes.
        if (!pass.isEmpty() && !name.isEmpty()) {



            final RequestMap map = new RequestMap();
            map.put("userid", name);
            map.put("pass", pass);

            dialog = LoadingDialog.showLoadingDialog(this, R.drawable.loading, false, "Please Wait...  ");

            // The post runs one second after the dialog appears, on the UI thread through the
            // view's message queue.
            edit_user_name.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestManager.getInstance().post("https://server.example/ncrmapnavigation/api/login.php", map, LoginActivity.this, false, 10000, 0, 1);
                }
            }, 1000);



        } else {
            AlertDialog.showAlertDialog(this, -1, "Credentials!", "Please enter your userid and password.", "Ok", null, null);
        }

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int what) {
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // An empty "data" array means the server found no match. A non-empty one counts as
            // success, and its first record supplies the display name.
            if (jsonArray.length()>0) {
                JSONObject jObject = jsonArray.getJSONObject(0);
                String name = jObject.optString("name");
                // The id is read from the text field when the response arrives, not from the map
                // that was sent.
                String id = edit_user_name.getText().toString();

                SharedPreferences.Editor editor = getSharedPreferences("AppData", MODE_PRIVATE).edit();
                // SplashActivity later reads is_login and HomeActivity reads id. finish() keeps
                // the login screen out of the back stack.
                editor.putBoolean("is_login", true).putString("name", name).putString("id", id).apply();
                startActivity(new Intent(this, HomeActivity.class));
                finish();

            } else {
                AlertDialog.showAlertDialog(this, -1, "Invalid Credentials!", "You entered invalid userid or password.", "Ok", null, null);
            }

        } catch (Exception e) {
            // Malformed JSON and a missing "data" array both end here with a generic alert.
            e.printStackTrace();
            AlertDialog.showAlertDialog(this, -1, "Alert!", "Something went wrong, Please try again after some time", "Ok", null, null);

        }
    }

    @Override
    public void onError(String reason, String url, int what) {
        dialog.dismiss();

        AlertDialog.showAlertDialog(this, -1, "Alert!", "Network/Server connection error, Please try again after some time", "Ok", null, null);

    }
}
