// Stand-in for the application server's DuplicateEntityException, which can't be had here.
package com.bralatro.application.exception;

public class DuplicateEntityException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateEntityException(String message) {
		super(message);
	}

}
