package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the PowerUnitComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_PowHome_5849b26d.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_PowHomeBean_5849b26d extends EJSHome {

    /**
     * @return a new PowerUnitComponent session object
     */
    public PowerUnitComponent create() throws CreateException, RemoteException {
        return (PowerUnitComponent) super.createWrapper();
    }
}
