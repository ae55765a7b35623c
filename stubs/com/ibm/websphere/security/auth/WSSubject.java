/*
 * Stand-in of WebSphere's com.ibm.websphere.security.auth.WSSubject (not served): runs an action as the subject,
 * through the JDK's Subject.doAs, without WebSphere's credential propagation.
 */
package com.ibm.websphere.security.auth;

import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public final class WSSubject {

    private WSSubject() {
    }

    public static Object doAs(Subject subject, PrivilegedAction action) {
        return Subject.doAs(subject, action);
    }

    public static Object doAs(Subject subject, PrivilegedExceptionAction action) throws PrivilegedActionException {
        return Subject.doAs(subject, action);
    }
}
