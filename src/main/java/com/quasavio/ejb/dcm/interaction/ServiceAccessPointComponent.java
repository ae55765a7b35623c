/*
 * Declares the remote calls of the service access point component. Start methods hand their
 * arguments to a workflow and answer the request id. For credential changes, post methods take
 * that id and whether the request succeeded. The bean's post methods read the stored arguments
 * back by position, so the parameter order of each start method is part of the contract. Command,
 * attribute, ping and copy calls have no post method.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ServiceAccessPointComponent EJB: logical operations
 * through a service access point (run a command, copy a file, get or set an
 * attribute, ping) and on its password, RSA and SNMP credentials.
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface ServiceAccessPointComponent extends EJBObject {

    Integer executeCommand(int sapId, String executeCommand, String workingDir, String credentialsKey,
            int timeoutInSeconds, String treatTimeoutAs)
            throws DcmInteractionException, RemoteException;

    Integer getAttribute(int sapId, String attributeName, String credentialsKey)
            throws DcmInteractionException, RemoteException;

    Integer pingIPAddress(int sapId, String ipAddress, int timeout, String credentialsKey)
            throws DcmInteractionException, RemoteException;

    Integer setAttribute(int sapId, String attributeName, String attributeValue, String attributeType,
            String credentialsKey)
            throws DcmInteractionException, RemoteException;

    /**
     * The bean stores sapId first, then the five strings, then the flag. postCreateRSACredentials
     * reads the strings from index 1 and the default flag from index 6.
     */
    Integer createRSACredentials(int sapId, String userName, String searchKey, String passPhrase, String publicKey,
            String privateKey, boolean areDefaultCredentials)
            throws DcmInteractionException, RemoteException;

    /**
     * All three remove methods store sapId at index 0 and credentialsId at index 1, which is why a
     * single postRemoveCredentials serves them.
     */
    Integer removeRSACredentials(int sapId, int credentialsId) throws DcmInteractionException, RemoteException;

    /**
     * With credentialsId at index 1, the strings start at index 2 and the flag sits at index 7.
     * The post method therefore updates that id instead of creating a new record.
     */
    Integer replaceRSACredentials(int sapId, int credentialsId, String userName, String searchKey, String passPhrase,
            String publicKey, String privateKey, boolean areDefaultCredentials)
            throws DcmInteractionException, RemoteException;

    void postCreateRSACredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    void postReplaceRSACredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    /**
     * Two access points take part, copyHostSapId and executeHostSapId, each with its own
     * credentials key.
     */
    Integer copyFile(int copyHostSapId, String copyCredentialsKey, int executeHostSapId, String executeCredentialsKey,
            String sourcePath, String sourceName, String destinationPath, String destinationName,
            boolean clientIsSource, int timeoutInSeconds)
            throws DcmInteractionException, RemoteException;

    Integer createSNMPCredentials(int sapId, String community, String searchKey, boolean areDefaultCredentials)
            throws DcmInteractionException, RemoteException;

    Integer removePasswordCredentials(int sapId, int credentialsId) throws DcmInteractionException, RemoteException;

    Integer removeSNMPCredentials(int sapId, int credentialsId) throws DcmInteractionException, RemoteException;

    /**
     * The flag sits at index 4, one later than in createSNMPCredentials, because credentialsId
     * comes second.
     */
    Integer replaceSNMPCredentials(int sapId, int credentialsId, String community, String searchKey,
            boolean areDefaultCredentials)
            throws DcmInteractionException, RemoteException;

    void postCreatePasswordCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    void postCreateSNMPCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    /**
     * Does nothing when the credentials can't be found. It also clears the access point's default
     * when the removed credentials were that default.
     */
    void postRemoveCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    void postReplacePasswordCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    void postReplaceSNMPCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException, RemoteException;

    /**
     * postCreatePasswordCredentials reads userName through keyFingerPrint from indexes 1 to 5 and
     * the flag from index 6.
     */
    Integer createPasswordCredentials(int sapId, String userName, String searchKey, String password,
            String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException, RemoteException;

    Integer replacePasswordCredentials(int sapId, int credentialsId, String userName, String searchKey,
            String password, String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException, RemoteException;
}
