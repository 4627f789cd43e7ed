/*
 * Carries out the issue operations as thin pass-throughs to a JumpRepositoryService given at
 * construction. Each method forwards its arguments to a single service call. Each checked
 * exception it catches is rethrown as a JumpRepositoryServiceException that holds the original as
 * its cause, so callers deal with only one exception type. No results are cached, and no arguments
 * are checked or changed before they are forwarded.
 */
package com.bralatro.jump.repository.core.issues;

import com.solviza.coreserv.repository.exception.EmptyFieldException;
import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.NullItemException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.solviza.coreserv.repository.model.ApplicationProfile;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.service.JumpRepositoryService;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;

import org.apache.log4j.Logger;

public class JumpRepositoryIssuesOperations implements IJumpRepositoryIssuesOperations {

	public static final Logger LOGGER = Logger.getLogger(JumpRepositoryIssuesOperations.class);
	
	public static final int RESULT_ISSUE_TYPE = 1;
	public static final int RESULT_JUMPLET_TYPE = 2;
	
	private JumpRepositoryService _service;
		
	public JumpRepositoryIssuesOperations(JumpRepositoryService service) {
		this._service = service;
	}
	
	@Override
	public Issue[] getCollectionIssues(String referenceDeviceId, String targetDeviceId, String companyId,
			ApplicationProfile application) throws JumpRepositoryServiceException {
		try {
			// The interface calls the third parameter TiraCompanyId. Here it is companyId, and it
			// is passed to getPluginIssues in the same position, between the target device and the
			// profile.
			return _service.getPluginIssues(referenceDeviceId, targetDeviceId, companyId, application);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (SearchException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public Issue[] getIssueByRepositoryId(String[] repository_ids) throws JumpRepositoryServiceException {
		try {
			// Passes null for the two further parameters of getIssues, so only the repository ids
			// are given to the lookup.
			return _service.getIssues(repository_ids, null, null);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public String addIssueToRepository(Issue issue) throws JumpRepositoryServiceException {
		try {
			// Returns the string that reportIssue gives back, unchanged.
			return _service.reportIssue(issue);
		} catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public void updateIssueToRepository(Issue issue) throws JumpRepositoryServiceException {
		try {
			// Unlike addIssueToRepository, this also wraps InvalidItemIdException, because
			// updateIssue can throw it.
			_service.updateIssue(issue);
		} catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

}
