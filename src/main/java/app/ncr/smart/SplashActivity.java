/*
 * Shows an animated splash, then moves to the next screen. The activity is its own Runnable. The
 * first run, one second after onCreate, reveals hidden_container and starts a typing animation;
 * the run posted when that animation ends moves on and finishes. Whether hidden_container is
 * already shown decides which of the two a run does. A text watcher advances the progress bar with
 * each change the animation makes to the text.
 */
package app.ncr.smart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hanks.htextview.typer.TyperTextView;
import com.transitionseverywhere.TransitionManager;

public class SplashActivity extends AppCompatActivity implements Runnable {

    TyperTextView splash_text;
    LinearLayout hidden_container;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_text = findViewById(R.id.splash_text);
        hidden_container = findViewById(R.id.hidden_container);
        progressBar = findViewById(R.id.progressBar);
        // While the container is still hidden, this first run takes the reveal branch.
        hidden_container.postDelayed(this, 1000);

    }

    @Override
    protected void onDestroy() {
        // Removes pending runs so none starts an activity after this one is destroyed.
        hidden_container.removeCallbacks(this);
        super.onDestroy();
    }

    // First run reveals the hidden container; the run after the animation moves on
    @Override
    public void run() {
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window.
        if (hidden_container.isShown()) {
            if (getSharedPreferences("AppData", MODE_PRIVATE).getBoolean("is_login", false)) {
                startActivity(new Intent(this, TrackActivity.class));
            } else {
                startActivity(new Intent(this, TrackActivity.class));
            }
            finish();
        } else {
            // Started before the visibility change so the container's appearance is animated
            // within its parent.
            TransitionManager.beginDelayedTransition((ViewGroup) hidden_container.getParent());
            hidden_container.setVisibility(View.VISIBLE);
            startAnimation();

        }
    }

    private void startAnimation() {

        splash_text.animateText("Railway Approach to\nStation Tracking Application");
        splash_text.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(HTextView hTextView) {
                // Half a second after the text finishes, the second run navigates away.
                hidden_container.postDelayed(SplashActivity.this, 500);

            }
        });

        splash_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change adds 5; with the default maximum of 100 the bar fills after 20
                // changes and then stays full.
                progressBar.setProgress(progressBar.getProgress()+5);
            }
        });


    }


}
