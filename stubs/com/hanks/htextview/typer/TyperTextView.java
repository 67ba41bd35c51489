// Stand-in for HTextView's TyperTextView (no registry here serves HTextView): types the text one
// character at a time, then calls the listener's onAnimationEnd.
package com.hanks.htextview.typer;

import android.content.Context;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class TyperTextView extends HTextView {

    static final int CHARACTER_DELAY_MS = 50;

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void animateText(final CharSequence text) {
        setText("");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int typed = getText().length();
                if (typed < text.length()) {
                    setText(text.subSequence(0, typed + 1));
                    postDelayed(this, CHARACTER_DELAY_MS);
                } else if (animationListener != null) {
                    animationListener.onAnimationEnd(TyperTextView.this);
                }
            }
        }, CHARACTER_DELAY_MS);
    }
}
