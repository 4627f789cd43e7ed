/*
 * Declares the repository admin operations: listing repository tree nodes, attaching jumplets to
 * an issue, detaching jumplets from issues, and deleting jumplets or issues. Every method takes a
 * progress monitor first and may throw the repository's internal, invalid-item-id and security
 * exceptions.
 */
package com.bralatro.jump.repository.core.admin;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.solviza.coreserv.repository.model.RepoTreeNodeDTO;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;

import java.util.List;
import java.util.Map;

public interface IJumpRepositoryAdminOperations {
	
	public RepoTreeNodeDTO[] getRepositoryNodes(IJumpCommonCoreProgressMonitor monitor) throws InternalException, InvalidItemIdException, SecurityException;

	public void attachJumpletsToIssue(IJumpCommonCoreProgressMonitor monitor, List<String> jumpletRepoIds, String issueRepoId) throws InternalException, InvalidItemIdException, SecurityException;

	/**
	 * Going by the parameter name, each map key is a jumplet repository id and its list holds the
	 * issue repository ids to detach that jumplet from.
	 */
	public void detachJumpletsFromIssues(IJumpCommonCoreProgressMonitor monitor, Map<String,List<String>> jumpletRepoIdToIssueRepoIds) throws InternalException, InvalidItemIdException, SecurityException;

	public void deleteJumplets(IJumpCommonCoreProgressMonitor monitor, String[] jumpletRepoIds) throws InvalidItemIdException, SecurityException, InternalException;

	/**
	 * Going by the parameter name, the flag asks that jumplets attached only to the deleted issues
	 * be removed as well.
	 */
	public void deleteIssues(IJumpCommonCoreProgressMonitor monitor, String[] issueIds, boolean deleteAllJumpletsAttachedOnlyToDeletedIssues) throws InvalidItemIdException, SecurityException, InternalException;

}
