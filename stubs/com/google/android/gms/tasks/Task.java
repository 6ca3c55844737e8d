package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task, which no registry here serves: a finished task, with
 * either a result or an exception, whose listeners are called later on the main thread.
 */
public class Task<TResult> {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final TResult result;
	private final Exception exception;

	public Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (exception == null) {
			mainHandler.post(() -> listener.onSuccess(result));
		}
		return this;
	}

	public Task<TResult> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			mainHandler.post(() -> listener.onFailure(exception));
		}
		return this;
	}
}
