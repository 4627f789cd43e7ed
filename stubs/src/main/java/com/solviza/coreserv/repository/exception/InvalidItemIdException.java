// Stand-in for the repository server's InvalidItemIdException, which can't be had here.
package com.solviza.coreserv.repository.exception;

public class InvalidItemIdException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidItemIdException(String message) {
		super(message);
	}

}
