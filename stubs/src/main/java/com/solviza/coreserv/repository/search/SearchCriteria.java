// Stand-in for the repository server's SearchCriteria, which can't be had here: a field name and
// the expression that field must match.
package com.solviza.coreserv.repository.search;

public class SearchCriteria {

	private String _key;
	private String _searchExpression;

	public String getKey() {
		return _key;
	}

	public void setKey(String key) {
		_key = key;
	}

	public String getSearchExpression() {
		return _searchExpression;
	}

	public void setSearchExpression(String searchExpression) {
		_searchExpression = searchExpression;
	}

}
