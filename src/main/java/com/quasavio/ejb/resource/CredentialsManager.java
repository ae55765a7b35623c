/*
 * Declares the remote operations on password, RSA and SNMP credentials: typed finds by id, finds
 * by SAP and search key, adds that return the new id, deletes by id and updates of a whole object.
 * Every method also throws RemoteException, which the proxies rethrow as EJBException.
 */
package com.quasavio.ejb.resource;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Remote interface of the CredentialsManager EJB: the password, RSA and SNMP
 * credentials of service access points.
 */
public interface CredentialsManager extends EJBObject {

    PasswordCredentials findPasswordCredentials(int credentialsId) throws ObjectNotFoundException, RemoteException;

    RsaCredentials findRsaCredentials(int credentialsId) throws ObjectNotFoundException, RemoteException;

    SNMPCredentials findSNMPCredentials(int credentialsId) throws ObjectNotFoundException, RemoteException;

    /**
     * Finds the device's SAP by protocol type, port and context, then looks the key up on that
     * SAP.
     */
    UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key, int protocolType, String context)
            throws ObjectNotFoundException, RemoteException;

    /**
     * A null key never matches, and the key "default" also reaches the SAP's default credentials
     * when no search key matches.
     */
    UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException, RemoteException;

    UserCredentials findUserCredentialsById(int credentialsId) throws ObjectNotFoundException, RemoteException;

    /**
     * Returns the id the data center model assigns; ObjectNotFoundException means the SAP named by
     * the credentials does not exist.
     */
    int addPasswordCredentials(PasswordCredentials passwordCred) throws ObjectNotFoundException, RemoteException;

    int addRsaCredentials(RsaCredentials rsaCred) throws ObjectNotFoundException, RemoteException;

    int addSNMPCredentials(SNMPCredentials snmpCred) throws ObjectNotFoundException, RemoteException;

    Collection findUserCredentialsByProtocolEndPoint(int protocolEndpointId)
            throws ObjectNotFoundException, RemoteException;

    /**
     * Deletes only what the matching typed find returns; otherwise it throws
     * ObjectNotFoundException.
     */
    void deletePasswordCredentials(int passwordCredentialsId) throws ObjectNotFoundException, RemoteException;

    void deleteRsaCredentials(int rsaCredentialsId) throws ObjectNotFoundException, RemoteException;

    void deleteSNMPCredentials(int snmpCredentialsId) throws ObjectNotFoundException, RemoteException;

    /**
     * Replaces the stored credentials with the object passed in; its id picks the record.
     */
    void updatePasswordCredentials(PasswordCredentials passwordCred) throws ObjectNotFoundException, RemoteException;

    void updateRsaCredentials(RsaCredentials rsaCred) throws ObjectNotFoundException, RemoteException;

    void updateSNMPCredentials(SNMPCredentials snmpCred) throws ObjectNotFoundException, RemoteException;
}
