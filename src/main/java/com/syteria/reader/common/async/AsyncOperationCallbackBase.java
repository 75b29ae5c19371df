/*
 * Callback base whose three handlers all do nothing, so a subclass overrides only the outcomes it
 * cares about.
 */
package com.syteria.reader.common.async;

public class AsyncOperationCallbackBase<TResult> implements AsyncOperationCallback<TResult>
{
	@Override
	public void onSucceeded(TResult result)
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
