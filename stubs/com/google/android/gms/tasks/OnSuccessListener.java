// Stand-in for Google Play services' tasks API (no registry here serves Play services).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
