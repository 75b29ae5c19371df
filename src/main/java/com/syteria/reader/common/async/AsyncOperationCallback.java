package com.syteria.reader.common.async;

/** 异步操作回调 */
public interface AsyncOperationCallback<T> {
}
