/*
 * Declares the three credentials finds that CredentialsManagerProxy implements; each throws
 * ObjectNotFoundException when nothing matches and declares no RemoteException.
 */
package com.quasavio.ejb.resource;

import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * The look-ups of credentials that drivers make through the CredentialsManager EJB.
 */
public interface ICredentialsManagerProxy {

    /**
     * The key "default" also reaches the SAP's default credentials.
     */
    UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException;

    PasswordCredentials findPasswordCredentials(int credentialsId) throws ObjectNotFoundException;

    RsaCredentials findRsaCredentials(int credentialsId) throws ObjectNotFoundException;
}
