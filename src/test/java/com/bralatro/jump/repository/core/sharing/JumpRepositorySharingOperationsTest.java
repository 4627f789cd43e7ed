/*
 * Tests the sharing operations against one in-memory application server that serves as all three
 * of the services the operations take, holding two organizations: "acme" (sharing code
 * "code-acme") and "globex" (sharing code "code-globex"). The in-memory server acts for whichever
 * organization is active, so acme is made active before each test. Tests switch to globex whenever
 * they need to add or share from the partner's side. A second server, whose application listing
 * throws, checks which failures getApplications hides and which it wraps. The last test checks
 * JumpRepositoryUtils.getApplicationIndex.
 */
package com.bralatro.jump.repository.core.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.exception.DuplicateEntityException;
import com.bralatro.application.exception.OrganizationSharingException;
import com.bralatro.application.memory.InMemoryApplicationServer;
import com.bralatro.jump.repository.core.CountingMonitor;
import com.bralatro.jump.repository.core.utils.JumpRepositoryUtils;
import com.bralatro.organizational.remote.model.WireOrganization;
import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.SecurityException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class JumpRepositorySharingOperationsTest {

	/**
	 * JUnit 4 makes a new instance for each test method, so every test starts with a fresh server,
	 * fresh organizations and a fresh monitor.
	 */
	private final InMemoryApplicationServer _server = new InMemoryApplicationServer();
	private final WireOrganization _own = _server.addOrganization("acme", "code-acme");
	private final WireOrganization _partner = _server.addOrganization("globex", "code-globex");
	/**
	 * The same server is passed three times because it implements the application, application
	 * sharing and organization sharing services at once.
	 */
	private final JumpRepositorySharingOperations _operations = new JumpRepositorySharingOperations(_server, _server, _server);
	private final CountingMonitor _monitor = new CountingMonitor();

	@Before
	public void actForOwnOrganization() {
		// The in-memory server looks up everything by its active organization, so no call on it
		// finds that organization's data until one is set.
		_server.setActiveOrganization(_own);
	}

	private static WireApplication application(String name) {
		WireApplication application = new WireApplication();
		application.setName(name);
		return application;
	}

	// Shares a new application "Mail" to the partner and returns its id.
	private String shareMail() throws Exception {
		_operations.addApplication(_monitor, "Mail", "Acme");
		// The id is read back from the server, which assigns it in create. At this point acme owns
		// only this one application, so the first element is it.
		String applicationId = _server.getApplications().iterator().next().getId();
		// The organizations returned by addSharedOrganization (here just globex, as the test at 82
		// shows) are passed on as the targets to share the application to.
		_operations.shareApplicationAssets(_monitor, applicationId, _operations.addSharedOrganization(_monitor, "code-globex"));
		return applicationId;
	}

	@Test
	public void addedApplicationNeedsANewName() throws Exception {
		_operations.addApplication(_monitor, "Mail", "Acme");
		assertEquals("Mail", _operations.getApplications(_monitor).iterator().next().getName());
		// A second "Mail" in the same organization is refused. The next test shows that another
		// organization may still use the name.
		assertThrows(DuplicateEntityException.class, () -> _operations.addApplication(_monitor, "Mail", "Acme"));
	}

	@Test
	public void applicationsAreOwnAndSharedWithEachNameOnce() throws Exception {
		_operations.addApplication(_monitor, "Mail", "Acme");
		WireApplication own = _server.getApplications().iterator().next();
		_server.setActiveOrganization(_partner);
		_operations.addApplication(_monitor, "Mail", "Globex");
		_operations.addApplication(_monitor, "Chat", "Globex");
		// Globex is active here, so the code "code-acme" makes globex share to acme.
		WireOrganization[] sharedTo = _operations.addSharedOrganization(_monitor, "code-acme");
		// Globex is active, so the server returns globex's applications and both of them get
		// shared.
		for (WireApplication application : _server.getApplications())
			_operations.shareApplicationAssets(_monitor, application.getId(), sharedTo);
		_server.setActiveOrganization(_own);
		List<WireApplication> applications = new ArrayList<WireApplication>(_operations.getApplications(_monitor));
		assertEquals(2, applications.size());
		assertEquals("Chat", applications.get(0).getName());
		// assertSame requires acme's own "Mail" instance, so globex's "Mail" of the same name must
		// not take its place. "Chat" is expected ahead of it.
		assertSame(own, applications.get(1));
		// After the operations, the monitor's _open count must be back at zero.
		assertEquals(0, _monitor._open);
	}

	@Test
	public void sharedOrganizationIsAddedByItsCode() throws Exception {
		assertArrayEquals(new WireOrganization[] { _partner }, _operations.addSharedOrganization(_monitor, "code-globex"));
		// A code that no organization holds makes the in-memory server throw
		// OrganizationSharingException.
		assertThrows(OrganizationSharingException.class, () -> _operations.addSharedOrganization(_monitor, "code-none"));
	}

	@Test
	public void sharedApplicationShowsOnBothSidesUntilUnshared() throws Exception {
		String applicationId = shareMail();
		WireOrganization[] partners = { _partner };
		assertArrayEquals(partners, _operations.getShareOrganizations(_monitor));
		assertArrayEquals(partners, _operations.getShareOrganizationsForApp(_monitor, applicationId));
		assertEquals("Mail", _operations.getApplicationsSharedToOrg(_monitor, _partner)[0].getName());
		_operations.unshareApplicationAssets(_monitor, applicationId, partners);
		assertEquals(0, _operations.getShareOrganizationsForApp(_monitor, applicationId).length);
	}

	@Test
	public void completelyRemovedSharingTakesTheApplicationsAlong() throws Exception {
		String applicationId = shareMail();
		// Besides the organization sharing, the partner must also disappear from the application's
		// own sharing list. The in-memory server's revokeOrganizationSharing removes both.
		_operations.completelyRemoveSharing(_monitor, new WireOrganization[] { _partner });
		assertEquals(0, _operations.getShareOrganizations(_monitor).length);
		assertEquals(0, _operations.getShareOrganizationsForApp(_monitor, applicationId).length);
	}

	@Test
	public void securityFailuresAreIgnoredAndOthersRethrown() throws Exception {
		// A SecurityException, the same wrapped in an InvocationTargetException, and an unchecked
		// class with the simple name AccessDeniedException must all give an empty set rather than
		// fail.
		assertTrue(applicationsFailingWith(new SecurityException("denied")).isEmpty());
		assertTrue(applicationsFailingWith(new InvocationTargetException(new SecurityException("denied"))).isEmpty());
		assertTrue(applicationsFailingWith(new AccessDeniedException()).isEmpty());
		IllegalStateException failure = new IllegalStateException("down");
		// Any other failure must come out as an InternalException whose cause is the very object
		// that was thrown.
		assertSame(failure, assertThrows(InternalException.class, () -> applicationsFailingWith(failure)).getCause());
		assertEquals(0, _monitor._open);
	}

	private Set<WireApplication> applicationsFailingWith(Throwable failure) throws InternalException {
		// Only getApplications is overridden. The rest of this server works as usual, so the
		// organization set up at 122 is active for the call.
		InMemoryApplicationServer failing = new InMemoryApplicationServer() {
			@Override
			public Set<WireApplication> getApplications() {
				// The explicit type argument makes the compiler see an unchecked throw, so even a
				// checked exception can leave this method, which declares none.
				return JumpRepositorySharingOperationsTest.<RuntimeException>rethrow(failure);
			}
		};
		failing.setActiveOrganization(failing.addOrganization("acme", "code-acme"));
		// The test's own monitor is used so that the caller can then assert its _open count.
		return new JumpRepositorySharingOperations(failing, failing, failing).getApplications(_monitor);
	}

	// Lets a checked failure out of a method that declares none, as a remote proxy can.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> Set<WireApplication> rethrow(Throwable failure) throws T {
		// The cast to T is erased to Throwable, so it never fails and the original object is
		// thrown unchanged.
		throw (T) failure;
	}

	private static class AccessDeniedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	@Test
	public void applicationIndexIsTheFirstWithTheName() {
		WireApplication[] applications = { application("Chat"), application("Mail"), application("Mail") };
		// "Mail" is at indexes 1 and 2, and the first match, 1, is expected. The applications are
		// different objects, so the match is by name.
		assertEquals(1, JumpRepositoryUtils.getApplicationIndex(application("Mail"), applications));
		assertEquals(-1, JumpRepositoryUtils.getApplicationIndex(application("News"), applications));
		// A null application must give -1, like a name that is not in the array.
		assertEquals(-1, JumpRepositoryUtils.getApplicationIndex(null, applications));
	}

}
