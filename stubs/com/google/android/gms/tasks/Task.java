// Stand-in for Google's Tasks API: a task that is already complete, with a result or a failure.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
	private final T result;
	private final Exception failure;

	private Task(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result, null);
	}

	public static <T> Task<T> forFailure(Exception failure) {
		return new Task<>(null, failure);
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		// Calls the listener at once on the caller's thread; the real Task posts it to the main
		// thread.
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		return addOnCompleteListener(listener);
	}

	public boolean isSuccessful() {
		return failure == null;
	}

	public T getResult() {
		if (failure != null) {
			throw new IllegalStateException(failure);
		}
		return result;
	}

	public <X extends Throwable> T getResult(Class<X> type) throws X {
		if (type.isInstance(failure)) {
			throw type.cast(failure);
		}
		return getResult();
	}
}
