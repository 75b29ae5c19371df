package com.galvovex.cebx.api;

/**
 * Generic data access exception. This exception is
 *  thrown when any data access error occurs.
 *
 */
public class CebxException extends RuntimeException {
	private static final long serialVersionUID = 732082972620943932L;

	public CebxException() {
	    super();
    }
	
	/**
	 * @param message
	 * @param cause
	 */
	public CebxException(String message, Throwable cause) {
		super(message);
		// The cause can be attached only once per exception instance.
		super.initCause(cause);
	}

	/**
	 * Create a CebxException from the message.
	 * @param message
	 */
	public CebxException(String message) {
		super(message);
	}
	
	/**
	 * Create a CebxException from the exception.
	 * @param root
	 */
	public CebxException(Throwable root) {
		// No message is passed, so getMessage() returns null, not the cause's text.
		super.initCause(root);
	}
}
