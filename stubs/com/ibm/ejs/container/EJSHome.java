// Stand-in for WebSphere's com.ibm.ejs.container.EJSHome (the base of the generated home beans), with only the
// members the home wrappers and home beans in com.quasavio.* use.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Home of a stateless session EJB: creates its session objects.
 */
public abstract class EJSHome {

    /** the container that deployed this home */
    EJSContainer container;

    /** the home wrapper of this home */
    EJSWrapper wrapper;

    /** class name of the generated remote wrapper */
    String remoteWrapperClassName;

    /** class name of the bean */
    String beanClassName;

    /**
     * @return a new session object: a remote wrapper of a new bean instance
     */
    protected EJSWrapper createWrapper() throws RemoteException {
        return container.createWrapper(this);
    }

    /**
     * The stand-in container keeps no meta data.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        throw new RemoteException("the container stand-in has no EJB meta data");
    }

    /**
     * The stand-in container keeps no handles.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        throw new RemoteException("the container stand-in has no handles");
    }

    /**
     * Session objects have no primary key.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        throw new RemoveException("session objects have no primary key");
    }

    /**
     * Removes the session object of the handle.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        handle.getEJBObject().remove();
    }
}
