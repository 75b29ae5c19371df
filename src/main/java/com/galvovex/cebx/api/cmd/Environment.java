package com.galvovex.cebx.api.cmd;

/**
 * What a command sees while it runs: the beans registered by the engine and the journal.
 */
public interface Environment {

	<T> T get(Class<T> type);
}
