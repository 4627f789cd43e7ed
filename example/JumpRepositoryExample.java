// The README's example: a caller's part, with the in-memory servers of stubs/ handed in where a
// real caller hands in the remote services.
import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.memory.InMemoryApplicationServer;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;
import com.bralatro.jump.repository.core.admin.JumpRepositoryAdminOperations;
import com.bralatro.jump.repository.core.issues.JumpRepositoryIssuesOperations;
import com.bralatro.jump.repository.core.issues.JumpRepositoryIssuesUtils;
import com.bralatro.jump.repository.core.jumplets.JumpRepositoryJumpletsOperations;
import com.bralatro.jump.repository.core.jumplets.JumpRepositoryJumpletsUtils;
import com.bralatro.jump.repository.core.push.JumpRepositoryPushOperations;
import com.bralatro.jump.repository.core.search.JumpRepositorySearchOperations;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;
import com.bralatro.jump.repository.core.sharing.JumpRepositorySharingOperations;
import com.solviza.coreserv.repository.memory.InMemoryRepositoryServer;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.notification.NotificationChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Preferences;

@SuppressWarnings("deprecation")
public class JumpRepositoryExample {

	public static void main(String[] args) throws Exception {
		// Switches off log4j's root logger so the console shows only this example's own println
		// lines.
		Logger.getRootLogger().setLevel(Level.OFF);
		// Every operation handed this monitor prints its task name in brackets when it begins, so
		// the output shows which steps ran. done() prints nothing.
		IJumpCommonCoreProgressMonitor monitor = new IJumpCommonCoreProgressMonitor() {
			public void beginTask(String name, int totalWork) {
				System.out.println("  [" + name + "]");
			}

			public void done() {
			}
		};
		// One in-memory server backs every operations class, so what one class writes the others
		// read. The admin operations take the same server for both of their parameters.
		InMemoryRepositoryServer repository = new InMemoryRepositoryServer();
		JumpRepositoryJumpletsOperations jumplets = new JumpRepositoryJumpletsOperations(repository);
		JumpRepositoryIssuesOperations issues = new JumpRepositoryIssuesOperations(repository);
		JumpRepositoryAdminOperations admin = new JumpRepositoryAdminOperations(repository, repository);
		JumpRepositorySearchOperations search = new JumpRepositorySearchOperations(repository);
		JumpRepositoryPushOperations push = new JumpRepositoryPushOperations(repository);
		Preferences prefs = new Preferences();
		// The push test shows that the first call returns no items and stores its cleared and
		// checked times in prefs. That is why the later call lists only what changed in between.
		System.out.println("Push feed before any change: " + push.getPushFeed("acme", new ArrayList<NotificationChannel>(), "ann", prefs).size() + " items");

		// The folder holds a build.xml naming "bin" and one source. The jumplets test shows that a
		// cached copy of such a folder comes back with destdir rewritten to "antbin".
		File folder = Files.createTempDirectory("jumplet").toFile();
		FileUtils.writeStringToFile(new File(folder, "build.xml"), "<javac destdir=\"bin\"/>", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(folder, "src/Fix.java"), "class Fix {}", StandardCharsets.UTF_8);
		byte[] data = JumpRepositoryJumpletsUtils.zipTransformData("crash-fix", "1", folder.getPath());
		Jumplet jumplet = new Jumplet();
		jumplet.setLocalId("crash-fix");
		jumplet.setTitle("Crash fix");
		jumplet.setSynopsis("Fixes the crash on start");
		// checkInNewJumplet returns the new revision's hash, not the repository id. That hash is
		// what checkInNewJumpletRevision needs as the latest one.
		System.out.println("Checked in " + data.length + " zipped bytes, hash " + jumplets.checkInNewJumplet(jumplet, "first", data));
		// Looks the repository id up by local id. The jumplets test shows it names the latest
		// version.
		String jumpletRepoId = jumplets.getJumpletRepositoryId("crash-fix");

		Issue issue = JumpRepositoryIssuesUtils.createEmptyIssue();
		issue.setTitle("Crash on start");
		String issueRepoId = issues.addIssueToRepository(issue);
		// Attaching takes a list of jumplet repository ids. Afterwards searchJumpletByIssue lists
		// the one attached, so index 0 is this jumplet.
		admin.attachJumpletsToIssue(monitor, Arrays.asList(jumpletRepoId), issueRepoId);
		System.out.println("Issue " + issueRepoId + " lists " + jumplets.searchJumpletByIssue(issueRepoId)[0].getTitle());

		// Per the search test, "crash" is adjusted to "*crash*" and matches both the issue title
		// and the jumplet title, each with a percent match string.
		for (JumpRepositoryAbstractSearchResult result : search.basicSearch("crash", monitor))
			System.out.println("Found " + result.getTitle() + " (" + result.getPercentMatchString() + ")");

		// The returned folder is the cache folder plus "crash-fix" and the latest revision "1", as
		// in the jumplets test's j1/1 case. Listing it recursively prints every file that came
		// back.
		File cached = jumplets.downloadJumpletLatestRevisionToCache(Files.createTempDirectory("cache").toFile(), "crash-fix");
		for (File file : FileUtils.listFiles(cached, null, true))
			System.out.println("Cached " + file + ": " + FileUtils.readFileToString(file, StandardCharsets.UTF_8));

		// This second feed call should list the jumplet and the issue, each with the event types
		// recorded since the first call.
		for (JumpRepositoryAbstractSearchResult result : push.getPushFeed("acme", new ArrayList<NotificationChannel>(), "ann", prefs))
			System.out.println("Pushed " + result.getTitle() + " " + Arrays.toString(result.getPushEventTypes()));

		// The organization that addOrganization returns is made active before the sharing
		// operations are built on the same server, which they take three times.
		InMemoryApplicationServer applications = new InMemoryApplicationServer();
		applications.setActiveOrganization(applications.addOrganization("acme", "code-acme"));
		JumpRepositorySharingOperations sharing = new JumpRepositorySharingOperations(applications, applications, applications);
		// The added application should then appear when getApplications lists the active
		// organization's applications.
		sharing.addApplication(monitor, "Mail", "Acme");
		for (WireApplication application : sharing.getApplications(monitor))
			System.out.println("Application " + application.getName());
	}

}
