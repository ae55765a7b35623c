package com.quasavio.kanaha.de.messagetranslator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import com.ibm.ejs.container.EJSHome;

/**
 * Home bean of the MessageTranslator EJB, as WebSphere's deployment tool generates it:
 * the container runs it behind the home wrapper
 * EJSRemoteStatelessthinkcontrol_MessageTranslatorHome_685d5465.
 */
public class EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465 extends EJSHome {

    /**
     * @return a new MessageTranslator session object
     */
    public MessageTranslator create() throws CreateException, RemoteException {
        return (MessageTranslator) super.createWrapper();
    }
}
