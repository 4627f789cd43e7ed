/*
 * Runs repository searches through the service passed to the constructor and turns the service's
 * hit arrays into result objects. basicSearch rewrites the free-text query with
 * adjustBasicSearchQuery. advancedSearch turns a map of key/expression pairs into criteria and
 * takes out the reserved "scope" key. Both pass the returned SearchResults through parseResults,
 * which hands the work to JumpRepositorySearchUtils, and both call done on the caller's monitor in
 * a finally block.
 */
package com.bralatro.jump.repository.core.search;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.search.HitItemProfile;
import com.solviza.coreserv.repository.search.SearchCriteria;
import com.solviza.coreserv.repository.search.SearchResults;
import com.solviza.coreserv.repository.service.JumpRepositoryService;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JumpRepositorySearchOperations implements IJumpRepositorySearchOperations
{
    public static final Logger LOGGER = Logger.getLogger(JumpRepositorySearchOperations.class);

    /**
     * Scope values sent to the service when advancedSearch's "scope" entry names issues or
     * jumplets.
     */
    public static final int RESULT_ISSUE_TYPE = 1;
    public static final int RESULT_JUMPLET_TYPE = 2;

    private JumpRepositoryService _service;

    public JumpRepositorySearchOperations(JumpRepositoryService service)
    {
        _service = service;
    }

    public List<JumpRepositoryAbstractSearchResult> basicSearch(String query, IJumpCommonCoreProgressMonitor monitor) throws Exception
    {
        try
        {
            monitor.beginTask("Searching for jumplets and issues matching \"" + query + "\"", -1);
            // This runs inside the try, so done in the finally block is still called when the
            // service throws.
            SearchResults results = _service.basicSearch(3, -1, adjustBasicSearchQuery(query));
            return parseResults(results);
        }
        finally
        {
            monitor.done();
        }
    }

    // A fully quoted query is searched as-is; otherwise stray quotes are dropped and wildcards added at both ends
    protected String adjustBasicSearchQuery(String query)
    {
        // Null and empty input are returned untouched; the query is trimmed only after this check,
        // so "   " comes out as "*".
        if ((query == null) || (query.length() == 0))
            return query;
        query = query.trim();
        boolean quote1 = query.startsWith("\"");
        boolean quote2 = query.endsWith("\"");
        // The length check keeps a lone quote out of this branch: it loses its quote below and
        // becomes "*". Example: "\"red car\"" returns red car with no wildcards added.
        if ((quote1) && (quote2) && (query.length() > 1))
            return query.substring(1, query.length() - 1);
        if (quote1)
            query = query.substring(1);
        else if (quote2)
            query = query.substring(0, query.length() - 1);
        // Existing wildcards are not doubled: "*red" becomes "*red*", and "\"red" first loses its
        // quote and then also becomes "*red*".
        if (!query.startsWith("*"))
            query = "*" + query;
        if (!query.endsWith("*"))
            query = query + "*";
        return query;
    }

    public List<JumpRepositoryAbstractSearchResult> advancedSearch(Map<String, String> searchCriteria, IJumpCommonCoreProgressMonitor monitor)
            throws SearchException, InternalException
    {
        monitor.beginTask("Searching ...", -1);
        LOGGER.debug("Searching ...");

        // Default scope, kept when "scope" is absent or matches neither "Issues" nor "Jumplets"
        // (compared ignoring case).
        int scope = 3;
        if (searchCriteria.get("scope") != null)
            if (searchCriteria.get("scope").equalsIgnoreCase("Issues"))
                scope = RESULT_ISSUE_TYPE;
            else if (searchCriteria.get("scope").equalsIgnoreCase("Jumplets"))
                scope = RESULT_JUMPLET_TYPE;
        List<SearchCriteria> criteria = new ArrayList<SearchCriteria>();
        // Every other entry becomes one criterion, with the map value as its expression, in the
        // map's key order; the exact key "scope" is consumed above and not sent as a criterion.
        for (String key : searchCriteria.keySet())
        {
            if (key.equals("scope"))
                continue;
            SearchCriteria sc = new SearchCriteria();
            sc.setKey(key);
            sc.setSearchExpression(searchCriteria.get(key));
            criteria.add(sc);
        }

        try
        {
            SearchResults results = _service.advancedSearch(scope, -1, criteria.toArray(new SearchCriteria[0]));
            return parseResults(results);
        }
        finally
        {
            monitor.done();
        }
    }

    private List<JumpRepositoryAbstractSearchResult> parseResults(SearchResults results)
    {
        HitItemProfile[] hits = results.getHitItemProfiles();
        Jumplet[] hitJumplets = results.getHitJumplets();
        Issue[] hitIssues = results.getHitIssues();
        // Without hit profiles the result is an empty list, even if the jumplet or issue arrays
        // hold items.
        if (hits != null)
        {
            return JumpRepositorySearchUtils.parseResults(hits, hitJumplets, hitIssues);
        }
        else
            return new ArrayList<JumpRepositoryAbstractSearchResult>();
    }
}
