package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task success listener, which no registry here serves.
 */
public interface OnSuccessListener<TResult> {
	void onSuccess(TResult result);
}
