// Stand-in for the repository server's JumpletRevisions, which can't be had here: one version of a
// jumplet with its revisions.
package com.solviza.coreserv.repository.model;

public class JumpletRevisions {

	private Jumplet _jumplet;
	private Revision[] _revisions;

	public JumpletRevisions(Jumplet jumplet, Revision[] revisions) {
		_jumplet = jumplet;
		_revisions = revisions;
	}

	public Jumplet getJumplet() {
		return _jumplet;
	}

	public Revision[] getRevisions() {
		return _revisions;
	}

}
