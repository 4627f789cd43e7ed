// Stand-in for the repository server's JumpletContainer, which can't be had here: what a jumplet's
// download gives, the data of one revision.
package com.solviza.coreserv.repository.model;

public class JumpletContainer {

	private JumpletData _jumpletData;

	public JumpletContainer(JumpletData jumpletData) {
		_jumpletData = jumpletData;
	}

	public JumpletData getJumpletData() {
		return _jumpletData;
	}

}
