package com.galvovex.cebx.internal.broadcast;

import java.io.Serializable;

/**
 * A classroom broadcast message, sent as JSON.
 */
public class Msg implements Serializable {
	private static final long serialVersionUID = 1L;
}
