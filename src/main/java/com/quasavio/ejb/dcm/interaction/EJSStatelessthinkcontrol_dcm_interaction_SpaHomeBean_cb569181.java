package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the SparePoolComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_SpaHome_cb569181.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_SpaHomeBean_cb569181 extends EJSHome {

    /**
     * @return a new SparePoolComponent session object
     */
    public SparePoolComponent create() throws CreateException, RemoteException {
        return (SparePoolComponent) super.createWrapper();
    }
}
