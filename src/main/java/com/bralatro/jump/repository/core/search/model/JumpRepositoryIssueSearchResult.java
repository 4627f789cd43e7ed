/*
 * Adapts a repository issue to the common search result. Most accessors pass straight through to
 * the wrapped issue, and the relevance given at construction is kept. Fields an issue lacks get
 * fixed values: no source, no certification and an empty version.
 */
package com.bralatro.jump.repository.core.search.model;

import com.solviza.coreserv.repository.model.ApplicationProfile;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.JumpDeviceRelationship;
import com.bralatro.jump.common.core.utils.JumpCommonCoreValidationUtils;

import java.util.Date;

public class JumpRepositoryIssueSearchResult extends JumpRepositoryAbstractSearchResult
{
    private Issue issue;
    /**
     * Raw relevance from the matching hit profile, 0 when none matched; the percent match is
     * stored separately in the base class.
     */
    private long _relevance;

    public JumpRepositoryIssueSearchResult(Issue issue, long relevance)
    {
        this.issue = issue;
        _relevance = relevance;
    }

    public long getRelevance()
    {
        return _relevance;
    }

    @Override
    public String getApplication()
    {
        // Issues not marked application specific show no application at all.
        if (!issue.isApplicationSpecific())
            return "";
        
        StringBuilder sb = new StringBuilder();
        ApplicationProfile ap = new ApplicationProfile(issue.getApplicationPublisher(), issue.getApplicationName());
        // Only a non-empty application name produces output, giving "App [Pub]", or "App" when the
        // publisher is empty; a missing name yields "" even when a publisher is set.
        if ((ap.getApplicationName() != null) && !"".equals(ap.getApplicationName()))
        {
            sb.append(ap.getApplicationName());
            if (!JumpCommonCoreValidationUtils.isEmpty(ap.getPublisher()))
                sb.append(" [").append(ap.getPublisher()).append("]");
            sb.append(", ");
        }
        // Removes the trailing ", " left above, e.g. "App [Pub]".
        if (sb.lastIndexOf(",") > 0)
            sb.setLength(sb.lastIndexOf(","));

        return sb.toString();
    }

    @Override
    public String getCompany()
    {
        return issue.getCompany();
    }

    @Override
    public String getAuthor()
    {
        return issue.getReporter();
    }

    @Override
    public String getDescription()
    {
        return issue.getDescription();
    }

    @Override
    public String getDevice()
    {
        // Rendered through the shared device formatter, so a null array shows as "" and an empty
        // one as "Generic to Generic".
        return getDeviceString(issue.getJumpDevices());
    }

    @Override
    public JumpDeviceRelationship[] getDevices()
    {
        return issue.getJumpDevices();
    }

    @Override
    public String getId()
    {
        // For issues, getId and getRepositoryId both return the repository id.
        return issue.getRepositoryId();
    }

    @Override
    public double getRanking()
    {
        return issue.getRanking();
    }

    @Override
    public String getRepositoryId()
    {
        return issue.getRepositoryId();
    }

    @Override
    public boolean getSourceAvailable()
    {
        return false;
    }

    @Override
    public String getSynopsis()
    {
        return issue.getSynopsis();
    }

    @Override
    public boolean getTiraCertified()
    {
        return false;
    }

    @Override
    public String getTitle()
    {
        return issue.getTitle();
    }

    @Override
    public int getTotalVotes()
    {
        return issue.getTotalVotes();
    }

    @Override
    public String getVersion()
    {
        return "";
    }

    public int getType()
    {
        return issue.getType();
    }

    @Override
    public Date getModificationDate()
    {
        // Issues report their creation date as the modification date.
        return issue.getCreationDate();
    }

    @Override
    public boolean isPrivate()
    {
        return issue.isPrivateListing();
    }

    public boolean isPluginIssue()
    {
        return issue.isJumpPlugin();
    }
}
