package com.quasavio.ejb.licensemanagement;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the LicenseAllocation EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_licensemanagement_LHome_40205fe4.
 */
public class EJSStatelessthinkcontrol_licensemanagement_LHomeBean_40205fe4 extends EJSHome {

    /**
     * @return a new LicenseAllocation session object
     */
    public LicenseAllocation create() throws CreateException, RemoteException {
        return (LicenseAllocation) super.createWrapper();
    }
}
