package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the IPSystemComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_IPSHome_f98b0906.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_IPSHomeBean_f98b0906 extends EJSHome {

    /**
     * @return a new IPSystemComponent session object
     */
    public IPSystemComponent create() throws CreateException, RemoteException {
        return (IPSystemComponent) super.createWrapper();
    }
}
