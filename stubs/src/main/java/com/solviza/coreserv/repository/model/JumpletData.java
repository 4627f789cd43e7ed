// Stand-in for the repository server's JumpletData, which can't be had here: the bytes of one
// revision.
package com.solviza.coreserv.repository.model;

public class JumpletData {

	private byte[] _jumpletByteArray;

	public JumpletData(byte[] jumpletByteArray) {
		_jumpletByteArray = jumpletByteArray;
	}

	public byte[] getJumpletByteArray() {
		return _jumpletByteArray;
	}

}
