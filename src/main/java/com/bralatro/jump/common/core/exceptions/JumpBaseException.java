/*
 * Checked exception carrying a message, a cause, or both. The constructor that takes an int code
 * discards the code, so only the message text survives.
 */
package com.bralatro.jump.common.core.exceptions;

/**
 * Base of the product's checked exceptions.
 */
public class JumpBaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public JumpBaseException() {
		super();
	}

	public JumpBaseException(String message) {
		super(message);
	}

	public JumpBaseException(Throwable cause) {
		super(cause);
	}

	public JumpBaseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Nothing reads the error code, so only the message is kept.
	 */
	public JumpBaseException(int errorCode, String errorMessage) {
		super(errorMessage);
	}

}
