// Stand-in for the Android support library's FragmentActivity (no registry here serves it): the
// framework Activity, with the support fragment manager wrapping the framework's one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // This builds a new wrapper on each call; the support library returns the same manager
        // every time.
        return new FragmentManager(getFragmentManager());
    }
}
