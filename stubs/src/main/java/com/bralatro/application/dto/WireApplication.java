// Stand-in for the application server's WireApplication, which can't be had here.
package com.bralatro.application.dto;

public class WireApplication {

	private String _id;
	private String _name;
	private String _publisher;

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setPublisher(String publisher) {
		_publisher = publisher;
	}

}
