// Stand-in for the repository server's RevisionConflictException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class RevisionConflictException extends Exception {

	private static final long serialVersionUID = 1L;

	public RevisionConflictException(String message) {
		super(message);
	}

}
