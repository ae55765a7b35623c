/*
 * Forwards each service access point operation (file copy, command execution, attribute get and
 * set, ping, and creating, replacing or removing password, RSA or SNMP credentials) to the remote
 * ServiceAccessPointComponent bean. Every method obtains the remote interface through
 * getServiceAccessPointComponent, passes its arguments on in unchanged order and returns the
 * bean's Integer result. The bean's DcmInteractionException passes through as declared, while a
 * RemoteException is rethrown wrapped in the unchecked EJBException, so callers need not handle
 * RMI failures. The class keeps no state.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the ServiceAccessPointComponent EJB.
 */
public class ServiceAccessPointComponentProxy implements IServiceAccessPointComponentProxy {

    /**
     * The class has no fields, so one instance can serve any caller; nothing is looked up until a
     * method runs.
     */
    public ServiceAccessPointComponentProxy() {
    }

    /**
     * @see ServiceAccessPointComponent#copyFile(int, String, int, String, String, String, String, String, boolean, int)
     */
    public Integer copyFile(int copyHostSapId, String copyCredentialsKey, int executeHostSapId,
            String executeCredentialsKey, String sourcePath, String sourceName, String destinationPath,
            String destinationName, boolean clientIsSource, int timeoutInSeconds) throws DcmInteractionException {
        // Only RemoteException is caught; anything else, including the bean's
        // DcmInteractionException, leaves the method unchanged.
        try {
            // Argument order must match the remote signature exactly: six parameters are Strings
            // and two are ints, so swapping sourcePath with destinationPath, or the two host ids,
            // still compiles but sends the wrong values.
            return getServiceAccessPointComponent().copyFile(copyHostSapId, copyCredentialsKey, executeHostSapId,
                    executeCredentialsKey, sourcePath, sourceName, destinationPath, destinationName, clientIsSource,
                    timeoutInSeconds);
        } catch (RemoteException e) {
            // EJBException is unchecked, so a transport failure becomes a runtime error that the
            // caller's signature does not announce; the RemoteException stays reachable as its
            // cause.
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#createPasswordCredentials(int, String, String, String, String, String, boolean)
     */
    public Integer createPasswordCredentials(int sapId, String userName, String searchKey, String password,
            String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException {
        try {
            // The password, enable password and key fingerprint go out as plain Strings in this
            // positional order, and a null is forwarded as is, with any check left to the bean.
            return getServiceAccessPointComponent().createPasswordCredentials(sapId, userName, searchKey, password,
                    enablePassword, keyFingerPrint, areDefaultCredentials);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#createRSACredentials(int, String, String, String, String, String, boolean)
     */
    public Integer createRSACredentials(int sapId, String userName, String searchKey, String passPhrase,
            String publicKey, String privateKey, boolean areDefaultCredentials) throws DcmInteractionException {
        try {
            // The passphrase and both key texts are forwarded as given; the proxy neither parses
            // nor validates the key material.
            return getServiceAccessPointComponent().createRSACredentials(sapId, userName, searchKey, passPhrase,
                    publicKey, privateKey, areDefaultCredentials);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#createSNMPCredentials(int, String, String, boolean)
     */
    public Integer createSNMPCredentials(int sapId, String community, String searchKey, boolean areDefaultCredentials)
            throws DcmInteractionException {
        try {
            return getServiceAccessPointComponent().createSNMPCredentials(sapId, community, searchKey,
                    areDefaultCredentials);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#executeCommand(int, String, String, String, int, String)
     */
    public Integer executeCommand(int sapId, String executeCommand, String workingDir, String credentialsKey,
            int timeoutInSeconds, String treatTimeoutAs) throws DcmInteractionException {
        try {
            // timeoutInSeconds and treatTimeoutAs are passed on untouched, so how a timeout counts
            // is decided by the bean, not here.
            return getServiceAccessPointComponent().executeCommand(sapId, executeCommand, workingDir, credentialsKey,
                    timeoutInSeconds, treatTimeoutAs);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#getAttribute(int, String, String)
     */
    public Integer getAttribute(int sapId, String attributeName, String credentialsKey)
            throws DcmInteractionException {
        try {
            // The Integer is returned without unboxing, so a null result from the bean reaches the
            // caller without raising a NullPointerException here.
            return getServiceAccessPointComponent().getAttribute(sapId, attributeName, credentialsKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#pingIPAddress(int, String, int, String)
     */
    public Integer pingIPAddress(int sapId, String ipAddress, int timeout, String credentialsKey)
            throws DcmInteractionException {
        try {
            return getServiceAccessPointComponent().pingIPAddress(sapId, ipAddress, timeout, credentialsKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#removePasswordCredentials(int, int)
     */
    public Integer removePasswordCredentials(int sapId, int credentialsId) throws DcmInteractionException {
        try {
            // The proxy does not check that credentialsId belongs to sapId; any such check is left
            // to the bean.
            return getServiceAccessPointComponent().removePasswordCredentials(sapId, credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#removeRSACredentials(int, int)
     */
    public Integer removeRSACredentials(int sapId, int credentialsId) throws DcmInteractionException {
        try {
            return getServiceAccessPointComponent().removeRSACredentials(sapId, credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#removeSNMPCredentials(int, int)
     */
    public Integer removeSNMPCredentials(int sapId, int credentialsId) throws DcmInteractionException {
        try {
            return getServiceAccessPointComponent().removeSNMPCredentials(sapId, credentialsId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#replacePasswordCredentials(int, int, String, String, String, String, String, boolean)
     */
    public Integer replacePasswordCredentials(int sapId, int credentialsId, String userName, String searchKey,
            String password, String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException {
        try {
            // credentialsId picks the record to replace, and the remaining arguments follow the
            // same order as in createPasswordCredentials.
            return getServiceAccessPointComponent().replacePasswordCredentials(sapId, credentialsId, userName,
                    searchKey, password, enablePassword, keyFingerPrint, areDefaultCredentials);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#replaceRSACredentials(int, int, String, String, String, String, String, boolean)
     */
    public Integer replaceRSACredentials(int sapId, int credentialsId, String userName, String searchKey,
            String passPhrase, String publicKey, String privateKey, boolean areDefaultCredentials)
            throws DcmInteractionException {
        try {
            return getServiceAccessPointComponent().replaceRSACredentials(sapId, credentialsId, userName, searchKey,
                    passPhrase, publicKey, privateKey, areDefaultCredentials);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#replaceSNMPCredentials(int, int, String, String, boolean)
     */
    public Integer replaceSNMPCredentials(int sapId, int credentialsId, String community, String searchKey,
            boolean areDefaultCredentials) throws DcmInteractionException {
        try {
            return getServiceAccessPointComponent().replaceSNMPCredentials(sapId, credentialsId, community, searchKey,
                    areDefaultCredentials);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see ServiceAccessPointComponent#setAttribute(int, String, String, String, String)
     */
    public Integer setAttribute(int sapId, String attributeName, String attributeValue, String attributeType,
            String credentialsKey) throws DcmInteractionException {
        try {
            // attributeValue and attributeType are adjacent Strings, so their order must stay
            // aligned with the remote signature.
            return getServiceAccessPointComponent().setAttribute(sapId, attributeName, attributeValue, attributeType,
                    credentialsKey);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Calls EJBClient.create with the bean name on each use and casts the result to the remote
     * interface, so a wrongly registered name or type shows up as a failure from create or a
     * ClassCastException at the first method call, not at construction.
     */
    private static ServiceAccessPointComponent getServiceAccessPointComponent() {
        return (ServiceAccessPointComponent) EJBClient.create("ServiceAccessPointComponent");
    }
}
