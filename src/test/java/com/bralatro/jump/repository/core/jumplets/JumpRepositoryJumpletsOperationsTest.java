/*
 * Tests of the jumplets operations and the zip utilities. They cover zipping a folder and getting
 * it back from the cache, check-ins of revisions and versions with their histories, revision-name
 * parsing, repository-id lookup, ranking, issue links and downloads of a chosen revision. Folders
 * are made in a temporary folder rule and zipped with JumpRepositoryJumpletsUtils before check-in.
 * Server failures show up as JumpRepositoryServiceException with the server's exception as cause.
 */
package com.bralatro.jump.repository.core.jumplets;

import static com.bralatro.jump.repository.core.RepositoryFixture.assertCause;
import static com.bralatro.jump.repository.core.RepositoryFixture.jumplet;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bralatro.jump.common.core.exceptions.JumpValidationException;
import com.bralatro.jump.repository.core.RepositoryFixture;
import com.bralatro.jump.repository.core.exceptions.JumpRepositoryServiceException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.InvalidOperationException;
import com.solviza.coreserv.repository.exception.RevisionConflictException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.model.JumpletRevisions;
import com.solviza.coreserv.repository.model.Revision;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JumpRepositoryJumpletsOperationsTest {

	/**
	 * JUnit creates a fresh temporary folder for each test and deletes it afterwards, so zipped
	 * and cached files never outlive the test.
	 */
	@Rule
	public TemporaryFolder _temp = new TemporaryFolder();

	private final RepositoryFixture _fixture = new RepositoryFixture();
	private final JumpRepositoryJumpletsOperations _operations = _fixture._jumplets;

	// A jumplet folder: build.xml naming "bin", build artifacts, a source and a .tacx manifest.
	private File folder(String source, String manifestHashLine) throws IOException {
		// Each call gets a new folder, so a test that builds two folders keeps them apart. An
		// empty manifestHashLine still zips, as the download test shows.
		File folder = _temp.newFolder();
		write(folder, "build.xml", "<javac destdir=\"bin\"/>");
		write(folder, "bin/Fix.class", "compiled");
		write(folder, "jumplet.cache.xml", "cache");
		write(folder, "src/Fix.java", source);
		write(folder, "fix.tacx", "manifest\n" + manifestHashLine);
		return folder;
	}

	private static void write(File folder, String name, String text) throws IOException {
		FileUtils.writeStringToFile(new File(folder, name), text, StandardCharsets.UTF_8);
	}

	private static String read(File folder, String name) throws IOException {
		return FileUtils.readFileToString(new File(folder, name), StandardCharsets.UTF_8);
	}

	private static byte[] zip(File folder) throws Exception {
		// Always zips under jumplet id "j1" with "1" as the second argument, the same id the tests
		// check in.
		return JumpRepositoryJumpletsUtils.zipTransformData("j1", "1", folder.getPath());
	}

	/**
	 * Reads the stored jumplet back by repository id; revision check-ins are given this stored
	 * object.
	 */
	private Jumplet stored(String repoId) throws JumpRepositoryServiceException {
		return _operations.getJumplets(new String[] { repoId })[0];
	}

	@Test
	public void zippedFolderIsCheckedInAndComesBackWithoutBuildArtifacts() throws Exception {
		File folder = folder("class Fix {}", "a b 1f Repo1f");
		JumpletRevisions[] history = _operations.checkInNewJumpletAndGetRevisions(jumplet("j1", "Fix"), "first", zip(folder));
		// A new jumplet starts with exactly one revision in its history.
		assertEquals(1, history[0].getRevisions().length);
		File cacheDir = _temp.newFolder();
		File cached = _operations.downloadJumpletLatestRevisionToCache(cacheDir, "j1");
		// The cache path is the cache folder, then the local id, then the latest revision number:
		// here cacheDir/j1/1.
		assertEquals(new File(cacheDir, "j1" + File.separator + "1").getAbsolutePath(), cached.getAbsolutePath());
		// The cached build.xml has destdir rewritten from "bin" to "antbin". The source folder's
		// build.xml is unchanged, so the rewrite happens on a copy.
		assertEquals("<javac destdir=\"antbin\"/>", read(cached, "build.xml"));
		assertEquals("<javac destdir=\"bin\"/>", read(folder, "build.xml"));
		assertEquals("class Fix {}", read(cached, "src/Fix.java"));
		assertEquals("manifest\na b 1f Repo1f", read(cached, "fix.tacx"));
		// The bin output and jumplet.cache.xml are left out, while the source and the .tacx
		// manifest come back unchanged.
		assertFalse(new File(cached, "bin").exists());
		assertFalse(new File(cached, "jumplet.cache.xml").exists());
	}

	@Test
	public void manifestWithAnotherRepositoryHashIsNotZipped() throws Exception {
		File folder = folder("class Fix {}", "a b 1f Repo2f");
		// The only difference from the first test is the manifest line "a b 1f Repo2f" in place of
		// "a b 1f Repo1f". zipTransformData itself then throws JumpValidationException, before any
		// check-in.
		assertThrows(JumpValidationException.class, () -> zip(folder));
	}

	@Test
	public void folderThatCannotBeCopiedIsNotZipped() throws Exception {
		// The copy is made in a folder named after the jumplet, too long a name for the file system.
		String jumpletId = StringUtils.repeat("j", 255);
		File folder = folder("class Fix {}", "");
		// The failure surfaces from zipTransformData as a plain IOException, not wrapped in a
		// service exception.
		assertThrows(IOException.class, () -> JumpRepositoryJumpletsUtils.zipTransformData(jumpletId, "1", folder.getPath()));
	}

	@Test
	public void jumpletsZippedAtTheSameTimeKeepTheirBytes() throws Exception {
		// Four threads each zip and unzip their own 1 << 20 = 1,048,576-byte file, filled from
		// Random seeded with the loop index. Each thread's bytes therefore differ, and any mixing
		// between threads shows up as a mismatch.
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int i = 0; i < 4; i++) {
			byte[] data = new byte[1 << 20];
			new Random(i).nextBytes(data);
			File folder = _temp.newFolder();
			FileUtils.writeByteArrayToFile(new File(folder, "data.bin"), data);
			File cached = _temp.newFolder();
			results.add(threads.submit(() -> {
				// unzipTransformData writes the files straight into the given folder, so data.bin
				// lands at its top level with no id or revision subfolders.
				JumpRepositoryJumpletsUtils.unzipTransformData("j1", cached.getPath(), zip(folder));
				return Arrays.equals(data, FileUtils.readFileToByteArray(new File(cached, "data.bin")));
			}));
		}
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		threads.shutdown();
	}

	@Test
	public void revisionNeedsTheLatestHash() throws Exception {
		String firstHash = _operations.checkInNewJumplet(jumplet("j1", "Fix"), "first", new byte[] { 1 });
		Jumplet stored = stored(_operations.getJumpletRepositoryId("j1"));
		// A revision check-in must name the latest hash, and it returns the new revision's hash.
		String secondHash = _operations.checkInNewJumpletRevision(stored, "second", new byte[] { 2 }, firstHash);
		// After the second check-in, firstHash is no longer the latest, so the server rejects it
		// with RevisionConflictException as the cause.
		assertCause(RevisionConflictException.class, () -> _operations.checkInNewJumpletRevision(stored, "stale", new byte[] { 3 }, firstHash));
		JumpletRevisions[] history = _operations.checkInNewJumpletRevisionAndGetRevisions(stored, "third", new byte[] { 3 }, secondHash);
		// Three check-ins on one version give three revisions in that version's history.
		assertEquals(3, history[0].getRevisions().length);
	}

	@Test
	public void versionFollowsTheLatest() throws Exception {
		_fixture.checkIn("j1", "Fix");
		// A new version needs no hash, only a jumplet with the same local id. Versions number 1,
		// 2, 3, and the returned histories hold one entry per version.
		_operations.checkInNewJumpletVersion(jumplet("j1", "Fix"), "second version", new byte[] { 2 });
		JumpletRevisions[] history = _operations.checkInNewJumpletVersionAndGetRevisions(jumplet("j1", "Fix"), "third version", new byte[] { 3 });
		assertEquals(3, history.length);
		assertEquals("3", history[2].getJumplet().getVersion());
		assertEquals(3, _operations.getJumpletLatestVersion("j1"));
	}

	@Test
	public void historiesAndTheLatestRevision() throws Exception {
		String repoId = _fixture.checkIn("j1", "Fix");
		Revision[] revisions = _operations.getJumpletRevisionHistory(repoId);
		// Index 0 of the history is the first revision, whose hash is the latest before this
		// check-in.
		_operations.checkInNewJumpletRevision(stored(repoId), "second", new byte[] { 2 }, revisions[0].getHash());
		assertEquals(2, _operations.getJumpletLatestRevision("j1"));
		assertEquals("second", _operations.getJumpletRevisionHistory(repoId)[1].getDescription());
		_operations.checkInNewJumpletVersion(jumplet("j1", "Fix"), "second version", new byte[] { 3 });
		assertEquals(2, _operations.getJumpletVersionHistory(repoId).length);
		// The new version starts its own revision count, so the latest revision drops from 2 back
		// to 1.
		assertEquals(1, _operations.getJumpletLatestRevision("j1"));
	}

	@Test
	public void revisionNamesFollowTheirRules() throws Exception {
		// "Root" maps to 0. A dotted name maps to its last part, so "1.2.5" gives 5. A null name
		// or one ending in a dot fails.
		assertEquals(0, _operations.computeRevisionFromRevisionName("Root"));
		assertEquals(5, _operations.computeRevisionFromRevisionName("1.2.5"));
		assertThrows(JumpRepositoryServiceException.class, () -> _operations.computeRevisionFromRevisionName(null));
		assertThrows(JumpRepositoryServiceException.class, () -> _operations.computeRevisionFromRevisionName("1.2."));
	}

	@Test
	public void repositoryIdIsTheLatestVersions() throws Exception {
		String first = _fixture.checkIn("j1", "Fix");
		_operations.checkInNewJumpletVersion(jumplet("j1", "Fix"), "second version", new byte[] { 2 });
		String latest = _operations.getJumpletRepositoryId("j1");
		// Every version gets its own repository id, and the lookup returns the newest one, which
		// stores version "2".
		assertNotEquals(first, latest);
		assertEquals("2", stored(latest).getVersion());
		// An unknown local id fails the lookup with SearchException as the cause.
		assertCause(SearchException.class, () -> _operations.getJumpletRepositoryId("none"));
	}

	@Test
	public void rankingAveragesTheVotes() throws Exception {
		String repoId = _fixture.checkIn("j1", "Fix");
		_operations.rankJumplet(repoId, 4);
		// rankJumplet returns the new average: votes 4 and 2 give (4 + 2) / 2 = 3.0. The stored
		// ranking and the vote count of 2 agree with it.
		assertEquals(3.0, _operations.rankJumplet(repoId, 2), 0);
		assertEquals(3.0, stored(repoId).getRanking(), 0);
		assertEquals(2, stored(repoId).getTotalVotes());
		// A vote of 6 is rejected with InvalidOperationException thrown directly, not wrapped.
		assertThrows(InvalidOperationException.class, () -> _operations.rankJumplet(repoId, 6));
	}

	@Test
	public void attachedJumpletIsFoundByItsIssue() throws Exception {
		String issueId = _fixture.report("Crash");
		String repoId = _fixture.checkIn("j1", "Fix");
		// Attaches one jumplet to one issue, where the admin operations attach a list. getIssues
		// reads the issue back through the jumplets operations.
		_operations.attachJumpletToIssue(repoId, issueId);
		assertEquals("Fix", _operations.searchJumpletByIssue(issueId)[0].getTitle());
		assertEquals("Crash", _operations.getIssues(new String[] { issueId })[0].getTitle());
		_operations.detachJumpletFromIssue(repoId, issueId);
		// After detaching, the issue lists no jumplets at all.
		assertEquals(0, _operations.searchJumpletByIssue(issueId).length);
		assertCause(InvalidItemIdException.class, () -> _operations.getJumplets(new String[] { "none" }));
	}

	@Test
	public void downloadsHoldTheRevisionAsked() throws Exception {
		// The two zips differ only in the source text, so reading src/Fix.java tells which
		// revision was downloaded.
		byte[] first = zip(folder("first", ""));
		_operations.checkInNewJumplet(jumplet("j1", "Fix"), "first", first);
		String repoId = _operations.getJumpletRepositoryId("j1");
		_operations.checkInNewJumpletRevision(stored(repoId), "second", zip(folder("second", "")), _operations.getJumpletRevisionHistory(repoId)[0].getHash());
		File cacheDir = _temp.newFolder();
		// Download by local id and revision number "1"; the overload that also takes the
		// repository id fetches revision "2".
		assertEquals("first", read(_operations.downloadJumpletToCache(cacheDir, "j1", "1"), "src/Fix.java"));
		assertEquals("second", read(_operations.downloadJumpletToCache(cacheDir, repoId, "j1", "2"), "src/Fix.java"));
		// downloadJumplet returns the exact bytes that were checked in.
		assertArrayEquals(first, _operations.downloadJumplet("j1", "1").getJumpletData().getJumpletByteArray());
		// The revision string is parsed as a number, so "one" fails with NumberFormatException as
		// the cause.
		assertCause(NumberFormatException.class, () -> _operations.downloadJumplet("j1", "one"));
	}

}
