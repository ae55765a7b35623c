package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the OperatingSystemComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_OpeHome_bd5c6077.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077 extends EJSHome {

    /**
     * @return a new OperatingSystemComponent session object
     */
    public OperatingSystemComponent create() throws CreateException, RemoteException {
        return (OperatingSystemComponent) super.createWrapper();
    }
}
