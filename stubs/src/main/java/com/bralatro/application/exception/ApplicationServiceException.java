// Stand-in for the application server's ApplicationServiceException, which can't be had here.
package com.bralatro.application.exception;

public class ApplicationServiceException extends Exception {

	private static final long serialVersionUID = 1L;

}
