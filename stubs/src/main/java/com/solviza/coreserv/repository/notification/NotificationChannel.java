// Stand-in for the repository server's NotificationChannel, which can't be had here. Callers only
// pass channels on, so it has no members.
package com.solviza.coreserv.repository.notification;

public class NotificationChannel {
}
