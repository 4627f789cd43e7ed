// Stand-in for the organizational server's WireOrganization, which can't be had here.
package com.bralatro.organizational.remote.model;

public class WireOrganization {

	private String _id;

	public WireOrganization(String id) {
		_id = id;
	}

	public String getId() {
		return _id;
	}

}
