/*
 * Shows a borderless, untitled dialog with an animated image and a message while a background task
 * runs, and returns it; the caller must dismiss it, as TrackActivity does in onSuccess and
 * onError.
 */
package app.ncr.smart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import app.ncr.smart.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog {
    public static Dialog showLoadingDialog(Activity activity, int icon, boolean is_cancel, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        // With is_cancel false the back key cannot close the dialog, so only dismiss removes it.
        dialog.setCancelable(is_cancel);
        dialog.setContentView(R.layout.loading_dialog);
        TextView textView = dialog.findViewById(R.id.message);
        textView.setText(message);
        GifImageView image = dialog.findViewById(R.id.gifImageView);
        image.setImageResource(icon);
        dialog.show();
        return dialog;
    }
}
