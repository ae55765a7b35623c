package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the DedicatedPoolLicenseBroker EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_licensemanagement_DHome_0ba5a004.
 */
public class EJSStatelessthinkcontrol_licensemanagement_DHomeBean_0ba5a004 extends EJSHome {

    /**
     * @return a new DedicatedPoolLicenseBroker session object
     */
    public DedicatedPoolLicenseBroker create() throws CreateException, RemoteException {
        return (DedicatedPoolLicenseBroker) super.createWrapper();
    }
}
