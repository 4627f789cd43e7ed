package com.bralatro.jump.repository.core.utils;

import com.bralatro.application.dto.WireApplication;
import com.bralatro.application.dto.WireApplicationComparatorByName;

import java.util.Comparator;

public class JumpRepositoryUtils {
    /**
     * Return an index of the application in the array. Wire application does not expose a key, so find a place using comparator
     *
     * @param find place this
     * @param apps search
     * @return -1 on error or position
     */
    public static int getApplicationIndex(WireApplication find, WireApplication[] apps) {
        // A null target, a null array and an empty array all return -1, the same value as "not
        // found".
        if (find == null || apps == null || apps.length == 0) {
            return -1;
        }
        Comparator<WireApplication> comparator =  new WireApplicationComparatorByName();
        int position = 0;
        for (WireApplication app : apps) {
            // Equality means the names compare equal, so with duplicate names the first match
            // wins. For example, if the apps are [X, Y, Y'] and the target is named like Y, the
            // result is 1.
            int compare = comparator.compare(app, find);
            if (compare == 0) {
                return position;
            }
            position += 1;
        }
        return -1;
    }
}
