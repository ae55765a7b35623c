package com.quasavio.ejb.faultmanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the FaultManagement EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_FaultManagementHome_b214b237.
 */
public class EJSStatelessthinkcontrol_FaultManagementHomeBean_b214b237 extends EJSHome {

    /**
     * @return a new FaultManagement session object
     */
    public FaultManagement create() throws CreateException, RemoteException {
        return (FaultManagement) super.createWrapper();
    }
}
