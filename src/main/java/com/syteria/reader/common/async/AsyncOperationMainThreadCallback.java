/*
 * Wraps another callback and passes each outcome, success, failure or cancel, to
 * MainThread.runLater inside a Runnable. The Runnable then forwards the outcome to the wrapped
 * callback, so the wrapped handler runs when that scheduler executes it rather than directly
 * inside the reporting call.
 */
package com.syteria.reader.common.async;

import com.syteria.core.sys.MainThread;

public class AsyncOperationMainThreadCallback<TResult> implements AsyncOperationCallback<TResult>
{
	private final AsyncOperationCallback<TResult> mCallback;

	public AsyncOperationMainThreadCallback(AsyncOperationCallback<TResult> callback)
	{
		mCallback = callback;
	}

	@Override
	public void onSucceeded(final TResult result)
	{
		// The result is captured as a final local so the anonymous Runnable can use it after this
		// method returns.
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				mCallback.onSucceeded(result);
			}
		});

	}

	@Override
	public void onFailed(final int code, final String message)
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				mCallback.onFailed(code, message);
			}
		});
	}

	@Override
	public void onCanceled()
	{
		MainThread.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				mCallback.onCanceled();
			}
		});
	}
}
