/*
 * Tests of the admin operations: listing repository nodes, attaching jumplets to issues and
 * detaching them, and deleting jumplets and issues. Each test writes through the admin class and
 * reads the effect back through the fixture's jumplets or issues operations on the same server.
 * Where a monitor is passed, the open-task count is checked to confirm every begun task was done.
 */
package com.bralatro.jump.repository.core.admin;

import static com.bralatro.jump.repository.core.RepositoryFixture.assertCause;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bralatro.jump.repository.core.CountingMonitor;
import com.bralatro.jump.repository.core.RepositoryFixture;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.model.RepoTreeNodeDTO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class JumpRepositoryAdminOperationsTest {

	private final RepositoryFixture _fixture = new RepositoryFixture();
	private final JumpRepositoryAdminOperations _operations = _fixture._admin;
	private final CountingMonitor _monitor = _fixture._monitor;

	@Test
	public void nodesNameTheItems() throws Exception {
		String issueId = _fixture.report("Crash");
		_fixture.checkIn("j1", "Fix");
		// The issue was reported before the jumplet was checked in. The test expects the issue's
		// node at index 0 and the jumplet's node, named by its title, at index 1.
		RepoTreeNodeDTO[] nodes = _operations.getRepositoryNodes(_monitor);
		assertEquals(issueId, nodes[0].getRepositoryId());
		assertEquals("Fix", nodes[1].getName());
		// Zero open tasks shows that getRepositoryNodes closed every task it began on the monitor.
		assertEquals(0, _monitor._open);
	}

	@Test
	public void attachAndDetachChangeWhatTheIssueLists() throws Exception {
		String issueId = _fixture.report("Crash");
		String first = _fixture.checkIn("j1", "Fix");
		String second = _fixture.checkIn("j2", "Other fix");
		_operations.attachJumpletsToIssue(_monitor, Arrays.asList(first, second), issueId);
		assertEquals(2, _fixture._jumplets.searchJumpletByIssue(issueId).length);
		// Detaching takes a map from each jumplet repository id to the issue ids it leaves. Only
		// the first jumplet is removed, so the second remains listed.
		_operations.detachJumpletsFromIssues(_monitor, Collections.singletonMap(first, Arrays.asList(issueId)));
		assertEquals(second, _fixture._jumplets.searchJumpletByIssue(issueId)[0].getRepositoryId());
		assertEquals(1, _fixture._jumplets.searchJumpletByIssue(issueId).length);
	}

	@Test
	public void deletedJumpletsAreGone() throws Exception {
		String repoId = _fixture.checkIn("j1", "Fix");
		_operations.deleteJumplets(_monitor, new String[] { repoId });
		// Reading a deleted jumplet fails with InvalidItemIdException wrapped in a service
		// exception. Deleting it again throws InvalidItemIdException itself, unwrapped.
		assertCause(InvalidItemIdException.class, () -> _fixture._jumplets.getJumplets(new String[] { repoId }));
		assertThrows(InvalidItemIdException.class, () -> _operations.deleteJumplets(_monitor, new String[] { repoId }));
	}

	@Test
	public void deletedIssuesTakeTheJumpletsAttachedOnlyToThem() throws Exception {
		String deleted = _fixture.report("Crash");
		String kept = _fixture.report("Hang");
		String only = _fixture.checkIn("j1", "Fix");
		String both = _fixture.checkIn("j2", "Other fix");
		_operations.attachJumpletsToIssue(_monitor, Arrays.asList(only, both), deleted);
		_operations.attachJumpletsToIssue(_monitor, Arrays.asList(both), kept);
		// With true, a jumplet attached only to the deleted issue is deleted too. A jumplet also
		// attached to the kept issue survives, with its related issue ids reduced to just the kept
		// one.
		_operations.deleteIssues(_monitor, new String[] { deleted }, true);
		assertCause(InvalidItemIdException.class, () -> _fixture._issues.getIssueByRepositoryId(new String[] { deleted }));
		assertCause(InvalidItemIdException.class, () -> _fixture._jumplets.getJumplets(new String[] { only }));
		assertArrayEquals(new String[] { kept }, _fixture._jumplets.getJumplets(new String[] { both })[0].getRelatedIssueIds());
	}

}
