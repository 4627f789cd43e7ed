// Stand-in for the application server's remote application sharing API, which can't be had here.
// It acts for the active organization.
package com.bralatro.application.service;

import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.exception.ApplicationSharingException;
import com.bralatro.application.exception.OrganizationSharingException;
import com.bralatro.organizational.remote.model.WireOrganization;

import java.util.Map;
import java.util.Set;

public interface ApplicationSharingService {

	public void createApplicationSharing(Set<String> organizationIds, String applicationId) throws ApplicationSharingException;

	public void revokeApplicationSharing(Set<String> organizationIds, String applicationId) throws ApplicationSharingException;

	public Set<WireApplication> getApplicationsSharedByMe(String organizationId) throws OrganizationSharingException;

	public Set<WireOrganization> getOrganizationsSharedTo(String applicationId) throws ApplicationSharingException;

	/**
	 * Each other organization with the applications it shares to the active one.
	 */
	public Map<WireOrganization, Set<WireApplication>> getApplicationsSharedToMe();

}
