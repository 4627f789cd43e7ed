/*
 * Checked JumpBaseException with only a message; zipping throws it for a rejected manifest line.
 */
package com.bralatro.jump.common.core.exceptions;

/**
 * Data that fails a check before it is sent.
 */
public class JumpValidationException extends JumpBaseException {

	private static final long serialVersionUID = 1L;

	public JumpValidationException(String message) {
		super(message);
	}

}
