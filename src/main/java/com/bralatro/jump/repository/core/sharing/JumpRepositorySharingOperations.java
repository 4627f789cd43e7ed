/*
 * Wraps three injected services (application, application sharing, organization sharing) as
 * monitor-reporting calls. Each method begins a task on the given monitor with -1 as its second
 * argument, makes one or two service calls, then calls done. Organization arrays are reduced to id
 * sets before sharing calls, and service result sets are copied into arrays for callers.
 * getApplications merges the active organization's applications with those shared to it and drops
 * security failures, while addSharedOrganization calls getShareOrganizations after creating the
 * sharing.
 */
package com.bralatro.jump.repository.core.sharing;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.InvalidItemIdException;
import com.solviza.coreserv.repository.exception.SecurityException;
import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.dto.WireApplicationComparatorByName;
import com.bralatro.application.exception.ApplicationServiceException;
import com.bralatro.application.exception.ApplicationSharingException;
import com.bralatro.application.exception.DuplicateEntityException;
import com.bralatro.application.exception.OrganizationSharingException;
import com.bralatro.application.service.ApplicationService;
import com.bralatro.application.service.ApplicationSharingService;
import com.bralatro.application.service.OrganizationSharingService;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;
import com.bralatro.organizational.remote.model.WireOrganization;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Operates on application sharing.
 */
public class JumpRepositorySharingOperations implements IJumpRepositorySharingOperations {

  public static final Logger LOGGER = Logger.getLogger(JumpRepositorySharingOperations.class);

  /**
   * Set only in the constructor and never null-checked, so a null service surfaces as a
   * NullPointerException on the first call that uses it.
   */
  private ApplicationService _appService;
  private ApplicationSharingService _appSharingService;
  private OrganizationSharingService _orgSharingService;

  /**
   * Initialize sharing operations with the given services
   *
   * @param appService channel to application management
   * @param appSharingService channel to application sharing
   * @param orgSharingService channel to organization sharing
   */
  public JumpRepositorySharingOperations(ApplicationService appService,
                                         ApplicationSharingService appSharingService,
                                         OrganizationSharingService orgSharingService)  {
    super();
    this._appService = appService;
    this._appSharingService = appSharingService;
    this._orgSharingService = orgSharingService;
  }


  public void addApplication(IJumpCommonCoreProgressMonitor monitor,
                             String applicationName,
                             String publisher)
    throws InternalException, InvalidItemIdException,
    SecurityException, ApplicationServiceException, DuplicateEntityException
  {

    monitor.beginTask(("Adding a new application..."),-1);
    WireApplication app = new WireApplication();
    app.setName(applicationName);
    app.setPublisher(publisher);

    // If create throws, the exception propagates and monitor.done() below is not reached.
    _appService.create(app);
    monitor.done();
  }

  /**
   * Use TreeSet in order to make sure that repetitions do not creep into view
   *
   * @param monitor progress monitor
   * @return tree of applications with duplications removed
   * @throws InternalException
   */
  public Set<WireApplication> getApplications(IJumpCommonCoreProgressMonitor monitor)
    throws InternalException {
    monitor.beginTask(("Getting applications ..."),-1);

    // The set keeps one entry per name as judged by the comparator, and add never replaces an
    // existing element. So if the organization owns "Billing" and another organization shares a
    // different "Billing", the owned one is kept and the shared one is dropped.
    Set<WireApplication> applications = new TreeSet<WireApplication>(new WireApplicationComparatorByName());
    Throwable failure = null;
    try {
      Set<WireApplication> regularApps = _appService.getApplications();
      if (regularApps != null) {
        applications.addAll(regularApps);
      }
    } catch (Throwable e) {
      // Security or access-denied failures are ignored, so a caller without rights gets an empty
      // or partial set instead of an error.
      if (!JumpRepositorySharingUtils.isSecurityException(e)) {
        failure = e;
      }
    }
    // Shared applications are fetched only when the first call succeeded or failed for security
    // reasons; any other failure skips this step.
    if (failure == null) {
      try {
        Map<WireOrganization, Set<WireApplication>> applicationsSharedToMe = _appSharingService.getApplicationsSharedToMe();
        if (applicationsSharedToMe != null && !applicationsSharedToMe.isEmpty()) {
          // Only the application sets are merged; which organization shared each one is discarded.
          for(WireOrganization org : applicationsSharedToMe.keySet()) {
            Set<WireApplication> apps = applicationsSharedToMe.get(org);
            if (apps != null) {
              applications.addAll(apps);
            }
          }
        }
      } catch (Throwable e) {
        if (!JumpRepositorySharingUtils.isSecurityException(e)) {
          failure = e;
        }
      }
    }
    // Called before the rethrow, so the monitor is finished on failure as well as success.
    monitor.done();
    if (failure != null) {
      // Any non-security Throwable from either call, Errors included, reaches the caller as an
      // InternalException wrapping the original.
      throw new InternalException(failure);
    }
    return applications;
  }

