/*
 * Carries out the admin operations by handing each call to one of two services given to the
 * constructor. Node listing, attaching and detaching go to the browser service, and both deletes
 * go to the main admin service. Each method follows the same order: it starts a monitor task,
 * times the service call with System.currentTimeMillis, logs the elapsed milliseconds at debug
 * level, then marks the monitor done. If a service call throws, the exception propagates before
 * the timing log and done() are reached.
 */
package com.bralatro.jump.repository.core.admin;

import com.solviza.coreserv.repository.browser.IBrowserService;
import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.solviza.coreserv.repository.model.RepoTreeNodeDTO;
import com.solviza.coreserv.repository.service.JumpRepositoryAdminService;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JumpRepositoryAdminOperations implements IJumpRepositoryAdminOperations {

	public static final Logger LOGGER = Logger.getLogger(JumpRepositoryAdminOperations.class);

	/**
	 * Used only by deleteJumplets and deleteIssues.
	 */
	private JumpRepositoryAdminService _mainService;
	/**
	 * Used by getRepositoryNodes, attachJumpletsToIssue and detachJumpletsFromIssues.
	 */
	private IBrowserService _browserService;
	
	/**
	 * Both services are stored as given. A null service fails only when the first method that
	 * needs it is called.
	 */
	public JumpRepositoryAdminOperations(JumpRepositoryAdminService mainService, IBrowserService browserService){
		this._mainService = mainService;
		this._browserService = browserService;
	}
	
	public RepoTreeNodeDTO[] getRepositoryNodes(IJumpCommonCoreProgressMonitor monitor) throws InternalException, InvalidItemIdException, SecurityException{
		// Passes -1 as the task's work amount. Nothing reports progress between beginTask and
		// done.
		monitor.beginTask("Retrieving nodes...", -1);

		RepoTreeNodeDTO[] nodes = null;
		
		long start = System.currentTimeMillis();
		
		LOGGER.debug("Attempting to retrieve repository nodes ... ");
		
		nodes = _browserService.getRepoTreeNodes();
		
		long end = System.currentTimeMillis();
		
		// The service's result may be null. The node count is logged only for a non-null array,
		// and null is returned to the caller unchanged.
		if(null!=nodes){
			LOGGER.debug("Successfully retrieved " + nodes.length + " in " + (end - start) + " ms");
		}
		
		monitor.done();
		
		return nodes;
	}
	
	public void attachJumpletsToIssue(IJumpCommonCoreProgressMonitor monitor, List<String> jumpletRepoIds, String issueRepoId) throws InternalException, InvalidItemIdException, SecurityException{
		monitor.beginTask("Attaching Jumplets to issue...", -1);

		long start = System.currentTimeMillis();
		
		LOGGER.debug("Attaching Jumplets to issue ... ");
		
		// Attaches the whole list to the single issue in one service call.
		_browserService.attachJumpletsToIssue(jumpletRepoIds, issueRepoId);
		
		long end = System.currentTimeMillis();
		
		// For example, a call that starts at 1000 ms and ends at 1250 ms logs "Operation took 250
		// ms".
		LOGGER.debug("Operation took " + (end - start) + " ms");
		
		monitor.done();
		
	}
	
	public void detachJumpletsFromIssues(IJumpCommonCoreProgressMonitor monitor, Map<String,List<String>> jumpletRepoIdToIssueRepoIds) throws InternalException, InvalidItemIdException, SecurityException{
		monitor.beginTask("Detaching Jumplets from issue...", -1);

		long start = System.currentTimeMillis();
		
		LOGGER.debug("Detaching Jumplets from issues ... ");
		
		// Passes the whole map in one call; the service handles every jumplet-to-issues entry.
		_browserService.detachJumpletsFromIssues(jumpletRepoIdToIssueRepoIds);
		
		long end = System.currentTimeMillis();
		
		LOGGER.debug("Operation took " + (end - start) + " ms");
		
		monitor.done();
	}
	
	public void deleteJumplets(IJumpCommonCoreProgressMonitor monitor, String[] jumpletRepoIds) throws InvalidItemIdException, SecurityException, InternalException{
		monitor.beginTask("Deleting jumplets...", -1);

		long start = System.currentTimeMillis();
		
		LOGGER.debug("Deleting Jumplets ... ");
		
		_mainService.deleteJumplets(jumpletRepoIds);

		long end = System.currentTimeMillis();
		
		LOGGER.debug("Operation took " + (end - start) + " ms");
		
		monitor.done();
	}
	
	public void deleteIssues(IJumpCommonCoreProgressMonitor monitor, String[] issueIds, boolean deleteAllJumpletsAttachedOnlyToDeletedIssues) throws InvalidItemIdException, SecurityException, InternalException{
		monitor.beginTask("Deleting issues...", -1);

		long start = System.currentTimeMillis();
		
		LOGGER.debug("Deleting Issues ... ");
		
		// Calls the service's singular deleteIssue, passing the whole id array and the flag
		// through unchanged.
		_mainService.deleteIssue(issueIds, deleteAllJumpletsAttachedOnlyToDeletedIssues);

		long end = System.currentTimeMillis();
		
		LOGGER.debug("Operation took " + (end - start) + " ms");
		
		monitor.done();
	}
	
}
