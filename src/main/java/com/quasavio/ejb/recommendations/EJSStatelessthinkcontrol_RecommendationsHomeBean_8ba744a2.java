package com.quasavio.ejb.recommendations;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the Recommendations EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_RecommendationsHome_8ba744a2.
 */
public class EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2 extends EJSHome {

    /**
     * @return a new Recommendations session object
     */
    public Recommendations create() throws CreateException, RemoteException {
        return (Recommendations) super.createWrapper();
    }
}
