package com.quasavio.ejb;

import java.lang.reflect.InvocationTargetException;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Reaches an EJB for its client proxies: looks up the EJB's home under
 * <code>java:comp/env/ejb/&lt;name&gt;</code> with a new InitialContext and
 * creates a session object. A proxy calls the method on the session object
 * and throws an EJBException for a RemoteException; application exceptions
 * pass through.
 */
public final class EJBClient {

    private static final Logger log = Logger.getLogger(EJBClient.class);

    /** the JNDI name space of the EJB homes */
    private static final String EJB_CONTEXT = "java:comp/env/ejb/";

    private EJBClient() {
    }

    /**
     * @param ejbName the EJB's name, such as <code>LockManager</code>
     * @return a new session object of the EJB, to be cast to its remote interface
     * @throws EJBException if the home cannot be looked up or does not create
     */
    public static EJBObject create(String ejbName) {
        Object home;
        try {
            home = new InitialContext().lookup(EJB_CONTEXT + ejbName);
        } catch (NamingException e) {
            log.error("Cannot look up the EJB " + ejbName, e);
            throw new EJBException(e);
        }
        try {
            return (EJBObject) home.getClass().getMethod("create", new Class[0]).invoke(home, new Object[0]);
        } catch (InvocationTargetException e) {
            log.error("Cannot create the EJB " + ejbName, e.getTargetException());
            throw new EJBException(e.getTargetException() instanceof Exception ? (Exception) e.getTargetException() : e);
        } catch (NoSuchMethodException e) {
            throw new EJBException(e);
        } catch (IllegalAccessException e) {
            throw new EJBException(e);
        }
    }
}
