// Stand-in for the repository server's SecurityException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class SecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecurityException(String message) {
		super(message);
	}

}
