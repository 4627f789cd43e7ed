// Stand-in for the repository server's InvalidOperationException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class InvalidOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidOperationException(String message) {
		super(message);
	}

}
