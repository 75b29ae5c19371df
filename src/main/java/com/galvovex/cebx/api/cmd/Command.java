package com.galvovex.cebx.api.cmd;

import java.io.Serializable;

/**
 * One unit of work run by the engine's command service in its environment.
 */
public interface Command<T> extends Serializable {

	T execute(Environment environment) throws Exception;
}
