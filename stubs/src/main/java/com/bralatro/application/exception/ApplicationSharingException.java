// Stand-in for the application server's ApplicationSharingException, which can't be had here.
package com.bralatro.application.exception;

public class ApplicationSharingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApplicationSharingException(String message) {
		super(message);
	}

}
