package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the SoftwareComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_SofHome_bcbf613b.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_bcbf613b extends EJSHome {

    /**
     * @return a new SoftwareComponent session object
     */
    public SoftwareComponent create() throws CreateException, RemoteException {
        return (SoftwareComponent) super.createWrapper();
    }
}
