/*
 * Implements ICredentialsManagerProxy over the CredentialsManager EJB and adds finds for SNMP
 * credentials and for any credentials by id. Each method gets the remote bean from
 * getCredentialsManager and forwards its arguments unchanged. A RemoteException becomes the
 * unchecked EJBException, while ObjectNotFoundException from the bean reaches the caller as is.
 * Only finds are offered here; the remote interface's adds, updates and deletes are not.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Client proxy of the CredentialsManager EJB.
 */
public class CredentialsManagerProxy implements ICredentialsManagerProxy {

    public CredentialsManagerProxy() {
    }

    /**
     * @see CredentialsManager#findCredentialsBySAPAndKey(int, String)
     */
    public UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException {
        try {
            // Search-key matching and the "default" fallback happen in the bean, not here.
            return getCredentialsManager().findCredentialsBySAPAndKey(sapId, key);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see CredentialsManager#findPasswordCredentials(int)
     */
    public PasswordCredentials findPasswordCredentials(int credentialsId) throws ObjectNotFoundException {
        try {
            return getCredentialsManager().findPasswordCredentials(credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see CredentialsManager#findRsaCredentials(int)
     */
    public RsaCredentials findRsaCredentials(int credentialsId) throws ObjectNotFoundException {
        try {
            return getCredentialsManager().findRsaCredentials(credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see CredentialsManager#findSNMPCredentials(int)
     */
    public SNMPCredentials findSNMPCredentials(int credentialsId) throws ObjectNotFoundException {
        try {
            return getCredentialsManager().findSNMPCredentials(credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see CredentialsManager#findUserCredentialsById(int)
     */
    public UserCredentials findUserCredentialsById(int credentialsId) throws ObjectNotFoundException {
        // Returns credentials of whatever kind has that id, typed only as UserCredentials.
        try {
            return getCredentialsManager().findUserCredentialsById(credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Looks the bean up by name on every call; the proxy holds no reference.
     */
    private static CredentialsManager getCredentialsManager() {
        return (CredentialsManager) EJBClient.create("CredentialsManager");
    }
}
