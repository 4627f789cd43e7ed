// Stand-in for the repository server's EmptyFieldException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class EmptyFieldException extends Exception {

	private static final long serialVersionUID = 1L;

	public EmptyFieldException(String message) {
		super(message);
	}

}
