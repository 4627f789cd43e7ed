/*
 * Exception type for repository service failures. Each constructor passes its message, cause, or
 * error code and message straight to JumpBaseException. The issue operations wrap the service's
 * exceptions in this type.
 */
package com.bralatro.jump.repository.core.exceptions;

import com.bralatro.jump.common.core.exceptions.JumpBaseException;

public class JumpRepositoryServiceException extends JumpBaseException {

	private static final long serialVersionUID = 5071627495521370212L;

	public JumpRepositoryServiceException() {
		super();
	}

	public JumpRepositoryServiceException(String message) {
		super(message);
	}

	public JumpRepositoryServiceException(Throwable cause) {
		super(cause);
	}

	public JumpRepositoryServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public JumpRepositoryServiceException(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

}
