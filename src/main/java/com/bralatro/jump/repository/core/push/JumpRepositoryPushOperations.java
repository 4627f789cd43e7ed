/*
 * Builds the push feed by asking a NotificationService for events since the last-cleared time kept
 * in Preferences, then tagging each parsed search result with the event types recorded for its id.
 * The constructor supplies the service. getPushFeed reads and writes the last-cleared and
 * last-checked preference values on each call, so calls that share one Preferences object see each
 * other's updates.
 */
package com.bralatro.jump.repository.core.push;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.notification.NotificationChannel;
import com.solviza.coreserv.repository.notification.NotificationRequest;
import com.solviza.coreserv.repository.notification.NotificationResults;
import com.solviza.coreserv.repository.notification.NotificationService;
import com.solviza.coreserv.repository.observers.RepositoryEvent;
import com.bralatro.jump.repository.core.IJumpRepositoryCoreConstants;
import com.bralatro.jump.repository.core.search.JumpRepositorySearchUtils;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Preferences;

public class JumpRepositoryPushOperations implements IJumpRepositoryPushOperations {
	
	public final static Logger LOGGER = Logger.getLogger(JumpRepositoryPushOperations.class);
	
	private NotificationService _service;
	
	public JumpRepositoryPushOperations(NotificationService service) {
		_service = service;
	}
	
	@Override
	public List<JumpRepositoryAbstractSearchResult> getPushFeed(String orgName, List<NotificationChannel> channels, String userName, Preferences prefs) throws InternalException {
		
		// A stored value of zero or less means no clear time exists yet; the current local time is
		// stored and used instead, so the first call asks only for events from now on.
		long time = prefs.getLong(IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CLEARED_TIME);
		if (time <=0) {
			time = System.currentTimeMillis();
			prefs.setValue(IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CLEARED_TIME, time);
		}
		Date lastCheckedDate = new Date(time);
		NotificationRequest request = new NotificationRequest(orgName, channels, userName, lastCheckedDate);
		NotificationResults results = _service.getNotificationResults(request);

		Map<String, List<RepositoryEvent>> eventMap = results.getIssueNotificationEventMap();
		Jumplet[] hitJumplets= results.getHitJumplets();
		Issue[] hitIssues= results.getHitIssues();
		
		//save server date in preference as last checked time
		long lastCheckedTime = results.getServerDate().getTime();
		prefs.setValue(IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CHECKED_TIME, lastCheckedTime);
		
		//no clear time stored yet: use the server date
		if (prefs.getLong(IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CLEARED_TIME) == 0) {
			prefs.setValue(IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CLEARED_TIME, lastCheckedTime);
		}
		
		// When neither jumplets nor issues were hit, an empty list is returned without parsing the
		// item profiles.
		if (hitJumplets.length > 0 || hitIssues.length > 0) {
			//parse the raw item profiles
			List<JumpRepositoryAbstractSearchResult> searchResults = JumpRepositorySearchUtils.parseResults(results.getHitItemProfiles(), 
					hitJumplets, hitIssues);
			for (JumpRepositoryAbstractSearchResult sr : searchResults) {
				// Events are looked up by the result's id, and a result with no entry gets an
				// empty collection of event types rather than null. For example, two events of
				// types A and B under id X give result X the types [A, B], in event order.
				List<RepositoryEvent> events = eventMap.get(sr.getId());
				Collection<String> pushEventTypes = new ArrayList<String>();
				if (events != null) {
					for (RepositoryEvent event : events) {
						pushEventTypes.add(event.getEventType());
					}
				}
				sr.setPushEventTypes(pushEventTypes);
			}
			return searchResults;
		} else {
			return new ArrayList<JumpRepositoryAbstractSearchResult>();
		}		
	}
	
	
}
