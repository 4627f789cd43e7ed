/*
 * Tests of the issues operations: adding issues and reading their ids back, updating by repository
 * id, reading many issues at once, and picking the collection issues for a device and application.
 * Failures from the server surface as a service exception whose cause is checked through
 * assertCause.
 */
package com.bralatro.jump.repository.core.issues;

import static com.bralatro.jump.repository.core.RepositoryFixture.assertCause;
import static org.junit.Assert.assertEquals;

import com.bralatro.jump.repository.core.RepositoryFixture;
import com.solviza.coreserv.repository.exception.EmptyFieldException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.model.ApplicationProfile;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.JumpDeviceRelationship;

import org.junit.Test;

public class JumpRepositoryIssuesOperationsTest {

	private final RepositoryFixture _fixture = new RepositoryFixture();
	private final JumpRepositoryIssuesOperations _operations = _fixture._issues;

	@Test
	public void addedIssueGetsItsIdAndNeedsATitle() throws Exception {
		Issue issue = JumpRepositoryIssuesUtils.createEmptyIssue();
		issue.setTitle("Crash");
		String id = _operations.addIssueToRepository(issue);
		assertEquals("Crash", _operations.getIssueByRepositoryId(new String[] { id })[0].getTitle());
		// An empty issue has no title, and the server rejects it with EmptyFieldException as the
		// wrapped cause.
		assertCause(EmptyFieldException.class, () -> _operations.addIssueToRepository(JumpRepositoryIssuesUtils.createEmptyIssue()));
	}

	@Test
	public void updateShowsInLaterReads() throws Exception {
		Issue changed = JumpRepositoryIssuesUtils.createEmptyIssue();
		// The update carries only a repository id and a new title, and the server matches it to
		// the stored issue by that id. Once the id becomes "none", no stored issue matches and the
		// update fails with InvalidItemIdException.
		changed.setRepositoryId(_fixture.report("Crash"));
		changed.setTitle("Crash on start");
		_operations.updateIssueToRepository(changed);
		assertEquals("Crash on start", _operations.getIssueByRepositoryId(new String[] { changed.getRepositoryId() })[0].getTitle());
		changed.setRepositoryId("none");
		assertCause(InvalidItemIdException.class, () -> _operations.updateIssueToRepository(changed));
	}

	@Test
	public void issuesAreReadByRepositoryId() throws Exception {
		String first = _fixture.report("Crash");
		String second = _fixture.report("Hang");
		// Results follow the order of the ids asked for, not the order the issues were added:
		// second first, then first.
		Issue[] issues = _operations.getIssueByRepositoryId(new String[] { second, first });
		assertEquals("Hang", issues[0].getTitle());
		assertEquals("Crash", issues[1].getTitle());
		// A single unknown id fails the whole read rather than yielding a shorter array.
		assertCause(InvalidItemIdException.class, () -> _operations.getIssueByRepositoryId(new String[] { "none" }));
	}

	@Test
	public void collectionIssuesArePluginIssuesThatMatch() throws Exception {
		// Of the three issues, only this one has both reference model X1 and the plugin flag set.
		// The X2 issue differs in model and the third in the flag, so exactly one is found.
		String match = _operations.addIssueToRepository(pluginIssue("X1", true));
		_operations.addIssueToRepository(pluginIssue("X2", true));
		_operations.addIssueToRepository(pluginIssue("X1", false));
		// The query's X1, Y1, company "acme" and profile Pub/App match the fields pluginIssue
		// sets.
		Issue[] found = _operations.getCollectionIssues("X1", "Y1", "acme", new ApplicationProfile("Pub", "App"));
		assertEquals(1, found.length);
		assertEquals(match, found[0].getRepositoryId());
	}

	/**
	 * Every issue built here shares the title, company, application and device make and target
	 * fields. Only the reference model and the plugin flag vary, so the collection test isolates
	 * those two.
	 */
	private static Issue pluginIssue(String referenceModel, boolean plugin) {
		Issue issue = new Issue();
		issue.setTitle("Crash");
		issue.setCompany("acme");
		issue.setApplicationName("App");
		issue.setApplicationPublisher("Pub");
		issue.setJumpPlugin(plugin);
		issue.setJumpDevices(new JumpDeviceRelationship[] { new JumpDeviceRelationship("Acme", referenceModel, "Acme", "Y1") });
		return issue;
	}

}
