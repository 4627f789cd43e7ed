// Stand-in for the repository server's InternalException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class InternalException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalException(Throwable cause) {
		super(cause);
	}

}
