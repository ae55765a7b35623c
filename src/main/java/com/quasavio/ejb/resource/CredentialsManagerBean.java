/*
 * Serves the CredentialsManager EJB by reading and writing credentials through a
 * DeploymentEngineUC that uc() gets from UCFactory for each step. Finds go through found, which
 * turns a null result into ObjectNotFoundException carrying the id looked for. Adds, updates and
 * deletes first check that the SAP or the credentials exist. They then call the shared add, update
 * or delete helpers, which rethrow DataCenterException as DataCenterSystemException with the same
 * error code.
 */
package com.quasavio.ejb.resource;

import java.util.Collection;
import java.util.Iterator;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * Bean of the CredentialsManager EJB: the password, RSA and SNMP credentials
 * of service access points (SAPs) in the data center model. A SAP's
 * credentials are found by their search key; the key <code>default</code>
 * also finds the SAP's default credentials.
 */
public class CredentialsManagerBean {

    /** the search key that also finds a SAP's default credentials */
    private static final String DEFAULT_KEY = "default";

    public CredentialsManagerBean() {
    }

    public PasswordCredentials findPasswordCredentials(int credentialsId) throws ObjectNotFoundException {
        return (PasswordCredentials) found(uc().findPasswordCredential(credentialsId), credentialsId);
    }

    public RsaCredentials findRsaCredentials(int credentialsId) throws ObjectNotFoundException {
        return (RsaCredentials) found(uc().findRsaCredential(credentialsId), credentialsId);
    }

    public SNMPCredentials findSNMPCredentials(int credentialsId) throws ObjectNotFoundException {
        return (SNMPCredentials) found(uc().findSNMPCredential(credentialsId), credentialsId);
    }

    /**
     * @return the credentials of the key of the device's SAP of that protocol, port and context
     */
    public UserCredentials findCredentialsByKeyAndPort(int deviceId, int port, String key, int protocolType,
            String context) throws ObjectNotFoundException {
        // The argument order differs from this method's own parameters: protocol type comes before
        // port here.
        ProtocolEndPoint sap = uc().findProtocolEndPointBySystemProtocolPortContext(deviceId, protocolType, port, context);
        // A missing SAP is reported with deviceId, since no SAP id is known yet.
        return findCredentialsBySAPAndKey(((ProtocolEndPoint) found(sap, deviceId)).getId(), key);
    }

    /**
     * @return the SAP's credentials of the search key
     */
    public UserCredentials findCredentialsBySAPAndKey(int sapId, String key) throws ObjectNotFoundException {
        DeploymentEngineUC uc = uc();
        // First pass: the first credentials whose search key equals key win, before any default is
        // tried.
        for (Iterator it = uc.findUserCredentialsByProtocolEndPointId(sapId).iterator(); it.hasNext();) {
            UserCredentials credentials = (UserCredentials) it.next();
            // Calling equals on key copes with credentials that have a null search key; a null key
            // matches nothing and so always ends in ObjectNotFoundException.
            if (key != null && key.equals(credentials.getSearchKey())) {
                return credentials;
            }
        }
        ProtocolEndPoint sap = uc.findProtocolEndPoint(sapId);
        // The fallback applies only to the key "default". Example: SAP 12 has credentials with
        // search keys "admin" and "ro" and default credentials id 40. The key "default" matches
        // neither, so credentials 40 are returned, while the key "root" throws
        // ObjectNotFoundException(12).
        if (DEFAULT_KEY.equals(key) && sap != null && sap.getDefaultCredentialsId() != null) {
            // If the default id names no credentials, the exception carries that id rather than
            // sapId.
            return findUserCredentialsById(sap.getDefaultCredentialsId().intValue());
        }
        throw new ObjectNotFoundException(sapId);
    }

    public UserCredentials findUserCredentialsById(int credentialsId) throws ObjectNotFoundException {
        return (UserCredentials) found(uc().findUserCredential(credentialsId), credentialsId);
    }

    /**
     * @return the id of the new credentials
     * @throws ObjectNotFoundException if their SAP does not exist
     */
    public int addPasswordCredentials(PasswordCredentials passwordCred) throws ObjectNotFoundException {
        return add(passwordCred);
    }

    public int addRsaCredentials(RsaCredentials rsaCred) throws ObjectNotFoundException {
        return add(rsaCred);
    }

    public int addSNMPCredentials(SNMPCredentials snmpCred) throws ObjectNotFoundException {
        return add(snmpCred);
    }

    public Collection findUserCredentialsByProtocolEndPoint(int protocolEndpointId) throws ObjectNotFoundException {
        // Checking the SAP first tells a missing SAP apart from one that simply has no
        // credentials.
        found(uc().findProtocolEndPoint(protocolEndpointId), protocolEndpointId);
        return uc().findUserCredentialsByProtocolEndPointId(protocolEndpointId);
    }

    public void deletePasswordCredentials(int passwordCredentialsId) throws ObjectNotFoundException {
        // The typed find runs first, so an id it does not return is refused with
        // ObjectNotFoundException before any delete.
        delete(findPasswordCredentials(passwordCredentialsId));
    }

    public void deleteRsaCredentials(int rsaCredentialsId) throws ObjectNotFoundException {
        delete(findRsaCredentials(rsaCredentialsId));
    }

    public void deleteSNMPCredentials(int snmpCredentialsId) throws ObjectNotFoundException {
        delete(findSNMPCredentials(snmpCredentialsId));
    }

    public void updatePasswordCredentials(PasswordCredentials passwordCred) throws ObjectNotFoundException {
        // This is an existence check only: the object it finds is discarded, and the object passed
        // in is the one written.
        findPasswordCredentials(passwordCred.getId());
        update(passwordCred);
    }

    public void updateRsaCredentials(RsaCredentials rsaCred) throws ObjectNotFoundException {
        findRsaCredentials(rsaCred.getId());
        update(rsaCred);
    }

    public void updateSNMPCredentials(SNMPCredentials snmpCred) throws ObjectNotFoundException {
        findSNMPCredentials(snmpCred.getId());
        update(snmpCred);
    }

    /**
     * Each step asks UCFactory again; the bean stores no use-case object in a field.
     */
    private static DeploymentEngineUC uc() {
        return UCFactory.newDeploymentEngineUC();
    }

    /**
     * @return the object found
     * @throws ObjectNotFoundException if it is null
     */
    private static Object found(Object object, int id) throws ObjectNotFoundException {
        // Shared null check; callers pass the id they looked up so that the exception names it.
        if (object == null) {
            throw new ObjectNotFoundException(id);
        }
        return object;
    }

    private static int add(UserCredentials credentials) throws ObjectNotFoundException {
        // The SAP the credentials point to must exist before anything is created.
        found(uc().findProtocolEndPoint(credentials.getProtocolEndPointId()), credentials.getProtocolEndPointId());
        try {
            return uc().createUserCredentials(credentials);
        } catch (DataCenterException e) {
            // Rethrown with the same error code, since the method declares only
            // ObjectNotFoundException.
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }

    private static void update(UserCredentials credentials) {
        try {
            uc().updateUserCredentials(credentials);
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }

    private static void delete(UserCredentials credentials) {
        try {
            uc().deleteUserCredentials(credentials.getId());
        } catch (DataCenterException e) {
            throw new DataCenterSystemException(e.getErrorCode(), e);
        }
    }
}
