/*
 * A single-method predicate, where filter reports whether one value passes.
 */
package com.syteria.core.utils;

/** 过滤条件 */
public interface Filter<T> {
    boolean filter(T t);
}
