// Stand-in for the repository server's HitItemProfile, which can't be had here: how well one item
// matched a search.
package com.solviza.coreserv.repository.search;

public class HitItemProfile {

	private String _itemId;
	private long _relevance;

	public HitItemProfile(String itemId, long relevance) {
		_itemId = itemId;
		_relevance = relevance;
	}

	public String getItemId() {
		return _itemId;
	}

	public long getRelevance() {
		return _relevance;
	}

}
