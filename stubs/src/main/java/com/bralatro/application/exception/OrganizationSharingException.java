// Stand-in for the application server's OrganizationSharingException, which can't be had here.
package com.bralatro.application.exception;

public class OrganizationSharingException extends Exception {

	private static final long serialVersionUID = 1L;

	public OrganizationSharingException(String message) {
		super(message);
	}

}
