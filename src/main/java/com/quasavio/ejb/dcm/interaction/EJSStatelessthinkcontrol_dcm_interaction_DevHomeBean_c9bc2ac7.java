package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the DeviceComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_DevHome_c9bc2ac7.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_DevHomeBean_c9bc2ac7 extends EJSHome {

    /**
     * @return a new DeviceComponent session object
     */
    public DeviceComponent create() throws CreateException, RemoteException {
        return (DeviceComponent) super.createWrapper();
    }
}
