// Stand-in for the repository server's remote admin API, which can't be had here.
package com.solviza.coreserv.repository.service;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.SecurityException;

public interface JumpRepositoryAdminService {

	public void deleteJumplets(String[] jumpletRepoIds) throws InvalidItemIdException, SecurityException, InternalException;

	/**
	 * With the flag, jumplets attached only to the deleted issues are deleted too.
	 */
	public void deleteIssue(String[] issueRepoIds, boolean deleteAllJumpletsAttachedOnlyToDeletedIssues) throws InvalidItemIdException, SecurityException, InternalException;

}
