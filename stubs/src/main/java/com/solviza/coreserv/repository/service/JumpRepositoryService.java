// Stand-in for the repository server's remote API for issues, jumplets and search, which can't be
// had here. Item-type codes: 1 for issues, 2 for jumplets.
package com.solviza.coreserv.repository.service;

import com.solviza.coreserv.repository.exception.EmptyFieldException;
import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.InvalidOperationException;
import com.solviza.coreserv.repository.exception.NullItemException;
import com.solviza.coreserv.repository.exception.RevisionConflictException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.solviza.coreserv.repository.model.ApplicationProfile;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.model.JumpletContainer;
import com.solviza.coreserv.repository.model.JumpletData;
import com.solviza.coreserv.repository.model.JumpletRevisions;
import com.solviza.coreserv.repository.model.Revision;
import com.solviza.coreserv.repository.search.SearchCriteria;
import com.solviza.coreserv.repository.search.SearchResults;

public interface JumpRepositoryService {

	public Issue[] getPluginIssues(String referenceDeviceId, String targetDeviceId, String companyId, ApplicationProfile application) throws InternalException, SearchException;

	/**
	 * The last two arguments narrow the lookup; null leaves it by id only.
	 */
	public Issue[] getIssues(String[] issueRepoIds, String companyId, String userName) throws InvalidItemIdException, InternalException;

	public Jumplet[] getJumplets(String[] jumpletRepoIds, String companyId, String userName) throws InvalidItemIdException, InternalException;

	/**
	 * Returns the new issue's repository id.
	 */
	public String reportIssue(Issue issue) throws NullItemException, EmptyFieldException, SecurityException, InternalException;

	public void updateIssue(Issue issue) throws NullItemException, EmptyFieldException, InvalidItemIdException, SecurityException, InternalException;

	/**
	 * The three plain check-ins return the new revision's hash: checkinAddCommit starts a jumplet,
	 * checkinBranch adds its next version and checkinCommit a revision of the version named by the
	 * jumplet's repository id.
	 */
	public String checkinAddCommit(Jumplet jumplet, byte[] jumpletData, String description) throws NullItemException, EmptyFieldException,
			InvalidItemIdException, InvalidOperationException, SecurityException, InternalException, ClassNotFoundException, InstantiationException;

	public String checkinBranch(Jumplet jumplet, byte[] jumpletData, String description) throws NullItemException, EmptyFieldException,
			InvalidItemIdException, InvalidOperationException, SecurityException, InternalException, ClassNotFoundException, InstantiationException;

	public String checkinCommit(Jumplet jumplet, byte[] jumpletData, String description, String originalHash) throws NullItemException,
			EmptyFieldException, InvalidItemIdException, InvalidOperationException, SecurityException, InternalException, RevisionConflictException;

	/**
	 * The ReturningVersionHistory forms return the revisions of each version of the jumplet.
	 */
	public JumpletRevisions[] checkinAddCommitReturningVersionHistory(Jumplet jumplet, byte[] jumpletData, String description) throws NullItemException,
			EmptyFieldException, InvalidItemIdException, InvalidOperationException, SecurityException, InternalException, ClassNotFoundException,
			InstantiationException, SearchException;

	public JumpletRevisions[] checkinBranchReturningVersionHistory(Jumplet jumplet, byte[] jumpletData, String description) throws NullItemException,
			EmptyFieldException, InvalidItemIdException, InvalidOperationException, SecurityException, InternalException, ClassNotFoundException,
			InstantiationException, SearchException;

	public JumpletRevisions[] checkinCommitReturningVersionHistory(Jumplet jumplet, byte[] jumpletData, String description, String originalHash)
			throws NullItemException, EmptyFieldException, InvalidItemIdException, InvalidOperationException, SecurityException, InternalException,
			SearchException, RevisionConflictException;

	public int getJumpletLatestVersion(String jumpletId) throws SearchException, InternalException, InvalidItemIdException;

	public Revision[] getJumpletRevisionHistory(String jumpletRepoId) throws InvalidItemIdException, SecurityException, InternalException;

	public Jumplet[] getJumpletVersionHistory(String jumpletRepoId) throws InvalidItemIdException, SecurityException, InternalException, SearchException;

	/**
	 * Names the latest revision of the jumplet's latest version as "version.revision".
	 */
	public String getLatestRevisionNameByItemId(int type, String jumpletId) throws InvalidItemIdException, InternalException;

	/**
	 * Returns the repository id of the jumplet's latest version.
	 */
	public String getItemRepositoryId(int type, String jumpletId) throws SearchException, InternalException;

	/**
	 * Records a vote from 1 to 5 and returns the new average.
	 */
	public double rankJumplet(String jumpletRepoId, int rank) throws InvalidItemIdException, SecurityException, InvalidOperationException, InternalException;

	public Jumplet[] searchJumpletByIssue(String issueRepositoryId) throws InvalidItemIdException, InternalException;

	public JumpletData getJumpletDataFromRevision(String jumpletRepoId, int revision) throws InvalidItemIdException, InternalException;

	public JumpletContainer getJumpletContainer(String jumpletId, int type, int revision) throws InvalidItemIdException, InternalException;

	public void attachIssuesToJumplet(String jumpletRepoId, String[] issueRepoIds) throws InvalidItemIdException, SecurityException, InternalException;

	public void detachIssuesFromJumplet(String jumpletRepoId, String[] issueRepoIds) throws InvalidItemIdException, SecurityException, InternalException;

	/**
	 * Scope 1 searches issues, 2 jumplets and 3 both; max -1 means no limit.
	 */
	public SearchResults basicSearch(int scope, int max, String query) throws SearchException, InternalException;

	public SearchResults advancedSearch(int scope, int max, SearchCriteria[] criteria) throws SearchException, InternalException;

}
