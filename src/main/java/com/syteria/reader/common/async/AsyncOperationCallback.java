/*
 * Receives the outcome of an async operation: a result, a failure code with message, or
 * cancellation.
 */
package com.syteria.reader.common.async;

/** 异步操作回调 */
public interface AsyncOperationCallback<T> {
    void onSucceeded(T result);

    void onFailed(int code, String message);

    void onCanceled();
}
