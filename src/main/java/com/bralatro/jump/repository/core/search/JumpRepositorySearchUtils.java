/*
 * Builds one result object for each returned jumplet and issue and scores it against the hit
 * profiles. The profiles are indexed by item id and their highest relevance is found. Each item's
 * relevance is looked up by its repository id and divided by that maximum to give its percent
 * match.
 */
package com.bralatro.jump.repository.core.search;

import com.solviza.coreserv.repository.model.Issue;
import com.solviza.coreserv.repository.model.Jumplet;
import com.solviza.coreserv.repository.search.HitItemProfile;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryIssueSearchResult;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryJumpletSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumpRepositorySearchUtils
{
    public static List<JumpRepositoryAbstractSearchResult> parseResults(HitItemProfile[] hits, Jumplet[] hitJumplets, Issue[] hitIssues)
    {
        // hits must be non-null. An empty array skips both the index and the maximum, which leaves
        // every relevance and percent match at 0. hitJumplets and hitIssues must also be non-null
        // because both are iterated.
        boolean relevanceRequired = hits.length > 0;
        List<JumpRepositoryAbstractSearchResult> searchResults = new ArrayList<JumpRepositoryAbstractSearchResult>();
        Map<String, Long> relevanceIndex = relevanceRequired ? generateResultsRelevanceIndex(hits) : null;
        long highestRelevance = relevanceRequired ? calculateHighestRelevance(hits) : -1;

        for (Jumplet jumplet : hitJumplets)
        {
            long relevance = 0;
            if (relevanceRequired && relevanceIndex.containsKey(jumplet.getRepositoryId()))
                relevance = relevanceIndex.get(jumplet.getRepositoryId());

            JumpRepositoryAbstractSearchResult result = new JumpRepositoryJumpletSearchResult(jumplet, relevance);
            // Example: profiles with relevance 40 and 80 give a maximum of 80, so a jumplet scored
            // 40 gets 0.5 and one with no matching profile gets 0.
            result.setPercentMatch(relevanceRequired ? (double) relevance / highestRelevance : 0d);
            searchResults.add(result);
        }

        // Issues are appended after all jumplets, so the list holds the jumplets first and then
        // the issues, each group in array order.
        for (Issue issue : hitIssues)
        {
            long relevance = 0;
            if (relevanceRequired && relevanceIndex.containsKey(issue.getRepositoryId()))
                relevance = relevanceIndex.get(issue.getRepositoryId());

            JumpRepositoryAbstractSearchResult result = new JumpRepositoryIssueSearchResult(issue, relevance);
            result.setPercentMatch(relevanceRequired ? (double) relevance / highestRelevance : 0d);
            searchResults.add(result);
        }

        return searchResults;
    }

    private static long calculateHighestRelevance(HitItemProfile[] profiles)
    {
        // The maximum starts at 0, so negative relevances never raise it.
        long max = 0;
        if (profiles != null)
        {
            for (HitItemProfile profile : profiles)
            {
                if (profile.getRelevance() > max)
                    max = profile.getRelevance();
            }
        }
        return max;
    }

    private static Map<String, Long> generateResultsRelevanceIndex(HitItemProfile[] profiles)
    {
        Map<String, Long> map = new HashMap<String, Long>();
        if (profiles != null)
        {
            // If two profiles share an item id, the later one's relevance replaces the earlier
            // one.
            for (HitItemProfile item : profiles)
                map.put(item.getItemId(), item.getRelevance());
        }
        return map;
    }
}
