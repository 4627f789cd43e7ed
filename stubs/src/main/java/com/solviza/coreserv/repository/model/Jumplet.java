// Stand-in for the repository server's jumplet model, which can't be had here. Each version of a
// jumplet is an item of its own; the local id names the jumplet across its versions.
package com.solviza.coreserv.repository.model;

import java.util.Date;

public class Jumplet {

	private String _repositoryId;
	private String _localId;
	private String _companyId;
	private String _ownerCompany;
	private String _company;
	private String _author;
	private String _title;
	private String _synopsis;
	private String _description;
	private String _applicationName;
	private String _applicationPublisher;
	private String _version;
	private int _revision;
	private double _ranking;
	private int _totalVotes;
	private boolean _sourceAvailable;
	private boolean _tiraCertified;
	private boolean _privateListing;
	private Date _modificationDate;
	private String[] _relatedIssueIds = new String[0];

	/**
	 * The item-type code of jumplets.
	 */
	public int getType() {
		return 2;
	}

	public String getRepositoryId() {
		return _repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		_repositoryId = repositoryId;
	}

	public String getLocalId() {
		return _localId;
	}

	public void setLocalId(String localId) {
		_localId = localId;
	}

	public String getCompanyId() {
		return _companyId;
	}

	public void setOwnerCompany(String ownerCompany) {
		_ownerCompany = ownerCompany;
	}

	public String getCompany() {
		return _company;
	}

	public String getAuthor() {
		return _author;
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

	public void setSynopsis(String synopsis) {
		_synopsis = synopsis;
	}

	public String getDescription() {
		return _description;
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

	public String getVersion() {
		return _version;
	}

	public void setVersion(String version) {
		_version = version;
	}

	public int getRevision() {
		return _revision;
	}

	public void setRevision(int revision) {
		_revision = revision;
	}

	public double getRanking() {
		return _ranking;
	}

	public void setRanking(double ranking) {
		_ranking = ranking;
	}

	public int getTotalVotes() {
		return _totalVotes;
	}

	public void setTotalVotes(int totalVotes) {
		_totalVotes = totalVotes;
	}

	public boolean isSourceAvailable() {
		return _sourceAvailable;
	}

	public boolean isTiraCertified() {
		return _tiraCertified;
	}

	public boolean isPrivateListing() {
		return _privateListing;
	}

	public Date getModificationDate() {
		return _modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		_modificationDate = modificationDate;
	}

	public String[] getRelatedIssueIds() {
		return _relatedIssueIds;
	}

	public void setRelatedIssueIds(String[] relatedIssueIds) {
		_relatedIssueIds = relatedIssueIds;
	}

}
