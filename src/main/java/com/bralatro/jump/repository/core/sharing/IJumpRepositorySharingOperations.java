package com.bralatro.jump.repository.core.sharing;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.exception.ApplicationServiceException;
import com.bralatro.application.exception.ApplicationSharingException;
import com.bralatro.application.exception.DuplicateEntityException;
import com.bralatro.application.exception.OrganizationSharingException;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;
import com.bralatro.organizational.remote.model.WireOrganization;

import java.util.Set;

/**
 * Contract for the application and organization sharing actions. Each method takes a progress
 * monitor as its first argument, and its checked exceptions tell the caller which service failures
 * can occur. Organizations are passed and returned as arrays, and sharing targets are identified
 * by each organization's id. getApplications returns one combined set: the active organization's
 * own applications plus the applications shared to it. addSharedOrganization returns the full list
 * of organizations shared to after the new one is added, not just the organization that was
 * created. completelyRemoveSharing revokes the sharing of every organization in the array.
 * shareApplicationAssets and unshareApplicationAssets act on one application id across several
 * organizations in a single request.
 */
public interface IJumpRepositorySharingOperations {

  /*
   * Add new application
   */
  void addApplication(IJumpCommonCoreProgressMonitor monitor,
                      String applicationName, String publisher)
    throws InternalException, InvalidItemIdException,
    SecurityException,
    ApplicationServiceException, DuplicateEntityException;

  /**
   * Return set of applications for both active organization and shared.
   * 
   * @param monitor progress monitor
   * @return applications of the active organization and those shared to it
   * @throws InternalException
   */
  Set<WireApplication> getApplications(IJumpCommonCoreProgressMonitor monitor)
    throws InternalException;

  
  /**
   * Completely stops sharing with processing organizations.
   *
   * @param orgs
   * @throws InternalException
   */
  void completelyRemoveSharing(IJumpCommonCoreProgressMonitor monitor,
                               WireOrganization[] orgs)
    throws InternalException, InvalidItemIdException, SecurityException, OrganizationSharingException, ApplicationServiceException;

  /**
   * Add new organization using shared code.
   */
  WireOrganization[] addSharedOrganization(IJumpCommonCoreProgressMonitor monitor,
                                           String code)
    throws InternalException, InvalidItemIdException, SecurityException, OrganizationSharingException, DuplicateEntityException;

  /*
   * Get list of applications shared by this BWM Service to another organization
   */
  WireApplication[]
  getApplicationsSharedToOrg(IJumpCommonCoreProgressMonitor monitor,
                             WireOrganization org)
    throws InternalException, InvalidItemIdException,
    SecurityException, OrganizationSharingException,
    DuplicateEntityException;

  /*
   * Get list of organizations BWM Service shared to
   */
  WireOrganization[]
  getShareOrganizations(IJumpCommonCoreProgressMonitor monitor)
    throws InternalException, InvalidItemIdException,
    SecurityException;

  /*
   * Get list of organizations that receive application
   */
  WireOrganization[]
  getShareOrganizationsForApp(IJumpCommonCoreProgressMonitor monitor,
                              String applicationId)
    throws InternalException, InvalidItemIdException,
    SecurityException, ApplicationSharingException;


  /**
   * Share application with organizations
   * @param orgs
   * @throws InternalException
   */
  void shareApplicationAssets(IJumpCommonCoreProgressMonitor monitor,
                              String applicationId,
                              WireOrganization[] orgs)
    throws InternalException,
    InvalidItemIdException, SecurityException, ApplicationSharingException;

  /**
   * Unshare application from organizations
   * @param orgs
   * @throws InternalException
   */
  void unshareApplicationAssets(IJumpCommonCoreProgressMonitor monitor,
                                String applicationId,
                                WireOrganization[] orgs)
    throws InternalException,
    InvalidItemIdException, SecurityException, ApplicationSharingException;
}
