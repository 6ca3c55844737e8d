package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task failure listener, which no registry here serves.
 */
public interface OnFailureListener {
	void onFailure(Exception e);
}
