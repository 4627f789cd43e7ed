// Stand-in for the application server's remote organization sharing API, which can't be had here.
// It acts for the active organization.
package com.bralatro.application.service;

import com.bralatro.application.exception.DuplicateEntityException;
import com.bralatro.application.exception.OrganizationSharingException;
import com.bralatro.organizational.remote.model.WireOrganization;

import java.util.Set;

public interface OrganizationSharingService {

	/**
	 * Shares to the organization whose sharing code this is.
	 */
	public void createOrganizationSharing(String code) throws OrganizationSharingException, DuplicateEntityException;

	public Set<WireOrganization> getOrganizationsSharingTo();

	/**
	 * Stops sharing to the organization, together with the applications shared to it.
	 */
	public void revokeOrganizationSharing(String organizationId) throws OrganizationSharingException;

}
