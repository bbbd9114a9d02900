// Stand-in for Play services tasks (used by the Google Places stand-in): told when a Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
