// Stand-in for the application server's remote application API, which can't be had here. It acts
// for the active organization.
package com.bralatro.application.service;

import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.exception.DuplicateEntityException;

import java.util.Set;

public interface ApplicationService {

	public void create(WireApplication application) throws DuplicateEntityException;

	/**
	 * The active organization's own applications.
	 */
	public Set<WireApplication> getApplications();

}
