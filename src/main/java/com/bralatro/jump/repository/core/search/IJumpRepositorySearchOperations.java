/*
 * Declares the two repository searches, one over free text and one over keyed criteria; each
 * reports progress to the given monitor and returns jumplet and issue results mixed behind their
 * shared abstract result type.
 */
package com.bralatro.jump.repository.core.search;

import com.solviza.coreserv.repository.exception.InternalException;
import com.solviza.coreserv.repository.exception.SearchException;
import com.bralatro.jump.common.core.IJumpCommonCoreProgressMonitor;
import com.bralatro.jump.repository.core.search.model.JumpRepositoryAbstractSearchResult;

import java.util.List;
import java.util.Map;

public interface IJumpRepositorySearchOperations
{
    List<JumpRepositoryAbstractSearchResult> basicSearch(String searchTokens, IJumpCommonCoreProgressMonitor monitor) throws Exception;

    List<JumpRepositoryAbstractSearchResult> advancedSearch(Map<String, String> criteria, IJumpCommonCoreProgressMonitor monitor) throws SearchException,
            InternalException;
}
