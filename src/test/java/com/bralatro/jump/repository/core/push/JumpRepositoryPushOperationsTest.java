/*
 * Tests of the push feed: what it returns and which times it stores in the preferences. The first
 * call returns nothing and records a cleared time and a checked time. Later calls list each
 * changed item once, with its create, update and delete events in order, and leave out changes
 * made before the stored cleared time. Every call passes company "acme", an empty channel list and
 * user "ann".
 */
package com.bralatro.jump.repository.core.push;

import static com.bralatro.jump.repository.core.IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CHECKED_TIME;
import static com.bralatro.jump.repository.core.IJumpRepositoryCoreConstants.PREF_PUSH_LAST_CLEARED_TIME;
import static com.bralatro.jump.repository.core.RepositoryFixture.jumplet;
import static com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult.PushEventType.CREATE;
import static com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult.PushEventType.DELETE;
import static com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult.PushEventType.UPDATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralatro.jump.repository.core.RepositoryFixture;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult.PushEventType;
import com.solviza.coreserv.repository.notification.NotificationChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.junit.Test;

public class JumpRepositoryPushOperationsTest {

	private final RepositoryFixture _fixture = new RepositoryFixture();
	private final JumpRepositoryPushOperations _operations = new JumpRepositoryPushOperations(_fixture._server);
	/**
	 * Fresh in-memory preferences per test carry the stored times from one feed call to the next.
	 */
	private final Preferences _prefs = new Preferences();

	private List<JumpRepositoryAbstractSearchResult> feed() throws Exception {
		return _operations.getPushFeed("acme", new ArrayList<NotificationChannel>(), "ann", _prefs);
	}

	@Test
	public void feedShowsWhatChangedSinceTheFirstCallWithTheEventTypes() throws Exception {
		// The first call returns nothing, stores a cleared time above 0, and stores a checked time
		// no earlier than that.
		assertTrue(feed().isEmpty());
		long cleared = _prefs.getLong(PREF_PUSH_LAST_CLEARED_TIME);
		assertTrue(cleared > 0);
		assertTrue(_prefs.getLong(PREF_PUSH_LAST_CHECKED_TIME) >= cleared);
		String issueId = _fixture.report("Crash");
		// Writing the issue back unchanged still records an UPDATE event.
		_fixture._issues.updateIssueToRepository(_fixture._issues.getIssueByRepositoryId(new String[] { issueId })[0]);
		_fixture.checkIn("j1", "Fix");
		_fixture._jumplets.checkInNewJumpletVersion(jumplet("j1", "Fix"), "second version", new byte[] { 2 });
		_fixture._admin.deleteJumplets(_fixture._monitor, new String[] { _fixture._jumplets.getJumpletRepositoryId("j1") });
		List<JumpRepositoryAbstractSearchResult> feed = feed();
		// Two items result even though the jumplet had two versions. The jumplet is listed under
		// its local id "j1", ahead of the issue that was changed first, and the issue is listed
		// under its repository id.
		assertEquals(2, feed.size());
		assertEquals("j1", feed.get(0).getId());
		// The second version counts as UPDATE, and deleting the latest version's repository id
		// adds DELETE.
		assertArrayEquals(new PushEventType[] { CREATE, UPDATE, DELETE }, feed.get(0).getPushEventTypes());
		assertEquals(issueId, feed.get(1).getId());
		assertArrayEquals(new PushEventType[] { CREATE, UPDATE }, feed.get(1).getPushEventTypes());
		// The second call leaves the cleared time unchanged; only the first call set it.
		assertEquals(cleared, _prefs.getLong(PREF_PUSH_LAST_CLEARED_TIME));
	}

	@Test
	public void itemsDeletedOutrightShowWithTheirDeleteEvent() throws Exception {
		feed();
		String issueId = _fixture.report("Crash");
		_fixture._admin.attachJumpletsToIssue(_fixture._monitor, Arrays.asList(_fixture.checkIn("j1", "Fix")), issueId);
		// Deleting the issue with true also deletes its only jumplet, so both items show CREATE
		// then DELETE.
		_fixture._admin.deleteIssues(_fixture._monitor, new String[] { issueId }, true);
		List<JumpRepositoryAbstractSearchResult> feed = feed();
		assertEquals(2, feed.size());
		assertEquals("j1", feed.get(0).getId());
		assertArrayEquals(new PushEventType[] { CREATE, DELETE }, feed.get(0).getPushEventTypes());
		assertEquals(issueId, feed.get(1).getId());
		assertArrayEquals(new PushEventType[] { CREATE, DELETE }, feed.get(1).getPushEventTypes());
	}

	@Test
	public void changesBeforeTheStoredTimeAreLeftOut() throws Exception {
		_fixture.report("Crash");
		// The 5 ms sleep puts the stored time strictly after the first report. With the cleared
		// time set in advance, the test expects the feed to keep it, so only "Hang" is listed.
		Thread.sleep(5);
		_prefs.setValue(PREF_PUSH_LAST_CLEARED_TIME, System.currentTimeMillis());
		String later = _fixture.report("Hang");
		List<JumpRepositoryAbstractSearchResult> feed = feed();
		assertEquals(1, feed.size());
		assertEquals(later, feed.get(0).getId());
	}

}
