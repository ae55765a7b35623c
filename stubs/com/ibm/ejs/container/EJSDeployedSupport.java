// Stand-in for WebSphere's com.ibm.ejs.container.EJSDeployedSupport (the per-invocation state a wrapper passes to
// its container), with only the members the wrappers in com.quasavio.* use.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

/**
 * State of one invocation through a wrapper.
 */
public class EJSDeployedSupport {

    /**
     * Notes an application exception of the bean: the wrapper throws it to
     * the client as it is, and there is no transaction to roll back.
     */
    public void setCheckedException(Exception ex) {
    }

    /**
     * Maps an unchecked exception of the bean, or a RemoteException, to the
     * RemoteException the client gets, and throws it.
     */
    public void setUncheckedException(Throwable ex) throws RemoteException {
        if (ex instanceof RemoteException) {
            throw (RemoteException) ex;
        }
        throw new RemoteException("bean method raised unchecked exception", ex);
    }
}
