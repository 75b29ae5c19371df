/*
 * Stateless do-nothing callback for Void results, shared through the single static instance
 * wherever an outcome must be accepted but ignored.
 */
package com.syteria.reader.common.async;

public final class AsyncOperationEmptyCallback implements AsyncOperationCallback<Void>
{
	public static final AsyncOperationEmptyCallback instance = new AsyncOperationEmptyCallback();

	@Override
	public void onSucceeded(Void result)
	{
	}

	@Override
	public void onFailed(int code, String message)
	{
	}

	@Override
	public void onCanceled()
	{
	}
}
