/*
 * Declares the single operation that builds a push feed of repository search results for an
 * organization, user and notification channels, with preferences holding the check times.
 */
package com.bralatro.jump.repository.core.push;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.notification.NotificationChannel;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;

import java.util.List;

import org.eclipse.core.runtime.Preferences;

public interface IJumpRepositoryPushOperations {

	List<JumpRepositoryAbstractSearchResult> getPushFeed(String orgName, List<NotificationChannel> channels, String userName, Preferences prefs) throws InternalException;
	
}
