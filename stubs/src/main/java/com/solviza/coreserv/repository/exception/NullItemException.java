// Stand-in for the repository server's NullItemException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class NullItemException extends Exception {

	private static final long serialVersionUID = 1L;

	public NullItemException(String message) {
		super(message);
	}

}
