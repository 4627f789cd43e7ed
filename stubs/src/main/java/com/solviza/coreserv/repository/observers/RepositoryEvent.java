// Stand-in for the repository server's RepositoryEvent, which can't be had here: one change to an
// item, with its type (CREATE, UPDATE or DELETE) and time.
package com.solviza.coreserv.repository.observers;

import java.util.Date;

public class RepositoryEvent {

	private String _eventType;
	private Date _date;

	public RepositoryEvent(String eventType, Date date) {
		_eventType = eventType;
		_date = date;
	}

	public String getEventType() {
		return _eventType;
	}

	public Date getDate() {
		return _date;
	}

}
