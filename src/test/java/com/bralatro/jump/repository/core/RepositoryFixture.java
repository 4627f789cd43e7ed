/*
 * Builds one in-memory repository server per instance, with the admin, issues and jumplets
 * operations on top of it. Writes made through one class are therefore seen by the others. JUnit
 * makes a new test-class instance per test method, so each test gets its own empty server and
 * monitor. The helpers return repository ids for a checked-in jumplet or a reported issue.
 * assertCause checks the cause wrapped inside a service failure.
 */
package com.bralatro.jump.repository.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bralatro.jump.repository.core.admin.JumpRepositoryAdminOperations;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;
import com.bralatro.jump.repository.core.issues.JumpRepositoryIssuesOperations;
import com.bralatro.jump.repository.core.issues.JumpRepositoryIssuesUtils;
import com.bralatro.jump.repository.core.jumplets.JumpRepositoryJumpletsOperations;
import com.solviza.coreserv.repository.memory.InMemoryRepositoryServer;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;

import org.junit.function.ThrowingRunnable;

/**
 * The in-memory repository server with the operations classes built on it, as a caller builds them.
 */
public class RepositoryFixture {

	public final InMemoryRepositoryServer _server = new InMemoryRepositoryServer();
	/**
	 * The admin operations receive the same server for both of their parameters, so admin changes
	 * show in the issues and jumplets reads.
	 */
	public final JumpRepositoryAdminOperations _admin = new JumpRepositoryAdminOperations(_server, _server);
	public final JumpRepositoryIssuesOperations _issues = new JumpRepositoryIssuesOperations(_server);
	public final JumpRepositoryJumpletsOperations _jumplets = new JumpRepositoryJumpletsOperations(_server);
	public final CountingMonitor _monitor = new CountingMonitor();

	public static Jumplet jumplet(String localId, String title) {
		Jumplet jumplet = new Jumplet();
		jumplet.setLocalId(localId);
		jumplet.setTitle(title);
		return jumplet;
	}

	/**
	 * Checks in a new jumplet and returns its repository id.
	 */
	public String checkIn(String localId, String title) throws JumpRepositoryServiceException {
		// The one-byte array is the whole payload and "first" the revision description. A second
		// lookup is needed because checkInNewJumplet returns a hash, not the repository id.
		_jumplets.checkInNewJumplet(jumplet(localId, title), "first", new byte[] { 1 });
		return _jumplets.getJumpletRepositoryId(localId);
	}

	public String report(String title) throws JumpRepositoryServiceException {
		Issue issue = JumpRepositoryIssuesUtils.createEmptyIssue();
		issue.setTitle(title);
		// The title is required; the issues test shows that an issue added without one fails with
		// EmptyFieldException as the cause.
		return _issues.addIssueToRepository(issue);
	}

	/**
	 * Asserts that the call fails with a JumpRepositoryServiceException caused by the given type.
	 */
	public static void assertCause(Class<? extends Throwable> cause, ThrowingRunnable call) {
		// The thrown exception must have a cause. If getCause returns null, this line throws
		// NullPointerException instead of reporting an assertion failure.
		assertEquals(cause, assertThrows(JumpRepositoryServiceException.class, call).getCause().getClass());
	}

}