  public void completelyRemoveSharing(IJumpCommonCoreProgressMonitor monitor, WireOrganization[] orgs)
    throws InternalException, InvalidItemIdException,
    SecurityException, OrganizationSharingException, ApplicationServiceException {

    monitor.beginTask(("Completely removing sharing ..."),-1);
    // Revocations run one at a time; if one throws, organizations earlier in the array stay
    // revoked and later ones are untouched. A null array throws a NullPointerException.
    for(WireOrganization org : orgs) {
      _orgSharingService.revokeOrganizationSharing(org.getId());
    }
    monitor.done();
  }

  public WireOrganization[]
          addSharedOrganization(IJumpCommonCoreProgressMonitor monitor, String code)
    throws InternalException, InvalidItemIdException,
    SecurityException, OrganizationSharingException, DuplicateEntityException {

    monitor.beginTask(("Add new organization ..."),-1);
    _orgSharingService.createOrganizationSharing(code);
    // This nested call begins and finishes its own task on the same monitor, so done() is reached
    // twice on success. The returned list includes the organization just added when the service
    // reports it.
    WireOrganization[] orgs = getShareOrganizations(monitor);
    monitor.done();
    return orgs;
  }

  public WireApplication[] getApplicationsSharedToOrg(IJumpCommonCoreProgressMonitor monitor,
                                                      WireOrganization org)
    throws InternalException,
    InvalidItemIdException, SecurityException,
    OrganizationSharingException, DuplicateEntityException {

    monitor.beginTask(("Getting list of applications ..."),-1);
    // The result is iterated without a null check, and the returned array follows the set's
    // iteration order.
    Set<WireApplication>  apps = _appSharingService.getApplicationsSharedByMe(org.getId());
    List<WireApplication> appsList = new ArrayList<WireApplication>();
    for(WireApplication app : apps) {
      appsList.add(app);
    }
    monitor.done();
    return appsList.toArray(new WireApplication[0]);
  }

  public WireOrganization[] getShareOrganizations(IJumpCommonCoreProgressMonitor monitor)
    throws InternalException, InvalidItemIdException,
    SecurityException {
    monitor.beginTask(("Getting shared organizations ..."),-1);
    List<WireOrganization> orgs = new ArrayList<WireOrganization>();
    // Copied element by element into a list so an array can be returned; its order is whatever the
    // service set yields.
    Set<WireOrganization> wireOrgs = _orgSharingService.getOrganizationsSharingTo();
    for(WireOrganization org : wireOrgs) {
      orgs.add(org);
    }
    monitor.done();
    return orgs.toArray(new WireOrganization[0]);
  }
    

  public WireOrganization[] getShareOrganizationsForApp(IJumpCommonCoreProgressMonitor monitor, String applicationId)
          throws InternalException, InvalidItemIdException,
          SecurityException, ApplicationSharingException {
    monitor.beginTask(("Getting shared organizations ..."),-1);
    List<WireOrganization> orgs = new ArrayList<WireOrganization>();
    // Same copy-to-array pattern as above, but the organizations come from the sharing of one
    // application rather than from organization sharing.
    Set<WireOrganization> wireOrgs = _appSharingService.getOrganizationsSharedTo(applicationId);
    for(WireOrganization org : wireOrgs) {
      orgs.add(org);
    }
    monitor.done();
    return orgs.toArray(new WireOrganization[0]);
  }


  /**
   * Share application with organizations
   * @param orgs
   * @throws InternalException
   */
  public void shareApplicationAssets(IJumpCommonCoreProgressMonitor monitor,
                                     String applicationId,
                                     WireOrganization[] orgs)
    throws InternalException,
    InvalidItemIdException, SecurityException, ApplicationSharingException{
    monitor.beginTask(("Sharing application issues and jumplets ..."),-1);
    // Two organizations with the same id collapse into one entry, and array order is not kept. An
    // empty array still calls the service, passing it an empty set.
    Set<String> ids = new HashSet<String>();
    for(WireOrganization org : orgs) {
      ids.add(org.getId());
    }
    _appSharingService.createApplicationSharing(ids, applicationId);
    monitor.done();
  }

  /**
   * Unshare application from organizations
   * @param orgs
   * @throws InternalException
   */
  public void unshareApplicationAssets(IJumpCommonCoreProgressMonitor monitor,
                                       String applicationId,
                                       WireOrganization[] orgs)
    throws InternalException,
    InvalidItemIdException, SecurityException, ApplicationSharingException{
    monitor.beginTask(("Unsharing application issues and jumplets ..."),-1);
    Set<String> ids = new HashSet<String>();
    for(WireOrganization org : orgs) {
      ids.add(org.getId());
    }
    // Receives the same deduplicated id set built as in shareApplicationAssets; a service
    // exception propagates and skips done().
    _appSharingService.revokeApplicationSharing(ids, applicationId);
    monitor.done();
  }
}
