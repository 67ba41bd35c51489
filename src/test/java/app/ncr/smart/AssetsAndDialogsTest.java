/*
 * Checks, under Robolectric, the asset detail screen and the app's two dialog helpers. The first
 * test builds AssetsDetailActivity from an intent carrying coordinates and a JSON object. It then
 * checks that each JSON key becomes a row, that only a URL value opens a viewer, and that onGo
 * builds a directions link from the location stored in "LocationData" to the asset. The second
 * test checks that AlertDialog and LoadingDialog hide what is passed as null, report the tapped
 * button's view, and that the loading dialog built here stays up on Back.
 */
package app.ncr.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ncr.smart.dialog.AlertDialog;
import app.ncr.smart.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsAndDialogsTest {

    @Test
    public void assetScreenRowsLinksAndDirections() {
        // The JSON has two keys, so two rows are expected, in the order given, with each
        // underscore in a key shown as a space: "asset_name" becomes "asset name".
        Intent intent = new Intent().putExtra("Latitude", "27.1591").putExtra("Longitude", "77.9915")
                .putExtra("data", "{\"asset_name\":\"Agra Cantt\",\"Drawing_File\":\"http://assets-server.example/a.pdf\"}");
        AssetsDetailActivity screen = Robolectric.buildActivity(AssetsDetailActivity.class, intent).setup().get();
        // The location is written after setup(), yet the link below starts from 25.4,81.8. So onGo
        // reads the preferences when it runs, not when the screen is created.
        screen.getSharedPreferences("LocationData", Context.MODE_PRIVATE).edit().putString("lat", "25.4").putString("lng", "81.8").apply();

        assertEquals(2, screen.item_container.getChildCount());
        View plain = screen.item_container.getChildAt(0);
        View link = screen.item_container.getChildAt(1);
        assertEquals("asset name", ((TextView) plain.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Drawing File", ((TextView) link.findViewById(R.id.text_title)).getText().toString());
        TextView linkValue = link.findViewById(R.id.text_value);
        assertEquals("Tap here to view file!", linkValue.getText().toString());
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the icon drawn
        // after the link text.
        assertNotNull(linkValue.getCompoundDrawables()[2]);

        // A value that is not a URL must start nothing; the null check proves the click was
        // ignored.
        plain.findViewById(R.id.text_value).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        linkValue.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://assets-server.example/a.pdf", opened.getDataString());

        // saddr comes from the stored 25.4,81.8 and daddr from the intent's Latitude and
        // Longitude, 27.1591,77.9915.
        screen.onGo(null);
        assertEquals("http://maps.google.com/maps?saddr=25.4,81.8&daddr=27.1591,77.9915",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // text_web is hidden, but onWeb is called directly here, so it still opens a viewer.
        assertEquals(View.GONE, screen.findViewById(R.id.text_web).getVisibility());
        screen.onWeb(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void dialogsHideWhatIsNullAndTellTheirButtonsApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();

        // With -1 as the icon the dialog falls back to ic_alert. A null title hides the title
        // view, and a null cancel text hides btn_cancel.
        Dialog alert = AlertDialog.showAlertDialog(activity, -1, null, "Message", "Ok", null, v -> clicked.add(v.getId()));
        assertEquals(View.GONE, alert.findViewById(R.id.text_title).getVisibility());
        assertEquals("Message", ((TextView) alert.findViewById(R.id.text_message)).getText().toString());
        assertEquals(View.GONE, alert.findViewById(R.id.btn_cancel).getVisibility());
        // getCreatedFromResId tells which drawable resource the image was made from, so a wrong
        // icon fails here.
        assertEquals(R.drawable.ic_alert, shadowOf(((ImageView) alert.findViewById(R.id.gifImageView)).getDrawable()).getCreatedFromResId());
        alert.findViewById(R.id.btn_ok).performClick();
        // One tap both reaches the listener and dismisses the dialog.
        assertFalse(alert.isShowing());

        Dialog sticky = AlertDialog.showStickyAlertDialog(activity, R.drawable.loading, "Title", null, "Ok", "Cancel", v -> clicked.add(v.getId()));
        assertEquals("Title", ((TextView) sticky.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, sticky.findViewById(R.id.text_message).getVisibility());
        assertEquals(R.drawable.loading, shadowOf(((ImageView) sticky.findViewById(R.id.gifImageView)).getDrawable()).getCreatedFromResId());
        sticky.findViewById(R.id.btn_cancel).performClick();
        assertFalse(sticky.isShowing());
        // The listener gets the tapped view, so its id tells the buttons apart; ok came from the
        // first dialog and cancel from the sticky one.
        assertEquals(List.of(R.id.btn_ok, R.id.btn_cancel), clicked);

        Dialog loading = LoadingDialog.showLoadingDialog(activity, R.drawable.loading, false, "Please Wait...");
        assertEquals("Please Wait...", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        assertEquals(R.drawable.loading, shadowOf(((ImageView) loading.findViewById(R.id.gifImageView)).getDrawable()).getCreatedFromResId());
        // With false as its third argument, the loading dialog ignores Back and stays showing.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
    }
}
