// Stand-in for Google Play services' ResolvableApiException (no registry here serves Play services):
// a failure that the user can mend on the screen that its intent opens.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {

    private final Intent resolution;

    public ResolvableApiException(String message, Intent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // This starts the intent directly. Play services starts its resolution through an
        // IntentSender instead.
        activity.startActivityForResult(resolution, requestCode);
    }
}
