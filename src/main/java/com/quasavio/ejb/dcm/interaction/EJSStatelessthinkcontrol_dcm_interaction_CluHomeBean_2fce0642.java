package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the ClusterComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_CluHome_2fce0642.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_CluHomeBean_2fce0642 extends EJSHome {

    /**
     * @return a new ClusterComponent session object
     */
    public ClusterComponent create() throws CreateException, RemoteException {
        return (ClusterComponent) super.createWrapper();
    }
}
