package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the FileRepositoryComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_FilHome_d700e5d7.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_FilHomeBean_d700e5d7 extends EJSHome {

    /**
     * @return a new FileRepositoryComponent session object
     */
    public FileRepositoryComponent create() throws CreateException, RemoteException {
        return (FileRepositoryComponent) super.createWrapper();
    }
}
