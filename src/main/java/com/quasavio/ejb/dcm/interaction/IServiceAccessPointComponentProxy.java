package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a service access point that callers start through the ServiceAccessPointComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface IServiceAccessPointComponentProxy {

    /**
     * Starts ServiceAccessPoint.CreatePasswordCredentials on the service access point.
     */
    Integer createPasswordCredentials(int sapId, String userName, String searchKey, String password,
            String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.CreateRSACredentials on the service access point.
     */
    Integer createRSACredentials(int sapId, String userName, String searchKey, String passPhrase, String publicKey,
            String privateKey, boolean areDefaultCredentials) throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.CreateSNMPCredentials on the service access point.
     */
    Integer createSNMPCredentials(int sapId, String community, String searchKey, boolean areDefaultCredentials)
            throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.ReplacePasswordCredentials on the service access point.
     */
    Integer replacePasswordCredentials(int sapId, int credentialsId, String userName, String searchKey,
            String password, String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.ReplaceRSACredentials on the service access point.
     */
    Integer replaceRSACredentials(int sapId, int credentialsId, String userName, String searchKey, String passPhrase,
            String publicKey, String privateKey, boolean areDefaultCredentials) throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.ReplaceSNMPCredentials on the service access point.
     */
    Integer replaceSNMPCredentials(int sapId, int credentialsId, String community, String searchKey,
            boolean areDefaultCredentials) throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.RemovePasswordCredentials on the service access point.
     */
    Integer removePasswordCredentials(int sapId, int credentialsId) throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.RemoveRSACredentials on the service access point.
     */
    Integer removeRSACredentials(int sapId, int credentialsId) throws DcmInteractionException;

    /**
     * Starts ServiceAccessPoint.RemoveSNMPCredentials on the service access point.
     */
    Integer removeSNMPCredentials(int sapId, int credentialsId) throws DcmInteractionException;
}
