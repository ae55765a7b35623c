package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the ServiceAccessPointComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_SerHome_ad7de148.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_SerHomeBean_ad7de148 extends EJSHome {

    /**
     * @return a new ServiceAccessPointComponent session object
     */
    public ServiceAccessPointComponent create() throws CreateException, RemoteException {
        return (ServiceAccessPointComponent) super.createWrapper();
    }
}
