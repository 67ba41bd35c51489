/*
 * Static helpers that build and show a custom Dialog from the alert_dialog layout, with no title
 * bar and a transparent window background so only the layout's own shape shows. Each null argument
 * hides its view: title, message or either button; an icon of -1 keeps the layout's default image.
 * Both buttons dismiss the dialog first and then pass the click to one shared listener, which
 * tells them apart by view id (btn_ok or btn_cancel). The shown dialog is returned so callers can
 * also dismiss it themselves.
 */
package app.ncr.smart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.ncr.smart.R;

import pl.droidsonroids.gif.GifImageView;

public class AlertDialog {


    /**
     * With null for both button titles no button shows, so the dialog closes only through the back
     * key, a touch outside (a Dialog is cancelable by default) or the returned object.
     */
    public static Dialog showAlertDialog(Activity activity, int icon, String title, String message, String okButtonTitle,
                                         String cancelTitle, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        // The title feature has to be removed before setContentView, because window features
        // cannot be requested once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.alert_dialog);
        TextView textview = dialog.findViewById(R.id.text_title);
        TextView text_info = dialog.findViewById(R.id.text_message);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        if (title == null) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setText(title);
        }
        if (message == null) {
            text_info.setVisibility(View.GONE);
        } else {
            text_info.setText(message);
        }
        GifImageView image = dialog.findViewById(R.id.gifImageView);
        // -1 means no custom icon; every call in TrackActivity passes -1.
        if (icon != -1) {
            image.setImageResource(icon);
        }
        if (cancelTitle == null) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(cancelTitle);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing before forwarding means a listener that opens another screen or
                    // dialog does so after this one has closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        if (okButtonTitle == null) {
            btn_ok.setVisibility(View.GONE);
        } else {
            btn_ok.setText(okButtonTitle);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Builds the dialog the same way as showAlertDialog, with the same null and -1 rules, and does
     * not change whether it can be cancelled.
     */
    public static Dialog showStickyAlertDialog(Activity activity, int icon, String title, String message, String okButtonTitle, String cancelTitle, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.alert_dialog);
        TextView textview = dialog.findViewById(R.id.text_title);
        TextView text_info = dialog.findViewById(R.id.text_message);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        if (title == null) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setText(title);
        }
        if (message == null) {
            text_info.setVisibility(View.GONE);
        } else {
            text_info.setText(message);
        }
        GifImageView image = dialog.findViewById(R.id.gifImageView);
        if (icon != -1) {
            image.setImageResource(icon);
        }
        if (cancelTitle == null) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(cancelTitle);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        if (okButtonTitle == null) {
            btn_ok.setVisibility(View.GONE);
        } else {
            btn_ok.setText(okButtonTitle);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
        dialog.show();
        return dialog;
    }
}
