// Stand-in for the repository server's issue model, which can't be had here.
package com.solviza.coreserv.repository.model;

import java.util.Date;

public class Issue {

	private String _repositoryId;
	private String _title;
	private String _synopsis;
	private String _description;
	private String _company;
	private String _reporter;
	private String _applicationName;
	private String _applicationPublisher;
	private boolean _applicationSpecific;
	private boolean _jumpPlugin;
	private boolean _privateListing;
	private double _ranking;
	private int _totalVotes;
	private Date _creationDate;
	private JumpDeviceRelationship[] _jumpDevices;

	/**
	 * The item-type code of issues.
	 */
	public int getType() {
		return 1;
	}

	public String getRepositoryId() {
		return _repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		_repositoryId = repositoryId;
	}

	public String getTitle() {
		return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public String getSynopsis() {
		return _synopsis;
	}

	public String getDescription() {
		return _description;
	}

	public String getCompany() {
		return _company;
	}

	public void setCompany(String company) {
		_company = company;
	}

	public String getReporter() {
		return _reporter;
	}

	public String getApplicationName() {
		return _applicationName;
	}

	public void setApplicationName(String applicationName) {
		_applicationName = applicationName;
	}

	public String getApplicationPublisher() {
		return _applicationPublisher;
	}

	public void setApplicationPublisher(String applicationPublisher) {
		_applicationPublisher = applicationPublisher;
	}

	public boolean isApplicationSpecific() {
		return _applicationSpecific;
	}

	public void setApplicationSpecific(boolean applicationSpecific) {
		_applicationSpecific = applicationSpecific;
	}

	public boolean isJumpPlugin() {
		return _jumpPlugin;
	}

	public void setJumpPlugin(boolean jumpPlugin) {
		_jumpPlugin = jumpPlugin;
	}

	public boolean isPrivateListing() {
		return _privateListing;
	}

	public double getRanking() {
		return _ranking;
	}

	public int getTotalVotes() {
		return _totalVotes;
	}

	public Date getCreationDate() {
		return _creationDate;
	}

	public void setCreationDate(Date creationDate) {
		_creationDate = creationDate;
	}

	public JumpDeviceRelationship[] getJumpDevices() {
		return _jumpDevices;
	}

	public void setJumpDevices(JumpDeviceRelationship[] jumpDevices) {
		_jumpDevices = jumpDevices;
	}

}
