/*
 * Tests of basic and advanced search over a repository that a @Before method fills. Basic search
 * adjusts the query and returns issues and jumplets with a match percentage. Advanced search takes
 * a criteria map with scope and title. The tests also check how results show their application and
 * devices, and that the monitor ends with no open tasks.
 */
package com.bralatro.jump.repository.core.search;

import static com.bralatro.jump.repository.core.RepositoryFixture.jumplet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralatro.jump.repository.core.RepositoryFixture;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.JumpDeviceRelationship;
import com.solviza.coreserv.repository.model.Jumplet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class JumpRepositorySearchOperationsTest {

	private final RepositoryFixture _fixture = new RepositoryFixture();
	private final JumpRepositorySearchOperations _operations = new JumpRepositorySearchOperations(_fixture._server);

	@Before
	public void fillRepository() throws Exception {
		// Builds an application-specific issue with two device relationships, a "Hang" issue that
		// never matches "crash", and a jumplet for the same application.
		Issue issue = new Issue();
		issue.setTitle("App crash on start");
		issue.setApplicationSpecific(true);
		issue.setApplicationName("App");
		issue.setApplicationPublisher("Pub");
		issue.setJumpDevices(new JumpDeviceRelationship[] { new JumpDeviceRelationship("Acme", "X1", "Generic", "any"),
				new JumpDeviceRelationship("Generic", "any", "Generic", "any") });
		_fixture._issues.addIssueToRepository(issue);
		_fixture.report("Hang");
		Jumplet jumplet = jumplet("j1", "Crash fix");
		jumplet.setSynopsis("Fixes a crash");
		jumplet.setApplicationName("App");
		jumplet.setApplicationPublisher("Pub");
		_fixture._jumplets.checkInNewJumplet(jumplet, "first", new byte[] { 1 });
	}

	private List<JumpRepositoryAbstractSearchResult> search(String scope, String title) throws Exception {
		// A null scope is stored in the map as null rather than left out.
		Map<String, String> criteria = new HashMap<String, String>();
		criteria.put("scope", scope);
		criteria.put("title", title);
		return _operations.advancedSearch(criteria, _fixture._monitor);
	}

	@Test
	public void basicSearchFindsIssuesAndJumpletsWithTheirMatch() throws Exception {
		List<JumpRepositoryAbstractSearchResult> results = _operations.basicSearch("crash", _fixture._monitor);
		// "crash" finds the jumplet and the issue but not "Hang". The jumplet comes first at
		// 100.0% and the issue follows at 50.0%.
		assertEquals(2, results.size());
		assertEquals("Crash fix", results.get(0).getTitle());
		assertEquals("100.0%", results.get(0).getPercentMatchString());
		assertEquals("App crash on start", results.get(1).getTitle());
		assertEquals("50.0%", results.get(1).getPercentMatchString());
		assertEquals(0, _fixture._monitor._open);
	}

	@Test
	public void basicQueryIsAdjusted() {
		// Outer spaces and a stray quote are removed and the word is wrapped in stars. Balanced
		// quotes keep the phrase without stars. Existing stars are left as they are, and null
		// stays null.
		assertEquals("*crash*", _operations.adjustBasicSearchQuery(" \"crash"));
		assertEquals("*crash*", _operations.adjustBasicSearchQuery("crash\""));
		assertEquals("app crash", _operations.adjustBasicSearchQuery("\"app crash\""));
		assertEquals("*crash*", _operations.adjustBasicSearchQuery("*crash*"));
		assertNull(_operations.adjustBasicSearchQuery(null));
	}

	@Test
	public void advancedSearchKeepsToItsScope() throws Exception {
		// A null scope searches both kinds, and the uppercase title still matches, so title
		// matching ignores case. The scope value is accepted in any case, as "issues" and "Issues"
		// show.
		assertEquals(2, search(null, "*CRASH*").size());
		assertEquals("App crash on start", search("issues", "*crash*").get(0).getTitle());
		assertEquals(1, search("Issues", "*crash*").size());
		assertEquals("Crash fix", search("Jumplets", "*crash*").get(0).getTitle());
		assertEquals(0, _fixture._monitor._open);
	}

	@Test
	public void resultsShowTheirApplicationAndDevices() throws Exception {
		List<JumpRepositoryAbstractSearchResult> results = _operations.basicSearch("crash", _fixture._monitor);
		// The application shows as the name then the publisher in brackets. The jumplet has no
		// devices, so its device text is empty.
		assertEquals("App [Pub]", results.get(0).getApplication());
		assertEquals("", results.get(0).getDevice());
		assertEquals("App [Pub]", results.get(1).getApplication());
		// The relationship (Acme, X1, Generic, any) shows as "Acme X1 to Generic" and (Generic,
		// any, Generic, any) as "Generic to Generic", joined by a comma.
		assertEquals("Acme X1 to Generic, Generic to Generic", results.get(1).getDevice());
	}

}
