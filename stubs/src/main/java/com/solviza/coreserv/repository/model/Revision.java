// Stand-in for the repository server's Revision, which can't be had here: one check-in of a
// jumplet version. Revisions are numbered by their place in the history, from 1.
package com.solviza.coreserv.repository.model;

public class Revision {

	private String _hash;
	private String _description;

	public Revision(String hash, String description) {
		_hash = hash;
		_description = description;
	}

	public String getHash() {
		return _hash;
	}

	public String getDescription() {
		return _description;
	}

}
