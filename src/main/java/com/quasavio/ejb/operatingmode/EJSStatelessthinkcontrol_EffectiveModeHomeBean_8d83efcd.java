package com.quasavio.ejb.operatingmode;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the EffectiveMode EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_EffectiveModeHome_8d83efcd.
 */
public class EJSStatelessthinkcontrol_EffectiveModeHomeBean_8d83efcd extends EJSHome {

    /**
     * @return a new EffectiveMode session object
     */
    public EffectiveMode create() throws CreateException, RemoteException {
        return (EffectiveMode) super.createWrapper();
    }
}
