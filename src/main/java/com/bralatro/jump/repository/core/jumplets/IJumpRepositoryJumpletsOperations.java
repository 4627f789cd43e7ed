/*
 * Declares the contract for working with jumplets held in a repository: checking in new jumplets,
 * revisions and versions, reading version and revision history, ranking, linking jumplets to
 * issues, and fetching jumplet content either as a container or unpacked into a cache directory.
 * Each kind of check-in comes in two forms, one returning a String and one returning a
 * JumpletRevisions array. Every method reports failure as JumpRepositoryServiceException except
 * rankJumplet, which declares the repository's own exceptions.
 */
package com.bralatro.jump.repository.core.jumplets;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.InvalidOperationException;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.model.JumpletContainer;
import com.solviza.coreserv.repository.model.JumpletRevisions;
import com.solviza.coreserv.repository.model.Revision;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;

import java.io.File;

/**
 * Operations against jumplets
 */
public interface IJumpRepositoryJumpletsOperations {
	JumpletRevisions[] checkInNewJumpletAndGetRevisions(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException;
	String checkInNewJumplet(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException;
	/**
	 * A revision check-in also carries originalHash, which the implementation forwards to the
	 * service's commit; a RevisionConflictException from that commit is one of the failures it
	 * wraps.
	 */
	JumpletRevisions[] checkInNewJumpletRevisionAndGetRevisions(Jumplet newmodified, String description, byte[] jumpletData, String originalHash) throws JumpRepositoryServiceException;
	String checkInNewJumpletRevision(Jumplet newmodified, String description, byte[] jumpletData, String originalHash) throws JumpRepositoryServiceException;
	JumpletRevisions[] checkInNewJumpletVersionAndGetRevisions(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException;
	String checkInNewJumpletVersion(Jumplet newjumplet, String description, byte[] jumpletData) throws JumpRepositoryServiceException;
	int getJumpletLatestVersion(String jumpletId) throws JumpRepositoryServiceException;
	Revision[] getJumpletRevisionHistory(String jumpletRepoId) throws JumpRepositoryServiceException;
	Jumplet[] getJumpletVersionHistory(String jumpletRepoId) throws JumpRepositoryServiceException;
	int getJumpletLatestRevision(String jumpletId) throws JumpRepositoryServiceException;
	String getJumpletRepositoryId(String jumpletId) throws JumpRepositoryServiceException;
	/**
	 * Unlike every other method here, callers must handle the repository's checked exceptions
	 * themselves, because the implementation does not wrap them.
	 */
	double rankJumplet(String jumpletRepoId, int rank) throws InvalidItemIdException,
			com.solviza.coreserv.repository.exception.SecurityException, InvalidOperationException, InternalException;
	Jumplet[] searchJumpletByIssue(String issueRepositoryId) throws JumpRepositoryServiceException;
	Issue[] getIssues(String[] issueRepoIds) throws JumpRepositoryServiceException;
	Jumplet[] getJumplets(String[] jumpletRepositoryIds) throws JumpRepositoryServiceException;
	/**
	 * The three cache downloads chain together: the latest-revision form resolves a revision
	 * number, the three-argument form resolves the repository id from jumpletId, and the
	 * four-argument form fetches the data and writes it under cacheDir.
	 */
	File downloadJumpletLatestRevisionToCache(File cacheDir,String jumpletId) throws JumpRepositoryServiceException;
	File downloadJumpletToCache(File cacheDir,String jumpletId, String jumpletRevision) throws JumpRepositoryServiceException;
	File downloadJumpletToCache(File cacheDir,String jumpletRepositoryId, String jumpletId, String jumpletRevision) throws JumpRepositoryServiceException;
	JumpletContainer downloadJumplet(String jumpletId, String jumpletRevision) throws JumpRepositoryServiceException;
	void detachJumpletFromIssue(String jumpletRepoId, String issueRepositoryId) throws JumpRepositoryServiceException;
	void attachJumpletToIssue(String jumpletRepoId, String issueRepositoryId) throws JumpRepositoryServiceException;
	/**
	 * Turns a revision name into its revision number; the latest-revision lookup depends on it.
	 */
	int computeRevisionFromRevisionName(String revisionName) throws JumpRepositoryServiceException;
}
