// Stand-in for the repository server's NotificationRequest, which can't be had here. The in-memory
// server does not filter by organization, channel or user, so only the date is kept.
package com.solviza.coreserv.repository.notification;

import java.util.Date;
import java.util.List;

public class NotificationRequest {

	private Date _date;

	public NotificationRequest(String orgName, List<NotificationChannel> channels, String userName, Date date) {
		_date = date;
	}

	public Date getDate() {
		return _date;
	}

}
