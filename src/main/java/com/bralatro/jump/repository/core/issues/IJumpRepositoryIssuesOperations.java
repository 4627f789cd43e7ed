/*
 * Declares the issue operations: fetching issues for a reference device, target device, company
 * and application profile; fetching issues by repository ids; and adding or updating an issue. All
 * report failure through JumpRepositoryServiceException.
 */
package com.bralatro.jump.repository.core.issues;

import com.solviza.coreserv.repository.model.ApplicationProfile;
import com.solviza.coreserv.repository.model.Issue;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;

public interface IJumpRepositoryIssuesOperations {

	/* Issue Operations */
	public Issue[] getCollectionIssues(String referenceDeviceId,
			String targetDeviceId, String TiraCompanyId, ApplicationProfile profile) throws JumpRepositoryServiceException;

	public Issue[] getIssueByRepositoryId(String[] repository_ids) throws JumpRepositoryServiceException;

	public String addIssueToRepository(Issue issue) throws JumpRepositoryServiceException;

	public void updateIssueToRepository(Issue issue) throws JumpRepositoryServiceException;

}
