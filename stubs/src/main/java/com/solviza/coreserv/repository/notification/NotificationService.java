// Stand-in for the repository server's remote notification API, which can't be had here.
package com.solviza.coreserv.repository.notification;

import com.solviza.coreserv.repository.exception.InternalException;

public interface NotificationService {

	public NotificationResults getNotificationResults(NotificationRequest request) throws InternalException;

}
