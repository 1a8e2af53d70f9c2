// Stand-in for Google Play Core: a task that has already succeeded. As
// Play Core does, it tells its listeners on the main thread, after the current work there.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
	private final T result;

	private Task(T result) {
		this.result = result;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result);
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}

	public boolean isSuccessful() {
		return true;
	}

	public T getResult() {
		return result;
	}
}
