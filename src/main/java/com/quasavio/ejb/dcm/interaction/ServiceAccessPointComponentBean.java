package com.quasavio.ejb.dcm.interaction;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.PasswordCredentials;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.RsaCredentials;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UserCredentials;

/**
 * Bean of the ServiceAccessPointComponent EJB: runs a command, copies a file,
 * gets or sets an attribute or pings through a service access point, and
 * creates, replaces or removes its password, RSA or SNMP credentials.
 */
public class ServiceAccessPointComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(ServiceAccessPointComponentBean.class);

    public ServiceAccessPointComponentBean() {
    }

    /**
     * Starts ServiceAccessPoint.CopyFile on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer copyFile(int copyHostSapId, String copyCredentialsKey, int executeHostSapId,
            String executeCredentialsKey, String sourcePath, String sourceName, String destinationPath,
            String destinationName, boolean clientIsSource, int timeoutInSeconds) throws DcmInteractionException {
        return start("ServiceAccessPoint.CopyFile", new Object[] {new Integer(copyHostSapId), copyCredentialsKey,
                new Integer(executeHostSapId), executeCredentialsKey, sourcePath, sourceName, destinationPath,
                destinationName, Boolean.valueOf(clientIsSource), new Integer(timeoutInSeconds)});
    }

    /**
     * Starts ServiceAccessPoint.CreatePasswordCredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer createPasswordCredentials(int sapId, String userName, String searchKey, String password,
            String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException {
        return start("ServiceAccessPoint.CreatePasswordCredentials", new Object[] {new Integer(sapId), userName,
                searchKey, password, enablePassword, keyFingerPrint, Boolean.valueOf(areDefaultCredentials)});
    }

    /**
     * Starts ServiceAccessPoint.CreateRSACredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer createRSACredentials(int sapId, String userName, String searchKey, String passPhrase,
            String publicKey, String privateKey, boolean areDefaultCredentials) throws DcmInteractionException {
        return start("ServiceAccessPoint.CreateRSACredentials", new Object[] {new Integer(sapId), userName, searchKey,
                passPhrase, publicKey, privateKey, Boolean.valueOf(areDefaultCredentials)});
    }

    /**
     * Starts ServiceAccessPoint.CreateSNMPCredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer createSNMPCredentials(int sapId, String community, String searchKey, boolean areDefaultCredentials)
            throws DcmInteractionException {
        return start("ServiceAccessPoint.CreateSNMPCredentials", new Object[] {new Integer(sapId), community,
                searchKey, Boolean.valueOf(areDefaultCredentials)});
    }

    /**
     * Starts ServiceAccessPoint.ExecuteCommand on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer executeCommand(int sapId, String executeCommand, String workingDir, String credentialsKey,
            int timeoutInSeconds, String treatTimeoutAs) throws DcmInteractionException {
        return start("ServiceAccessPoint.ExecuteCommand", new Object[] {new Integer(sapId), executeCommand,
                workingDir, credentialsKey, new Integer(timeoutInSeconds), treatTimeoutAs});
    }

    /**
     * Starts ServiceAccessPoint.GetAttribute on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer getAttribute(int sapId, String attributeName, String credentialsKey)
            throws DcmInteractionException {
        return start("ServiceAccessPoint.GetAttribute", new Object[] {new Integer(sapId), attributeName,
                credentialsKey});
    }

    /**
     * Starts ServiceAccessPoint.PingIPAddress on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer pingIPAddress(int sapId, String ipAddress, int timeout, String credentialsKey)
            throws DcmInteractionException {
        return start("ServiceAccessPoint.PingIPAddress", new Object[] {new Integer(sapId), ipAddress,
                new Integer(timeout), credentialsKey});
    }

    /**
     * Starts ServiceAccessPoint.RemovePasswordCredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer removePasswordCredentials(int sapId, int credentialsId) throws DcmInteractionException {
        return start("ServiceAccessPoint.RemovePasswordCredentials", new Object[] {new Integer(sapId),
                new Integer(credentialsId)});
    }

    /**
     * Starts ServiceAccessPoint.RemoveRSACredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer removeRSACredentials(int sapId, int credentialsId) throws DcmInteractionException {
        return start("ServiceAccessPoint.RemoveRSACredentials", new Object[] {new Integer(sapId),
                new Integer(credentialsId)});
    }

    /**
     * Starts ServiceAccessPoint.RemoveSNMPCredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer removeSNMPCredentials(int sapId, int credentialsId) throws DcmInteractionException {
        return start("ServiceAccessPoint.RemoveSNMPCredentials", new Object[] {new Integer(sapId),
                new Integer(credentialsId)});
    }

    /**
     * Starts ServiceAccessPoint.ReplacePasswordCredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer replacePasswordCredentials(int sapId, int credentialsId, String userName, String searchKey,
            String password, String enablePassword, String keyFingerPrint, boolean areDefaultCredentials)
            throws DcmInteractionException {
        return start("ServiceAccessPoint.ReplacePasswordCredentials", new Object[] {new Integer(sapId),
                new Integer(credentialsId), userName, searchKey, password, enablePassword, keyFingerPrint,
                Boolean.valueOf(areDefaultCredentials)});
    }

    /**
     * Starts ServiceAccessPoint.ReplaceRSACredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer replaceRSACredentials(int sapId, int credentialsId, String userName, String searchKey,
            String passPhrase, String publicKey, String privateKey, boolean areDefaultCredentials)
            throws DcmInteractionException {
        return start("ServiceAccessPoint.ReplaceRSACredentials", new Object[] {new Integer(sapId),
                new Integer(credentialsId), userName, searchKey, passPhrase, publicKey, privateKey,
                Boolean.valueOf(areDefaultCredentials)});
    }

    /**
     * Starts ServiceAccessPoint.ReplaceSNMPCredentials on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer replaceSNMPCredentials(int sapId, int credentialsId, String community, String searchKey,
            boolean areDefaultCredentials) throws DcmInteractionException {
        return start("ServiceAccessPoint.ReplaceSNMPCredentials", new Object[] {new Integer(sapId),
                new Integer(credentialsId), community, searchKey, Boolean.valueOf(areDefaultCredentials)});
    }

    /**
     * Starts ServiceAccessPoint.SetAttribute on the service access point.
     *
     * @return the id of the deployment request
     */
    public Integer setAttribute(int sapId, String attributeName, String attributeValue, String attributeType,
            String credentialsKey) throws DcmInteractionException {
        return start("ServiceAccessPoint.SetAttribute", new Object[] {new Integer(sapId), attributeName,
                attributeValue, attributeType, credentialsKey});
    }

    /**
     * Records the password credentials created on the service access point.
     */
    public void postCreatePasswordCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments != null) {
            save(password(arguments, 1), arguments[0], null, arguments[6]);
        }
    }

    /**
     * Records the RSA credentials created on the service access point.
     */
    public void postCreateRSACredentials(int requestId, boolean successfulRequest) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments != null) {
            save(rsa(arguments, 1), arguments[0], null, arguments[6]);
        }
    }

    /**
     * Records the SNMP credentials created on the service access point.
     */
    public void postCreateSNMPCredentials(int requestId, boolean successfulRequest) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments != null) {
            save(snmp(arguments, 1), arguments[0], null, arguments[3]);
        }
    }

    /**
     * Records that the credentials are gone, and are no longer the service
     * access point's default ones.
     */
    public void postRemoveCredentials(int requestId, boolean successfulRequest) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments == null || getDcm().findUserCredential(intValue(arguments[1])) == null) {
            return;
        }
        ProtocolEndPoint sap = (ProtocolEndPoint) found(getDcm().findProtocolEndPoint(intValue(arguments[0])),
                arguments[0]);
        try {
            if (arguments[1].equals(sap.getDefaultCredentialsId())) {
                sap.setDefaultCredentialsId(null);
                getDcm().updateProtocolEndPoint(sap);
            }
            getDcm().deleteUserCredentials(intValue(arguments[1]));
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("Credentials " + arguments[1] + " removed from service access point " + arguments[0]);
    }

    /**
     * Records the new values of the password credentials.
     */
    public void postReplacePasswordCredentials(int requestId, boolean successfulRequest)
            throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments != null) {
            save(password(arguments, 2), arguments[0], arguments[1], arguments[7]);
        }
    }

    /**
     * Records the new values of the RSA credentials.
     */
    public void postReplaceRSACredentials(int requestId, boolean successfulRequest) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments != null) {
            save(rsa(arguments, 2), arguments[0], arguments[1], arguments[7]);
        }
    }

    /**
     * Records the new values of the SNMP credentials.
     */
    public void postReplaceSNMPCredentials(int requestId, boolean successfulRequest) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId, successfulRequest);
        if (arguments != null) {
            save(snmp(arguments, 2), arguments[0], arguments[1], arguments[4]);
        }
    }

    /**
     * @return the password credentials of the arguments from that position on
     */
    private static UserCredentials password(Object[] arguments, int i) {
        PasswordCredentials credentials = new PasswordCredentials();
        credentials.setUsername((String) arguments[i]);
        credentials.setSearchKey((String) arguments[i + 1]);
        credentials.setPassword((String) arguments[i + 2]);
        credentials.setEnablePassword((String) arguments[i + 3]);
        credentials.setKeyFingerPrint((String) arguments[i + 4]);
        return credentials;
    }

    private static UserCredentials rsa(Object[] arguments, int i) {
        RsaCredentials credentials = new RsaCredentials();
        credentials.setUsername((String) arguments[i]);
        credentials.setSearchKey((String) arguments[i + 1]);
        credentials.setPassPhrase((String) arguments[i + 2]);
        credentials.setPublicKey((String) arguments[i + 3]);
        credentials.setPrivateKey((String) arguments[i + 4]);
        return credentials;
    }

    private static UserCredentials snmp(Object[] arguments, int i) {
        SNMPCredentials credentials = new SNMPCredentials();
        credentials.setCommunity((String) arguments[i]);
        credentials.setSearchKey((String) arguments[i + 1]);
        return credentials;
    }

    /**
     * Creates the credentials of the service access point, or replaces those
     * of that id, and makes them its default ones when asked to.
     */
    private static void save(UserCredentials credentials, Object sapId, Object credentialsId, Object areDefault)
            throws DcmInteractionException {
        ProtocolEndPoint sap = (ProtocolEndPoint) found(getDcm().findProtocolEndPoint(intValue(sapId)), sapId);
        credentials.setProtocolEndPointId(sap.getId());
        try {
            if (credentialsId == null) {
                credentials.setId(getDcm().createUserCredentials(credentials));
            } else {
                found(getDcm().findUserCredential(intValue(credentialsId)), credentialsId);
                credentials.setId(intValue(credentialsId));
                getDcm().updateUserCredentials(credentials);
            }
            if (booleanValue(areDefault)) {
                sap.setDefaultCredentialsId(new Integer(credentials.getId()));
                getDcm().updateProtocolEndPoint(sap);
            }
        } catch (DataCenterException e) {
            throw failure(e);
        }
        log.info("Credentials " + credentials.getId() + " of service access point " + sapId + " recorded");
    }
}
