/*
 * Adapts a JumpRepositoryService to IJumpRepositoryJumpletsOperations by forwarding each call to
 * the single service instance given to the constructor. Most methods make one service call and
 * rewrap each checked exception as JumpRepositoryServiceException, with the original kept as the
 * cause; rankJumplet lets the service exceptions through instead. The cache downloads build on one
 * another. A latest revision name is parsed to a number by computeRevisionFromRevisionName, the
 * jumplet id is mapped to a repository id, and the revision's data is fetched and written under
 * the cache directory. No state is kept beyond the service reference.
 */
package com.bralatro.jump.repository.core.jumplets;

import com.solviza.coreserv.repository.exception.EmptyFieldException;
import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.InvalidOperationException;
import com.solviza.coreserv.repository.exception.NullItemException;
import com.solviza.coreserv.repository.exception.RevisionConflictException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.model.JumpletContainer;
import com.solviza.coreserv.repository.model.JumpletData;
import com.solviza.coreserv.repository.model.JumpletRevisions;
import com.solviza.coreserv.repository.model.Revision;
import com.solviza.coreserv.repository.service.JumpRepositoryService;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;

import java.io.File;

import org.apache.log4j.Logger;

public class JumpRepositoryJumpletsOperations implements IJumpRepositoryJumpletsOperations{

	public static final Logger LOGGER = Logger.getLogger(JumpRepositoryJumpletsOperations.class);
	/**
	 * Set only by the constructor and used by every operation. A null service shows up as a
	 * NullPointerException on the first call, and only the methods that catch Throwable wrap it.
	 */
	private JumpRepositoryService _service;
	/**
	 * Item-type codes for the service lookups that take a type. RESULT_JUMPLET_TYPE (2) is the
	 * value that getLatestRevisionNameByItemId, getItemRepositoryId and getJumpletContainer
	 * receive here.
	 */
	public static final int RESULT_ISSUE_TYPE = 1;
	public static final int RESULT_JUMPLET_TYPE = 2;


	public JumpRepositoryJumpletsOperations(JumpRepositoryService service)
	{
		_service = service;
	}

