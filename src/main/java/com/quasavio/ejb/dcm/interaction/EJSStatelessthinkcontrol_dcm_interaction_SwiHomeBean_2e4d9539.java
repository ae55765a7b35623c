package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the SwitchFabricComponent EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_dcm_interaction_SwiHome_2e4d9539.
 */
public class EJSStatelessthinkcontrol_dcm_interaction_SwiHomeBean_2e4d9539 extends EJSHome {

    /**
     * @return a new SwitchFabricComponent session object
     */
    public SwitchFabricComponent create() throws CreateException, RemoteException {
        return (SwitchFabricComponent) super.createWrapper();
    }
}
