// Stand-in for HTextView's base class (no registry here serves HTextView): a TextView that animates
// a new text in and tells its listener when it is done.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class HTextView extends TextView {

    protected AnimationListener animationListener;

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void animateText(CharSequence text);

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }
}
