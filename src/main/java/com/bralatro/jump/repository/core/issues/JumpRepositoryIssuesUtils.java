/*
 * Returns a new Issue from its no-argument constructor on every call, so no instance is shared or
 * cached.
 */
package com.bralatro.jump.repository.core.issues;

import com.solviza.coreserv.repository.model.Issue;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;

public class JumpRepositoryIssuesUtils {

	public static Issue createEmptyIssue() throws JumpRepositoryServiceException{
		return new Issue();
	}

}
