// Stand-in for the repository server's NotificationResults, which can't be had here: the items
// changed since a request's date, with their events by item id.
package com.solviza.coreserv.repository.notification;

import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.observers.RepositoryEvent;
import com.solviza.coreserv.repository.search.HitItemProfile;
import com.solviza.coreserv.repository.search.SearchResults;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationResults extends SearchResults {

	private Map<String, List<RepositoryEvent>> _issueNotificationEventMap;
	private Date _serverDate;

	public NotificationResults(HitItemProfile[] hitItemProfiles, Jumplet[] hitJumplets, Issue[] hitIssues,
			Map<String, List<RepositoryEvent>> issueNotificationEventMap, Date serverDate) {
		super(hitItemProfiles, hitJumplets, hitIssues);
		_issueNotificationEventMap = issueNotificationEventMap;
		_serverDate = serverDate;
	}

	public Map<String, List<RepositoryEvent>> getIssueNotificationEventMap() {
		return _issueNotificationEventMap;
	}

	public Date getServerDate() {
		return _serverDate;
	}

}
