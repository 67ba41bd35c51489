// Stand-in for Google Play services' tasks API (no registry here serves Play services).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
