/*
 * Adapts a repository jumplet to the common search result. Most accessors go to the wrapped
 * jumplet, and the relevance given at construction is kept. Jumplet results carry no device
 * relationships, and their id is the local id rather than the repository id.
 */
package com.bralatro.jump.repository.core.search.model;

import com.solviza.coreserv.repository.model.JumpDeviceRelationship;
import com.solviza.coreserv.repository.model.Jumplet;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class JumpRepositoryJumpletSearchResult extends JumpRepositoryAbstractSearchResult
{
    private Jumplet jumplet;
    /**
     * Raw hit-profile relevance, 0 when no profile matched this jumplet's repository id.
     */
    private long _relevance;

    public JumpRepositoryJumpletSearchResult(Jumplet transform, long relevance)
    {
        this.jumplet = transform;
        _relevance = relevance;
    }

    @Override
    public String getApplication()
    {
        return concatApplications(jumplet);
    }

    public long getRelevance()
    {
        return _relevance;
    }

    private static String concatApplications(Jumplet jumplet)
    {
        // A null jumplet or a null name gives "", and a non-empty publisher is appended in
        // brackets: name "Editor" with publisher "Pub" gives "Editor [Pub]", and a missing name
        // gives " [Pub]".
        if (jumplet == null)
            return "";

        String apps = jumplet.getApplicationName();
        if (apps == null)
            apps = "";
        String publisherName = jumplet.getApplicationPublisher();
        if (!StringUtils.isEmpty(publisherName))
            apps = apps + " [" + publisherName + "]";

        return apps;
    }

    @Override
    public String getCompany()
    {
        return jumplet.getCompany();
    }

    @Override
    public String getAuthor()
    {
        return jumplet.getAuthor();
    }

    @Override
    public String getDescription()
    {
        return jumplet.getDescription();
    }

    @Override
    public String getDevice()
    {
        // No device text for jumplets, and getDevices likewise returns null.
        return "";
    }

    @Override
    public JumpDeviceRelationship[] getDevices()
    {
        return null;
    }

    @Override
    public String getId()
    {
        // This is the local id, unlike getRepositoryId below, whose value is the key matched
        // against hit profiles.
        return jumplet.getLocalId();
    }

    @Override
    public double getRanking()
    {
        return jumplet.getRanking();
    }

    @Override
    public String getRepositoryId()
    {
        return jumplet.getRepositoryId();
    }

    @Override
    public boolean getSourceAvailable()
    {
        return jumplet.isSourceAvailable();
    }

    @Override
    public String getSynopsis()
    {
        return jumplet.getSynopsis();
    }

    @Override
    public boolean getTiraCertified()
    {
        return jumplet.isTiraCertified();
    }

    @Override
    public String getTitle()
    {
        return jumplet.getTitle();
    }

    @Override
    public int getTotalVotes()
    {
        return jumplet.getTotalVotes();
    }

    @Override
    public String getVersion()
    {
        return jumplet.getVersion();
    }

    public String getRevision()
    {
        return String.valueOf(jumplet.getRevision());
    }

    public int getType()
    {
        return jumplet.getType();
    }

    @Override
    public Date getModificationDate()
    {
        return jumplet.getModificationDate();
    }

    @Override
    public boolean isPrivate()
    {
        return jumplet.isPrivateListing();
    }

    public String[] getRelatedIssueIds()
    {
        return jumplet.getRelatedIssueIds();
    }
}
