// Stand-in for the repository server's remote browser API, which can't be had here.
package com.solviza.coreserv.repository.browser;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.solviza.coreserv.repository.model.RepoTreeNodeDTO;

import java.util.List;
import java.util.Map;

public interface IBrowserService {

	public RepoTreeNodeDTO[] getRepoTreeNodes() throws InternalException, InvalidItemIdException, SecurityException;

	public void attachJumpletsToIssue(List<String> jumpletRepoIds, String issueRepoId) throws InternalException, InvalidItemIdException, SecurityException;

	/**
	 * Map keys are jumplet repository ids; each value lists the issue ids to detach it from.
	 */
	public void detachJumpletsFromIssues(Map<String, List<String>> jumpletRepoIdToIssueRepoIds) throws InternalException, InvalidItemIdException, SecurityException;

}
