// Stand-in for WebSphere's com.ibm.ejs.container.EJSWrapper (the base of the generated remote and home wrappers),
// with only the members the wrappers in com.quasavio.* use.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

/**
 * The object a client holds for an EJB: a generated subclass implements the
 * EJB's remote or home interface and hands each call to the bean through its
 * container.
 */
public class EJSWrapper implements EJBObject {

    /** the container that deployed this wrapper */
    protected EJSContainer container;

    /** the bean instance (or home bean) the container invokes for this wrapper */
    Object bean;

    /** the home wrapper that created this wrapper */
    EJSWrapper home;

    /**
     * @return the home wrapper that created this session object
     */
    public EJBHome getEJBHome() throws RemoteException {
        return (EJBHome) home;
    }

    /**
     * Session objects have no primary key.
     */
    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("session objects have no primary key");
    }

    /**
     * A stateless session object keeps no state: there is nothing to remove.
     */
    public void remove() throws RemoteException, RemoveException {
    }

    /**
     * The stand-in container keeps no handles.
     */
    public Handle getHandle() throws RemoteException {
        throw new RemoteException("the container stand-in has no handles");
    }

    /**
     * @return whether both are session objects of the same stateless home
     */
    public boolean isIdentical(EJBObject other) throws RemoteException {
        return other instanceof EJSWrapper && ((EJSWrapper) other).home == home;
    }
}
