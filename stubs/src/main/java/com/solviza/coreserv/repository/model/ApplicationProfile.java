// Stand-in for the repository server's ApplicationProfile, which can't be had here.
package com.solviza.coreserv.repository.model;

public class ApplicationProfile {

	private String _publisher;
	private String _applicationName;

	public ApplicationProfile(String publisher, String applicationName) {
		_publisher = publisher;
		_applicationName = applicationName;
	}

	public String getPublisher() {
		return _publisher;
	}

	public String getApplicationName() {
		return _applicationName;
	}

}
