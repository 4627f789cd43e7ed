// Stand-in for the repository server's SearchException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class SearchException extends Exception {

	private static final long serialVersionUID = 1L;

	public SearchException(String message) {
		super(message);
	}

}
