// Stand-in for the repository server's SearchResults, which can't be had here.
package com.solviza.coreserv.repository.search;

import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;

public class SearchResults {

	private HitItemProfile[] _hitItemProfiles;
	private Jumplet[] _hitJumplets;
	private Issue[] _hitIssues;

	public SearchResults(HitItemProfile[] hitItemProfiles, Jumplet[] hitJumplets, Issue[] hitIssues) {
		_hitItemProfiles = hitItemProfiles;
		_hitJumplets = hitJumplets;
		_hitIssues = hitIssues;
	}

	public HitItemProfile[] getHitItemProfiles() {
		return _hitItemProfiles;
	}

	public Jumplet[] getHitJumplets() {
		return _hitJumplets;
	}

	public Issue[] getHitIssues() {
		return _hitIssues;
	}

}
