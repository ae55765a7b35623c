package com.quasavio.kanaha.de.messagetranslator;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the MessageTranslator EJB.
 */
public interface MessageTranslatorHome extends EJBHome {

    /**
     * @return a new MessageTranslator session object
     */
    MessageTranslator create() throws CreateException, RemoteException;
}
