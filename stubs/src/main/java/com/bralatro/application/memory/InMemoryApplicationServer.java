// Stand-in for the application server, which can't be had here: the organizations it knows, their
// applications and what they share, kept in memory behind the three remote APIs. The services act
// for the active organization.
package com.bralatro.application.memory;

import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.exception.ApplicationSharingException;
import com.bralatro.application.exception.DuplicateEntityException;
import com.bralatro.application.exception.OrganizationSharingException;
import com.bralatro.application.service.ApplicationService;
import com.bralatro.application.service.ApplicationSharingService;
import com.bralatro.application.service.OrganizationSharingService;
import com.bralatro.organizational.remote.model.WireOrganization;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class InMemoryApplicationServer implements ApplicationService, ApplicationSharingService, OrganizationSharingService {

	private final Map<String, WireOrganization> _organizationsByCode = new HashMap<String, WireOrganization>();
	private final Map<WireOrganization, Set<WireApplication>> _applications = new LinkedHashMap<WireOrganization, Set<WireApplication>>();
	private final Map<WireOrganization, Set<WireOrganization>> _sharingTo = new HashMap<WireOrganization, Set<WireOrganization>>();
	// the organizations each application is shared to, by application id
	private final Map<String, Set<WireOrganization>> _sharedTo = new HashMap<String, Set<WireOrganization>>();
	private WireOrganization _active;
	private int _lastId;

	/**
	 * Makes an organization known, with the code that others share to it by.
	 */
	public WireOrganization addOrganization(String id, String sharingCode) {
		WireOrganization organization = new WireOrganization(id);
		_organizationsByCode.put(sharingCode, organization);
		_applications.put(organization, new LinkedHashSet<WireApplication>());
		_sharingTo.put(organization, new LinkedHashSet<WireOrganization>());
		return organization;
	}

	public void setActiveOrganization(WireOrganization organization) {
		_active = organization;
	}

	public void create(WireApplication application) throws DuplicateEntityException {
		for (WireApplication own : _applications.get(_active)) {
			if (own.getName().equals(application.getName()))
				throw new DuplicateEntityException("There is an application named " + application.getName());
		}
		application.setId("A" + (++_lastId));
		_applications.get(_active).add(application);
		_sharedTo.put(application.getId(), new LinkedHashSet<WireOrganization>());
	}

	public Set<WireApplication> getApplications() {
		return new LinkedHashSet<WireApplication>(_applications.get(_active));
	}

	public void createOrganizationSharing(String code) throws OrganizationSharingException, DuplicateEntityException {
		WireOrganization organization = _organizationsByCode.get(code);
		if (organization == null)
			throw new OrganizationSharingException("No organization has the code " + code);
		if (!_sharingTo.get(_active).add(organization))
			throw new DuplicateEntityException("Already sharing to " + organization.getId());
	}

	public Set<WireOrganization> getOrganizationsSharingTo() {
		return new LinkedHashSet<WireOrganization>(_sharingTo.get(_active));
	}

	public void revokeOrganizationSharing(String organizationId) throws OrganizationSharingException {
		WireOrganization organization = sharingTo(organizationId);
		if (organization == null)
			throw new OrganizationSharingException("Not sharing to " + organizationId);
		_sharingTo.get(_active).remove(organization);
		for (WireApplication application : _applications.get(_active))
			_sharedTo.get(application.getId()).remove(organization);
	}

	// one of the organizations that the active one shares to, or null
	private WireOrganization sharingTo(String organizationId) {
		for (WireOrganization organization : _sharingTo.get(_active)) {
			if (organization.getId().equals(organizationId))
				return organization;
		}
		return null;
	}

	public void createApplicationSharing(Set<String> organizationIds, String applicationId) throws ApplicationSharingException {
		Set<WireOrganization> sharedTo = sharedTo(applicationId);
		for (String organizationId : organizationIds) {
			WireOrganization organization = sharingTo(organizationId);
			if (organization == null)
				throw new ApplicationSharingException("Not sharing to " + organizationId);
			sharedTo.add(organization);
		}
	}

	public void revokeApplicationSharing(Set<String> organizationIds, String applicationId) throws ApplicationSharingException {
		sharedTo(applicationId).removeIf(organization -> organizationIds.contains(organization.getId()));
	}

	public Set<WireOrganization> getOrganizationsSharedTo(String applicationId) throws ApplicationSharingException {
		return new LinkedHashSet<WireOrganization>(sharedTo(applicationId));
	}

	// the organizations that one of the active organization's applications is shared to
	private Set<WireOrganization> sharedTo(String applicationId) throws ApplicationSharingException {
		for (WireApplication application : _applications.get(_active)) {
			if (application.getId().equals(applicationId))
				return _sharedTo.get(applicationId);
		}
		throw new ApplicationSharingException("No application " + applicationId);
	}

	public Set<WireApplication> getApplicationsSharedByMe(String organizationId) throws OrganizationSharingException {
		WireOrganization organization = sharingTo(organizationId);
		if (organization == null)
			throw new OrganizationSharingException("Not sharing to " + organizationId);
		return shared(_active, organization);
	}

	public Map<WireOrganization, Set<WireApplication>> getApplicationsSharedToMe() {
		Map<WireOrganization, Set<WireApplication>> sharedToMe = new LinkedHashMap<WireOrganization, Set<WireApplication>>();
		for (WireOrganization owner : _applications.keySet()) {
			Set<WireApplication> shared = shared(owner, _active);
			if (owner != _active && !shared.isEmpty())
				sharedToMe.put(owner, shared);
		}
		return sharedToMe;
	}

	private Set<WireApplication> shared(WireOrganization owner, WireOrganization to) {
		Set<WireApplication> shared = new LinkedHashSet<WireApplication>();
		for (WireApplication application : _applications.get(owner)) {
			if (_sharedTo.get(application.getId()).contains(to))
				shared.add(application);
		}
		return shared;
	}

}
