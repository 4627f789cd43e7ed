// Stand-in for the repository server's RepoTreeNodeDTO, which can't be had here: one node of the
// repository's tree of items.
package com.solviza.coreserv.repository.model;

public class RepoTreeNodeDTO {

	private String _repositoryId;
	private String _name;

	public RepoTreeNodeDTO(String repositoryId, String name) {
		_repositoryId = repositoryId;
		_name = name;
	}

	public String getRepositoryId() {
		return _repositoryId;
	}

	public String getName() {
		return _name;
	}

}