	@Override
	public String checkInNewJumplet(Jumplet newjumplet, String description, byte[] jumpletData)
			throws JumpRepositoryServiceException {
		try
		{
			// The owner company is set from the jumplet's company id before the add-commit, so the
			// jumplet is sent with the two equal; the caller's object is changed in place.
			newjumplet.setOwnerCompany(newjumplet.getCompanyId());
			return _service.checkinAddCommit(newjumplet, jumpletData, description);
		}
		catch (NullItemException e) {
			// Each catch only rewraps the service exception with it as the cause, so callers see
			// one exception type and read the cause for the detail.
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidOperationException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (ClassNotFoundException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (InstantiationException e) {
			throw new JumpRepositoryServiceException(e);
		}

	}

	@Override
	public String checkInNewJumpletRevision(Jumplet newmodified, String description, byte[] jumpletData, String originalHash) throws JumpRepositoryServiceException {
		try {
			// Forwards originalHash to the service's commit. A RevisionConflictException raised
			// there reaches the caller as the cause of the wrapper.
			return _service.checkinCommit(newmodified, jumpletData, description, originalHash);
		}
		catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidOperationException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (RevisionConflictException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}
	@Override
	public String checkInNewJumpletVersion(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException {
		try
		{
			newjumplet.setOwnerCompany(newjumplet.getCompanyId());
			// Creates a new version through the service's branch check-in, after the same
			// owner-company copy as checkInNewJumplet.
			return _service.checkinBranch(newjumplet, jumpletData, description);
		}
		catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidOperationException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (ClassNotFoundException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (InstantiationException e) {
			throw new JumpRepositoryServiceException(e);
		}

	}

	@Override
	public int getJumpletLatestVersion(String jumpletId) throws JumpRepositoryServiceException {
		try
		{
			return _service.getJumpletLatestVersion(jumpletId);
		}
		catch(SearchException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(InternalException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(InvalidItemIdException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public Revision[] getJumpletRevisionHistory(String jumpletRepoId) throws JumpRepositoryServiceException {
		try
		{
			return _service.getJumpletRevisionHistory(jumpletRepoId);
		}
		catch(InvalidItemIdException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(com.solviza.coreserv.repository.exception.SecurityException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(InternalException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public Jumplet[] getJumpletVersionHistory(String jumpletRepoId) throws JumpRepositoryServiceException {
		try
		{
			// Returns the service's Jumplet array unchanged; compared with the revision history,
			// it also wraps SearchException.
			return _service.getJumpletVersionHistory(jumpletRepoId);
		}
		catch(InvalidItemIdException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(com.solviza.coreserv.repository.exception.SecurityException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(InternalException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
		catch(SearchException e)
		{
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public int getJumpletLatestRevision(String jumpletId) throws JumpRepositoryServiceException {
		try
		{
			// Looks up the latest revision name with item type 2 and parses its trailing number.
			// Because Throwable is caught, a null or badly formatted name, which
			// computeRevisionFromRevisionName already reports as JumpRepositoryServiceException,
			// is wrapped a second time, so its message sits on the cause.
			String latestRevisionName = _service.getLatestRevisionNameByItemId(RESULT_JUMPLET_TYPE, jumpletId);
			return computeRevisionFromRevisionName(latestRevisionName);
		}
		catch(Throwable e)
		{
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public String getJumpletRepositoryId(String jumpletId) throws JumpRepositoryServiceException {
		try {
			// Maps a jumplet id to the repository id, which is the form of id that
			// downloadJumpletToCache hands to getJumpletDataFromRevision.
			return _service.getItemRepositoryId(RESULT_JUMPLET_TYPE, jumpletId);
		} catch (SearchException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public double rankJumplet(String jumpletRepoId, int rank) throws InvalidItemIdException,com.solviza.coreserv.repository.exception.SecurityException, InvalidOperationException, InternalException 
	{
		// There is no try block, so the service's checked exceptions reach the caller unchanged;
		// that is why the signature lists them instead of JumpRepositoryServiceException.
		return _service.rankJumplet(jumpletRepoId, rank);
	}

	@Override
	public Jumplet[] searchJumpletByIssue(String issueRepositoryId) throws JumpRepositoryServiceException {
		try {
			return _service.searchJumpletByIssue(issueRepositoryId);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public Issue[] getIssues(String[] issueRepoIds) throws JumpRepositoryServiceException {
		try
		{
			// The two nulls fill the service's extra getIssues parameters. Any Throwable, runtime
			// errors included, is wrapped.
			return _service.getIssues(issueRepoIds, null, null);
		}
		catch(Throwable e)
		{
			throw new JumpRepositoryServiceException(e);
		}	
	}

	@Override
	public Jumplet[] getJumplets(String[] jumpletRepositoryIds) throws JumpRepositoryServiceException {
		try {
			// Same call shape as getIssues, but only InvalidItemIdException and InternalException
			// are wrapped; runtime exceptions pass through as they are.
			return _service.getJumplets(jumpletRepositoryIds, null, null);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public File downloadJumpletLatestRevisionToCache(File cacheDir, String jumpletId) throws JumpRepositoryServiceException
	{
		// Two lookups come before the fetch: first the latest revision number, turned back into a
		// String such as "7", and then, inside the three-argument overload, the repository id.
		String jumpletRevision = String.valueOf(getJumpletLatestRevision(jumpletId));
		return downloadJumpletToCache(cacheDir, jumpletId, jumpletRevision);
	}

	@Override
	public File downloadJumpletToCache(File cacheDir, String jumpletId, String jumpletRevision) throws JumpRepositoryServiceException{
		// Resolves the repository id from jumpletId before delegating, so a failed lookup stops
		// the download before any data is fetched.
		return downloadJumpletToCache(cacheDir,getJumpletRepositoryId(jumpletId), jumpletId,jumpletRevision);
	}

	@Override
	public File downloadJumpletToCache(File cacheDir, String jumpletRepositoryId, String jumpletId, String jumpletRevision) throws JumpRepositoryServiceException {

		try 
		{
			// jumpletRevision must be a decimal integer string. A non-numeric value throws
			// NumberFormatException, which the Throwable catch wraps like any service failure.
			JumpletData jumpletData = _service.getJumpletDataFromRevision(jumpletRepositoryId, Integer.parseInt(jumpletRevision));
			// Each revision gets its own folder under cacheDir/jumpletId; for example, jumplet J1
			// at revision 3 goes to cacheDir/J1/3, so different revisions of one jumplet never
			// share a directory.
			File uncompressedJumpletDir = new File(cacheDir, jumpletId + File.separator + jumpletRevision);
			// The jumplet id, the folder's absolute path and the fetched bytes go to
			// JumpRepositoryJumpletsUtils.unzipTransformData. The folder is returned once that
			// call completes without throwing.
			JumpRepositoryJumpletsUtils.unzipTransformData(jumpletId,uncompressedJumpletDir.getAbsolutePath(), jumpletData.getJumpletByteArray()); 
			return uncompressedJumpletDir;
		} catch (Throwable e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public JumpletContainer downloadJumplet(String jumpletId, String jumpletRevision) throws JumpRepositoryServiceException
	{
		try 
		{
			// Fetches by jumplet id rather than repository id, with item type 2 and the parsed
			// revision number. Parse failures and service failures are all wrapped.
			return _service.getJumpletContainer(jumpletId,RESULT_JUMPLET_TYPE, Integer.parseInt(jumpletRevision));
		} catch (Throwable e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public void detachJumpletFromIssue(String jumpletRepoId, String issueRepositoryId) throws JumpRepositoryServiceException
	{
		try {
			// The service takes an array of issue ids, so the single id is passed as a one-element
			// array.
			_service.detachIssuesFromJumplet(jumpletRepoId, new String[]{issueRepositoryId});
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}

	}

	@Override
	public void attachJumpletToIssue(String jumpletRepoId, String issueRepositoryId) throws JumpRepositoryServiceException
	{
		try {
			// Uses the same one-element array as detachJumpletFromIssue, sent to the service's
			// attach call.
			_service.attachIssuesToJumplet(jumpletRepoId, new String[]{issueRepositoryId});
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}

	@Override
	public int computeRevisionFromRevisionName(String revisionName) throws JumpRepositoryServiceException
	{
		// A null name is rejected first, so the string calls below cannot throw
		// NullPointerException.
		if(revisionName == null)
		{
			throw new JumpRepositoryServiceException("Revision name is null");
		}
		// Any name containing "root" in any letter case, such as "ROOT" or "1.root", counts as
		// revision 0.
		if(revisionName.toLowerCase().contains("root"))
		{
			return 0;
		}
		int revision=0;
		try
		{
			// Parses the text after the last dot. "1.2.7" gives 7, and a name with no dot such as
			// "12" is parsed whole as 12. "1.2." leaves an empty string, and "1.a" is not a
			// number, so both fail, as do values beyond int range.
			revision = Integer.parseInt(revisionName.substring(revisionName.lastIndexOf(".")+1));
		}
		catch(NumberFormatException e)
		{
			// The new exception carries only this message and no cause.
			throw new JumpRepositoryServiceException("The revision name has an invalid format");
		}
		return revision;
	}

	@Override
	public JumpletRevisions[] checkInNewJumpletAndGetRevisions(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException {
		try
		{
			newjumplet.setOwnerCompany(newjumplet.getCompanyId());
			// This add-commit variant returns the version history. Besides the exceptions handled
			// in checkInNewJumplet, it also wraps SearchException.
			return _service.checkinAddCommitReturningVersionHistory(newjumplet, jumpletData, description);
		}
		catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidOperationException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (ClassNotFoundException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (InstantiationException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (SearchException e) {
			throw new JumpRepositoryServiceException(e);
		}

	}

	@Override
	public JumpletRevisions[] checkInNewJumpletRevisionAndGetRevisions(Jumplet newmodified, String description, byte[] jumpletData, String originalHash) throws JumpRepositoryServiceException {
		try {
			// This commit form copies the company id into the owner company, as the add and branch
			// check-ins do. It wraps SearchException along with RevisionConflictException.
			newmodified.setOwnerCompany(newmodified.getCompanyId());
			return _service.checkinCommitReturningVersionHistory(newmodified, jumpletData, description, originalHash);
		}
		catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidOperationException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (SearchException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (RevisionConflictException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}
	@Override
	public JumpletRevisions[] checkInNewJumpletVersionAndGetRevisions(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException {
		try
		{
			newjumplet.setOwnerCompany(newjumplet.getCompanyId());
			// Branch check-in that returns the version history, with the same owner-company copy
			// and SearchException wrapping as checkInNewJumpletAndGetRevisions.
			return  _service.checkinBranchReturningVersionHistory(newjumplet, jumpletData, description);
		}
		catch (NullItemException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (EmptyFieldException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidItemIdException e) {
			throw new JumpRepositoryServiceException(e);
		} catch (InvalidOperationException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (com.solviza.coreserv.repository.exception.SecurityException e) {
			throw new JumpRepositoryServiceException(e);
		}catch (InternalException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (ClassNotFoundException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (InstantiationException e) {
			throw new JumpRepositoryServiceException(e);
		}
		catch (SearchException e) {
			throw new JumpRepositoryServiceException(e);
		}
	}	
}
