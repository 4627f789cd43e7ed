package com.bralatro.jump.repository.core.sharing;

import com.solviza.coreserv.repository.exception.SecurityException;

import java.lang.reflect.InvocationTargetException;

public class JumpRepositorySharingUtils {

    /**
     * Unwrap reflection exceptions and check whether the cause is a security exception
     *
     * @param t exception to be analyzed
     * @return true if the exception is a security or access denied exception
     */
    public static boolean isSecurityException(Throwable t) {
        // Unwraps every level of reflective wrapping, so a security failure raised inside a
        // proxied service call is still recognized.
        while (t instanceof InvocationTargetException) {
            t = ((InvocationTargetException) t).getCause();
        }
        // check whether nested exception is security
        if (t instanceof SecurityException) {
            return true;
        }
        // access denied exceptions are matched by class name
        if ("AccessDeniedException".equals(t.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }
}
