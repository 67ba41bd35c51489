// Stand-in for HTextView's listener (no registry here serves HTextView).
package com.hanks.htextview.base;

public interface AnimationListener {
    void onAnimationEnd(HTextView hTextView);
}
