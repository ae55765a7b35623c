package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the SoftwareStackComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_SofHome_3f4994e0.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_SofHomeBean_3f4994e0 extends EJSHome {

    /**
     * @return a new SoftwareStackComponent session object
     */
    public SoftwareStackComponent create() throws CreateException, RemoteException {
        return (SoftwareStackComponent) super.createWrapper();
    }
}
