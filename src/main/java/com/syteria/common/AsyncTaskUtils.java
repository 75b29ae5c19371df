package com.syteria.common;

/** AsyncTaskUtils */
public class AsyncTaskUtils {
}
