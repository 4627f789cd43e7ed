/*
 * Holds three string constants named for preference keys: the last push-request check and clear
 * times, and the ids of read search results.
 */
package com.bralatro.jump.repository.core;

public interface IJumpRepositoryCoreConstants {

	public String PREF_PUSH_LAST_CHECKED_TIME = "push.request.last.checked.time";
	public String PREF_PUSH_LAST_CLEARED_TIME = "push.request.last.cleared.time";
	public String PREF_READ_SEARCH_RESULT_IDS = "push.read.search.result.ids";
	
}
