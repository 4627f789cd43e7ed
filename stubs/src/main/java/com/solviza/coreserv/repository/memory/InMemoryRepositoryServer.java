// Stand-in for the repository server, which can't be had here: one in-memory store behind the four
// remote APIs that the operations classes call. Repository ids come from a counter, a revision's
// hash is a name-based UUID of its bytes, and a device id names a device's model.
package com.solviza.coreserv.repository.memory;

import com.solviza.coreserv.repository.browser.IBrowserService;
import com.solviza.coreserv.repository.exception.EmptyFieldException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.InvalidOperationException;
import com.solviza.coreserv.repository.exception.NullItemException;
import com.solviza.coreserv.repository.exception.RevisionConflictException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.solviza.coreserv.repository.model.ApplicationProfile;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.JumpDeviceRelationship;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.model.JumpletContainer;
import com.solviza.coreserv.repository.model.JumpletData;
import com.solviza.coreserv.repository.model.JumpletRevisions;
import com.solviza.coreserv.repository.model.RepoTreeNodeDTO;
import com.solviza.coreserv.repository.model.Revision;
import com.solviza.coreserv.repository.notification.NotificationRequest;
import com.solviza.coreserv.repository.notification.NotificationResults;
import com.solviza.coreserv.repository.notification.NotificationService;
import com.solviza.coreserv.repository.observers.RepositoryEvent;
import com.solviza.coreserv.repository.search.HitItemProfile;
import com.solviza.coreserv.repository.search.SearchCriteria;
import com.solviza.coreserv.repository.search.SearchResults;
import com.solviza.coreserv.repository.service.JumpRepositoryAdminService;
import com.solviza.coreserv.repository.service.JumpRepositoryService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class InMemoryRepositoryServer implements JumpRepositoryService, JumpRepositoryAdminService, IBrowserService, NotificationService {

	private final Map<String, Issue> _issues = new LinkedHashMap<String, Issue>();
	// every version of every jumplet by repository id, oldest first
	private final Map<String, Jumplet> _jumplets = new LinkedHashMap<String, Jumplet>();
	private final Map<String, List<Revision>> _revisions = new HashMap<String, List<Revision>>();
	private final Map<String, List<JumpletData>> _data = new HashMap<String, List<JumpletData>>();
	// keyed as search results name items: an issue by its repository id, a jumplet by its local id
	private final Map<String, List<RepositoryEvent>> _events = new HashMap<String, List<RepositoryEvent>>();
	// the last state of each deleted item, keyed as _events, for the push feed
	private final Map<String, Object> _deleted = new LinkedHashMap<String, Object>();
	private int _lastId;

	public Issue[] getPluginIssues(String referenceDeviceId, String targetDeviceId, String companyId, ApplicationProfile application) {
		List<Issue> found = new ArrayList<Issue>();
		for (Issue issue : _issues.values()) {
			if (issue.isJumpPlugin() && Objects.equals(companyId, issue.getCompany())
					&& Objects.equals(application.getPublisher(), issue.getApplicationPublisher())
					&& Objects.equals(application.getApplicationName(), issue.getApplicationName())
					&& relatesDevices(issue, referenceDeviceId, targetDeviceId))
				found.add(issue);
		}
		return found.toArray(new Issue[0]);
	}

	private static boolean relatesDevices(Issue issue, String referenceDeviceId, String targetDeviceId) {
		if (issue.getJumpDevices() != null) {
			for (JumpDeviceRelationship devices : issue.getJumpDevices()) {
				if (Objects.equals(referenceDeviceId, devices.getReferenceModel()) && Objects.equals(targetDeviceId, devices.getTargetModel()))
					return true;
			}
		}
		return false;
	}

	public Issue[] getIssues(String[] issueRepoIds, String companyId, String userName) throws InvalidItemIdException {
		Issue[] issues = new Issue[issueRepoIds.length];
		for (int i = 0; i < issues.length; i++)
			issues[i] = get(_issues, issueRepoIds[i]);
		return issues;
	}

	public Jumplet[] getJumplets(String[] jumpletRepoIds, String companyId, String userName) throws InvalidItemIdException {
		Jumplet[] jumplets = new Jumplet[jumpletRepoIds.length];
		for (int i = 0; i < jumplets.length; i++)
			jumplets[i] = get(_jumplets, jumpletRepoIds[i]);
		return jumplets;
	}

	public String reportIssue(Issue issue) throws NullItemException, EmptyFieldException {
		if (issue == null)
			throw new NullItemException("No issue");
		checkTitle(issue.getTitle());
		issue.setRepositoryId("R" + (++_lastId));
		issue.setCreationDate(new Date());
		_issues.put(issue.getRepositoryId(), issue);
		record(issue.getRepositoryId(), "CREATE");
		return issue.getRepositoryId();
	}

	public void updateIssue(Issue issue) throws NullItemException, EmptyFieldException, InvalidItemIdException {
		if (issue == null)
			throw new NullItemException("No issue");
		checkTitle(issue.getTitle());
		get(_issues, issue.getRepositoryId());
		_issues.put(issue.getRepositoryId(), issue);
		record(issue.getRepositoryId(), "UPDATE");
	}

	public String checkinAddCommit(Jumplet jumplet, byte[] jumpletData, String description) throws NullItemException, EmptyFieldException,
			InvalidOperationException {
		check(jumplet, jumpletData);
		if (!versions(jumplet.getLocalId()).isEmpty())
			throw new InvalidOperationException("Jumplet " + jumplet.getLocalId() + " is already in the repository");
		return commit(jumplet, "R" + (++_lastId), "1", jumpletData, description, "CREATE");
	}

	public String checkinBranch(Jumplet jumplet, byte[] jumpletData, String description) throws NullItemException, EmptyFieldException,
			InvalidItemIdException {
		check(jumplet, jumpletData);
		String version = String.valueOf(Integer.parseInt(latest(jumplet.getLocalId()).getVersion()) + 1);
		return commit(jumplet, "R" + (++_lastId), version, jumpletData, description, "UPDATE");
	}

	public String checkinCommit(Jumplet jumplet, byte[] jumpletData, String description, String originalHash) throws NullItemException,
			EmptyFieldException, InvalidItemIdException, RevisionConflictException {
		check(jumplet, jumpletData);
		Jumplet stored = get(_jumplets, jumplet.getRepositoryId());
		List<Revision> revisions = _revisions.get(stored.getRepositoryId());
		if (!revisions.get(revisions.size() - 1).getHash().equals(originalHash))
			throw new RevisionConflictException("Revision " + revisions.size() + " of " + stored.getRepositoryId() + " has another hash");
		return commit(jumplet, stored.getRepositoryId(), stored.getVersion(), jumpletData, description, "UPDATE");
	}

	public JumpletRevisions[] checkinAddCommitReturningVersionHistory(Jumplet jumplet, byte[] jumpletData, String description)
			throws NullItemException, EmptyFieldException, InvalidOperationException {
		checkinAddCommit(jumplet, jumpletData, description);
		return versionHistory(jumplet.getLocalId());
	}

	public JumpletRevisions[] checkinBranchReturningVersionHistory(Jumplet jumplet, byte[] jumpletData, String description)
			throws NullItemException, EmptyFieldException, InvalidItemIdException {
		checkinBranch(jumplet, jumpletData, description);
		return versionHistory(jumplet.getLocalId());
	}

	public JumpletRevisions[] checkinCommitReturningVersionHistory(Jumplet jumplet, byte[] jumpletData, String description, String originalHash)
			throws NullItemException, EmptyFieldException, InvalidItemIdException, RevisionConflictException {
		checkinCommit(jumplet, jumpletData, description, originalHash);
		return versionHistory(jumplet.getLocalId());
	}

	private static void check(Jumplet jumplet, byte[] jumpletData) throws NullItemException, EmptyFieldException {
		if (jumplet == null || jumpletData == null)
			throw new NullItemException("No jumplet or no data");
		checkTitle(jumplet.getTitle());
	}

	private static void checkTitle(String title) throws EmptyFieldException {
		if (title == null || title.trim().length() == 0)
			throw new EmptyFieldException("The title is empty");
	}

	// Stores a copy, as a remote server would, so the caller's jumplet stays as it was.
	private String commit(Jumplet jumplet, String repoId, String version, byte[] jumpletData, String description, String eventType) {
		Jumplet stored = new Jumplet();
		try {
			for (Field field : Jumplet.class.getDeclaredFields()) {
				field.setAccessible(true);
				field.set(stored, field.get(jumplet));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String hash = UUID.nameUUIDFromBytes(jumpletData).toString();
		List<Revision> revisions = _revisions.computeIfAbsent(repoId, id -> new ArrayList<Revision>());
		revisions.add(new Revision(hash, description));
		_data.computeIfAbsent(repoId, id -> new ArrayList<JumpletData>()).add(new JumpletData(jumpletData));
		stored.setRepositoryId(repoId);
		stored.setVersion(version);
		stored.setRevision(revisions.size());
		stored.setModificationDate(new Date());
		_jumplets.put(repoId, stored);
		record(stored.getLocalId(), eventType);
		return hash;
	}

	private void record(String id, String eventType) {
		_events.computeIfAbsent(id, key -> new ArrayList<RepositoryEvent>()).add(new RepositoryEvent(eventType, new Date()));
	}

	private JumpletRevisions[] versionHistory(String jumpletId) {
		List<JumpletRevisions> history = new ArrayList<JumpletRevisions>();
		for (Jumplet version : versions(jumpletId))
			history.add(new JumpletRevisions(version, _revisions.get(version.getRepositoryId()).toArray(new Revision[0])));
		return history.toArray(new JumpletRevisions[0]);
	}

	private List<Jumplet> versions(String jumpletId) {
		List<Jumplet> versions = new ArrayList<Jumplet>();
		for (Jumplet jumplet : _jumplets.values()) {
			if (Objects.equals(jumpletId, jumplet.getLocalId()))
				versions.add(jumplet);
		}
		return versions;
	}

	private Jumplet latest(String jumpletId) throws InvalidItemIdException {
		List<Jumplet> versions = versions(jumpletId);
		if (versions.isEmpty())
			throw new InvalidItemIdException("No jumplet " + jumpletId);
		return versions.get(versions.size() - 1);
	}

	private static <T> T get(Map<String, T> items, String repoId) throws InvalidItemIdException {
		T item = items.get(repoId);
		if (item == null)
			throw new InvalidItemIdException("No item " + repoId);
		return item;
	}

	public int getJumpletLatestVersion(String jumpletId) throws InvalidItemIdException {
		return Integer.parseInt(latest(jumpletId).getVersion());
	}

	public Revision[] getJumpletRevisionHistory(String jumpletRepoId) throws InvalidItemIdException {
		return get(_revisions, jumpletRepoId).toArray(new Revision[0]);
	}

	public Jumplet[] getJumpletVersionHistory(String jumpletRepoId) throws InvalidItemIdException {
		return versions(get(_jumplets, jumpletRepoId).getLocalId()).toArray(new Jumplet[0]);
	}

	public String getLatestRevisionNameByItemId(int type, String jumpletId) throws InvalidItemIdException {
		Jumplet latest = latest(jumpletId);
		return latest.getVersion() + "." + latest.getRevision();
	}

	public String getItemRepositoryId(int type, String jumpletId) throws SearchException {
		try {
			return latest(jumpletId).getRepositoryId();
		} catch (InvalidItemIdException e) {
			throw new SearchException(e.getMessage());
		}
	}

	public double rankJumplet(String jumpletRepoId, int rank) throws InvalidItemIdException, InvalidOperationException {
		Jumplet jumplet = get(_jumplets, jumpletRepoId);
		if (rank < 1 || rank > 5)
			throw new InvalidOperationException("A rank is from 1 to 5, not " + rank);
		int votes = jumplet.getTotalVotes();
		jumplet.setRanking((jumplet.getRanking() * votes + rank) / (votes + 1));
		jumplet.setTotalVotes(votes + 1);
		return jumplet.getRanking();
	}

	public Jumplet[] searchJumpletByIssue(String issueRepositoryId) throws InvalidItemIdException {
		get(_issues, issueRepositoryId);
		List<Jumplet> found = new ArrayList<Jumplet>();
		for (Jumplet jumplet : _jumplets.values()) {
			if (Arrays.asList(jumplet.getRelatedIssueIds()).contains(issueRepositoryId))
				found.add(jumplet);
		}
		return found.toArray(new Jumplet[0]);
	}

	public JumpletData getJumpletDataFromRevision(String jumpletRepoId, int revision) throws InvalidItemIdException {
		List<JumpletData> data = get(_data, jumpletRepoId);
		if (revision < 1 || revision > data.size())
			throw new InvalidItemIdException("No revision " + revision + " of " + jumpletRepoId);
		return data.get(revision - 1);
	}

	/**
	 * The revision of the jumplet's latest version.
	 */
	public JumpletContainer getJumpletContainer(String jumpletId, int type, int revision) throws InvalidItemIdException {
		return new JumpletContainer(getJumpletDataFromRevision(latest(jumpletId).getRepositoryId(), revision));
	}

	public void attachIssuesToJumplet(String jumpletRepoId, String[] issueRepoIds) throws InvalidItemIdException {
		relate(jumpletRepoId, issueRepoIds, true);
	}

	public void detachIssuesFromJumplet(String jumpletRepoId, String[] issueRepoIds) throws InvalidItemIdException {
		relate(jumpletRepoId, issueRepoIds, false);
	}

	private void relate(String jumpletRepoId, String[] issueRepoIds, boolean attach) throws InvalidItemIdException {
		Jumplet jumplet = get(_jumplets, jumpletRepoId);
		getIssues(issueRepoIds, null, null);
		Set<String> related = new LinkedHashSet<String>(Arrays.asList(jumplet.getRelatedIssueIds()));
		if (attach)
			related.addAll(Arrays.asList(issueRepoIds));
		else
			related.removeAll(Arrays.asList(issueRepoIds));
		jumplet.setRelatedIssueIds(related.toArray(new String[0]));
	}

	public void attachJumpletsToIssue(List<String> jumpletRepoIds, String issueRepoId) throws InvalidItemIdException {
		for (String jumpletRepoId : jumpletRepoIds)
			relate(jumpletRepoId, new String[] { issueRepoId }, true);
	}

	public void detachJumpletsFromIssues(Map<String, List<String>> jumpletRepoIdToIssueRepoIds) throws InvalidItemIdException {
		for (Map.Entry<String, List<String>> entry : jumpletRepoIdToIssueRepoIds.entrySet())
			relate(entry.getKey(), entry.getValue().toArray(new String[0]), false);
	}

	/**
	 * Matches the query against each item's title, synopsis and description.
	 */
	public SearchResults basicSearch(int scope, int max, String query) throws SearchException {
		List<SearchCriteria> criteria = new ArrayList<SearchCriteria>();
		for (String field : new String[] { "title", "synopsis", "description" }) {
			SearchCriteria criterion = new SearchCriteria();
			criterion.setKey(field);
			criterion.setSearchExpression(query);
			criteria.add(criterion);
		}
		return search(scope, max, criteria.toArray(new SearchCriteria[0]), 1);
	}

	/**
	 * Each criterion's key names a field, read through its getter; every criterion must match.
	 */
	public SearchResults advancedSearch(int scope, int max, SearchCriteria[] criteria) throws SearchException {
		return search(scope, max, criteria, criteria.length);
	}

	// An item is a hit when at least the needed number of criteria match; its relevance is the
	// number that match. Scope is a bit set: 1 issues, 2 jumplets.
	private SearchResults search(int scope, int max, SearchCriteria[] criteria, int needed) throws SearchException {
		List<Object> items = new ArrayList<Object>();
		if ((scope & 1) != 0)
			items.addAll(_issues.values());
		if ((scope & 2) != 0)
			items.addAll(_jumplets.values());
		Hits hits = new Hits();
		for (Object item : items) {
			if (max != -1 && hits._profiles.size() >= max)
				break;
			int matched = 0;
			for (SearchCriteria criterion : criteria) {
				if (matches(field(item, criterion.getKey()), criterion.getSearchExpression()))
					matched++;
			}
			if (matched > 0 && matched >= needed)
				hits.add(item, matched);
		}
		return new SearchResults(hits.profiles(), hits._jumplets.toArray(new Jumplet[0]), hits._issues.toArray(new Issue[0]));
	}

	private static String field(Object item, String name) throws SearchException {
		try {
			Object value = item.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(item);
			return value == null ? null : value.toString();
		} catch (ReflectiveOperationException e) {
			throw new SearchException("No field " + name);
		}
	}

	// '*' stands for any text, and case is ignored.
	private static boolean matches(String value, String expression) {
		if (value == null || expression == null)
			return false;
		String regex = Arrays.stream(expression.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
	}

	public void deleteJumplets(String[] jumpletRepoIds) throws InvalidItemIdException {
		getJumplets(jumpletRepoIds, null, null);
		for (String repoId : jumpletRepoIds) {
			Jumplet jumplet = _jumplets.remove(repoId);
			_deleted.put(jumplet.getLocalId(), jumplet);
			record(jumplet.getLocalId(), "DELETE");
			_revisions.remove(repoId);
			_data.remove(repoId);
		}
	}

	public void deleteIssue(String[] issueRepoIds, boolean deleteAllJumpletsAttachedOnlyToDeletedIssues) throws InvalidItemIdException {
		getIssues(issueRepoIds, null, null);
		List<String> deleted = Arrays.asList(issueRepoIds);
		List<String> orphans = new ArrayList<String>();
		for (Jumplet jumplet : _jumplets.values()) {
			List<String> related = new ArrayList<String>(Arrays.asList(jumplet.getRelatedIssueIds()));
			if (related.removeAll(deleted) && related.isEmpty())
				orphans.add(jumplet.getRepositoryId());
			jumplet.setRelatedIssueIds(related.toArray(new String[0]));
		}
		for (String repoId : issueRepoIds) {
			_deleted.put(repoId, _issues.remove(repoId));
			record(repoId, "DELETE");
		}
		if (deleteAllJumpletsAttachedOnlyToDeletedIssues)
			deleteJumplets(orphans.toArray(new String[0]));
	}

	public RepoTreeNodeDTO[] getRepoTreeNodes() {
		List<RepoTreeNodeDTO> nodes = new ArrayList<RepoTreeNodeDTO>();
		for (Issue issue : _issues.values())
			nodes.add(new RepoTreeNodeDTO(issue.getRepositoryId(), issue.getTitle()));
		for (Jumplet jumplet : _jumplets.values())
			nodes.add(new RepoTreeNodeDTO(jumplet.getRepositoryId(), jumplet.getTitle()));
		return nodes.toArray(new RepoTreeNodeDTO[0]);
	}

	/**
	 * The items with events at or after the request's date, deleted ones too; a jumplet shows as its
	 * latest version, or its last deleted one when none is left.
	 */
	public NotificationResults getNotificationResults(NotificationRequest request) {
		Map<String, List<RepositoryEvent>> eventMap = new HashMap<String, List<RepositoryEvent>>();
		for (Map.Entry<String, List<RepositoryEvent>> entry : _events.entrySet()) {
			for (RepositoryEvent event : entry.getValue()) {
				if (!event.getDate().before(request.getDate()))
					eventMap.computeIfAbsent(entry.getKey(), id -> new ArrayList<RepositoryEvent>()).add(event);
			}
		}
		Map<String, Object> items = new LinkedHashMap<String, Object>(_deleted);
		items.putAll(_issues);
		for (Jumplet jumplet : _jumplets.values())
			items.put(jumplet.getLocalId(), jumplet);
		Hits hits = new Hits();
		for (Map.Entry<String, Object> item : items.entrySet()) {
			if (eventMap.containsKey(item.getKey()))
				hits.add(item.getValue(), eventMap.get(item.getKey()).size());
		}
		return new NotificationResults(hits.profiles(), hits._jumplets.toArray(new Jumplet[0]), hits._issues.toArray(new Issue[0]), eventMap,
				new Date());
	}

	// The hits of a search or a notification request, each with its repository id and relevance.
	private static class Hits {
		private final List<HitItemProfile> _profiles = new ArrayList<HitItemProfile>();
		private final List<Issue> _issues = new ArrayList<Issue>();
		private final List<Jumplet> _jumplets = new ArrayList<Jumplet>();

		private void add(Object item, long relevance) {
			String repositoryId;
			if (item instanceof Issue) {
				_issues.add((Issue) item);
				repositoryId = ((Issue) item).getRepositoryId();
			} else {
				_jumplets.add((Jumplet) item);
				repositoryId = ((Jumplet) item).getRepositoryId();
			}
			_profiles.add(new HitItemProfile(repositoryId, relevance));
		}

		private HitItemProfile[] profiles() {
			return _profiles.toArray(new HitItemProfile[0]);
		}
	}

}
