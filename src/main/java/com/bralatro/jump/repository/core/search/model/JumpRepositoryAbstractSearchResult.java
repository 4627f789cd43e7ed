/*
 * Holds what every search result shares: a percent match set after construction, a set of push
 * event types that marks the result as a push node, and a formatter that renders device
 * relationships as text. Subclasses wrap one repository item and supply the abstract accessors.
 */
package com.bralatro.jump.repository.core.search.model;

import com.solviza.coreserv.repository.model.JumpDeviceRelationship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public abstract class JumpRepositoryAbstractSearchResult
{
    /**
     * Stored as a fraction (0.5 for half), not as a percentage, and stays 0 until setPercentMatch
     * is called.
     */
    private double percent = 0d;
    public static final String GENERIC = "Generic";

    public enum PushEventType
    {
        DELETE("DELETE"),
        CREATE("CREATE"),
        UPDATE("UPDATE");
        
        String eventConstant;

        PushEventType(String eventConstant)
        {
            this.eventConstant = eventConstant;
        }

        /**
         * Returns null for an unknown constant or for null input; "delete" is not matched, for
         * example, because the comparison is case-sensitive.
         */
        public static PushEventType getPushEventType(String constant)
        {
            for (PushEventType pet : values())
            {
                if (pet.eventConstant.equals(constant))
                    return pet;
            }
            return null;
        }
    };

    private PushEventType[] _pushEventTypes;

    protected static String getDeviceString(JumpDeviceRelationship[] devices)
    {
        final StringBuilder sb = new StringBuilder();

        // Null gives an empty string and an empty array gives "Generic to Generic". Otherwise each
        // relationship renders as "manufacturer model to manufacturer model", where a Generic
        // manufacturer appears as just Generic with its model dropped, and entries are joined by
        // ", ".
        if (devices == null)
            return "";
        else if (devices.length == 0)
            return "Generic to Generic";

        for (JumpDeviceRelationship jdr : devices)
        {
            final String refManufacturer = jdr.getReferenceManufacturer();
            if (GENERIC.equals(refManufacturer))
                sb.append(GENERIC);
            else
                sb.append(refManufacturer).append(" ").append(jdr.getReferenceModel());
            sb.append(" to ");

            final String targManufacturer = jdr.getTargetManufacturer();
            if (GENERIC.equals(targManufacturer))
                sb.append(GENERIC);
            else
                sb.append(targManufacturer).append(" ").append(jdr.getTargetModel());
            sb.append(", ");
        }

        // Cuts the ", " added after the last entry, so "Generic to MakerA M1, " becomes "Generic
        // to MakerA M1".
        if (sb.lastIndexOf(", ") > 0)
            sb.setLength(sb.lastIndexOf(", "));

        return sb.toString();
    }

    // percent match
    public void setPercentMatch(double percent)
    {
        this.percent = percent;
    }

    public String getPercentMatchString()
    {
        // Rounds to one decimal place: 0.4567 gives 457 / 10f = 45.7, printed as "45.7%", and 1.0
        // prints as "100.0%".
        return (Math.round(getPercentMatch() * 1000d) / 10f) + "%";
    }

    public double getPercentMatch()
    {
        return percent;
    }

    // --- Abstract members below --- // apply to JumpRepositoryJumpletSearchResult AND JumpRepositoryIssueSearchResult

    abstract public JumpDeviceRelationship[] getDevices();

    abstract public String getId();

    abstract public String getTitle();

    abstract public String getSynopsis();

    abstract public String getDescription();

    abstract public String getCompany();

    abstract public String getAuthor();

    abstract public String getApplication();

    abstract public double getRanking();

    abstract public int getTotalVotes();

    abstract public boolean getTiraCertified();

    abstract public boolean getSourceAvailable();

    abstract public String getVersion();

    abstract public String getDevice();

    abstract public String getRepositoryId();

    abstract public int getType();

    abstract public Date getModificationDate();

    abstract public boolean isPrivate();

    abstract public long getRelevance();
    
    // push
    public PushEventType[] getPushEventTypes()
    {
        return _pushEventTypes;
    }

    public boolean isPushNode() // once push event types have been set, it's a "push node"
    {
        // True once setPushEventTypes has run, even with an empty collection, because that still
        // stores a non-null array.
        if (getPushEventTypes() != null)
            return true;
        else
            return false;
    }
    
    public void setPushEventTypes(Collection<String> typeConstants)
    {
        // Each constant is mapped through getPushEventType, so an unrecognised one is stored as a
        // null entry; a null collection throws when it is iterated.
        Collection<PushEventType> pets = new ArrayList<PushEventType>();
        for (String typeConstant : typeConstants)
            pets.add(PushEventType.getPushEventType(typeConstant));
        
        _pushEventTypes = pets.toArray(new PushEventType[pets.size()]);
    }
}
