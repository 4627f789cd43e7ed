// Stand-in for the repository server's JumpDeviceRelationship, which can't be had here: a
// reference device and the target device it relates to.
package com.solviza.coreserv.repository.model;

public class JumpDeviceRelationship {

	private String _referenceManufacturer;
	private String _referenceModel;
	private String _targetManufacturer;
	private String _targetModel;

	public JumpDeviceRelationship(String referenceManufacturer, String referenceModel, String targetManufacturer, String targetModel) {
		_referenceManufacturer = referenceManufacturer;
		_referenceModel = referenceModel;
		_targetManufacturer = targetManufacturer;
		_targetModel = targetModel;
	}

	public String getReferenceManufacturer() {
		return _referenceManufacturer;
	}

	public String getReferenceModel() {
		return _referenceModel;
	}

	public String getTargetManufacturer() {
		return _targetManufacturer;
	}

	public String getTargetModel() {
		return _targetModel;
	}

}
