package com.quasavio.kanaha.datacentermodel;

import java.sql.Timestamp;
import java.util.Collection;

/**
 * The data center model as the deployment engine's drivers see it. A finder
 * answers null when there is no such object; a change of an object that does
 * not exist throws DataCenterException.
 */
public interface DeploymentEngineUC extends CommonUC {

    /**
     * Sets the owner of the server (the spare pool or cluster it serves).
     */
    void setServerOwner(int serverId, Integer ownerId) throws DataCenterException;

    /**
     * @return one of the administration servers of the cluster, or null
     */
    ClusterAdminServer findAnyClusterAdminServerByClusterId(int clusterId);

    PowerUnit findPowerUnit(int id);

    /**
     * @return the outlets that feed the device
     */
    Collection findPowerOutletsByDeviceId(int deviceId);

    TerminalServer findTerminalServer(int id);

    InterfaceCard findInterfaceCard(int id);


    /**
     * Removes the workflows associated with the object.
     */
    void deleteDcmObjectWorkflowsByObjectId(int dcmObjectId) throws DataCenterException;

    /**
     * @return the system's NIC that boots from the network, or null
     */
    Nic findNetbootNic(int systemId);

    /**
     * Moves the switch port to a VLAN (null: none).
     */
    void setSwitchPortVlan(int switchPortId, Integer vlanId) throws DataCenterException;

    NetworkInterface findNetworkInterfaceByIPAddress(String ipaddress);

    void setNetworkInterfaceIPAddress(int networkInterfaceId, int subnetworkId, String ipaddress)
        throws DataCenterException;

    RealIp findRealIp(int id);

    /**
     * @return the routing information of the group of servers
     */
    Collection findRoutingInfo(int groupId);

    /**
     * @return the default route of the group of servers, or null
     */
    RoutingInfo findDefaultRoutingInfo(int groupId);

    /**
     * @return the rules of the access control list, by position
     */
    Collection findAclRules(int aclId);

    /**
     * @return the network interfaces the access control list is applied to
     */
    Collection findAclInterface(int aclId);

    /**
     * @return the access control list applied to the network interface, or null
     */
    AclNetworkInterface findAclByNetworkInterface(int networkInterfaceId);

    void deleteAclInterface(int aclId, int networkInterfaceId) throws DataCenterException;

    Collection findProtocolEndPointBySystemAppProtocolContext(int systemId, int appProtocolId, String context);

    ProtocolEndPoint findProtocolEndPointBySystemAppProtocolPortContext(int systemId, int appProtocolId, int port,
        String context);

    ProtocolEndPoint findProtocolEndPointBySystemProtocolPortContext(int systemId, int protocolTypeId, int port,
        String context);


    /**
     * @return the defaults that name the SAP
     */
    Collection findDefaultProtocolEndPoint(int protocolEndPointId);

    ApplicationProtocol findApplicationProtocolByName(String name);

    /**
     * @return the CompatibleAppProtocols whose host protocol is that one
     */
    Collection findCompatibleAppProtocolByHostProtocol(int hostAppProtocolId);

    UserCredentials findUserCredential(int id);

    Collection findAllRsaCredentialsBySearchKey(String searchKey);

    SoftwarePatch findSoftwarePatch(int id);

    /**
     * @return the entry of the parent stack that holds the child stack, or null
     */
    SoftwareStackEntry findStackEntryByStackIds(int parentStackId, int childStackId) throws DataCenterException;

    void updateSoftwareAssociation(SoftwareAssociation softwareAssociation) throws DataCenterException;

    void deleteSoftwareAssociation(int productId, int managedSystemId) throws DataCenterException;

    /**
     * Locks the object until that time with that key, unless a lock on it
     * still holds.
     *
     * @return false if the object is locked
     * @throws DataCenterException if there is no such object
     */
    boolean lockDcmObject(int id, long lockKey, Timestamp lockedUntil) throws DataCenterException;

    /**
     * Releases the lock on the object if the key is the lock's.
     *
     * @return false if the object is not locked with that key
     * @throws DataCenterException if there is no such object
     */
    boolean unlockDcmObject(int id, long lockKey) throws DataCenterException;

    /**
     * @return the network interfaces on the subnetwork
     */
    Collection findNetworkInterfacesBySubnetworkId(int subnetworkId);

    /**
     * @return the keys of the license pool that are not in use
     */
    Collection findFreeLicenseKeysByLicensePoolId(int licensePoolId);

    /**
     * @return the license keys in use by the managed system for the software product
     */
    Collection findLicenseKeysByProductAndManagedSystemId(int productId, int managedSystemId);

    /**
     * @return the recommendation, or null
     */
    Recommendation findRecommendation(int id);

    /**
     * @return the recommendations of the cluster in that status
     */
    Collection findRecommendationsByClusterIdAndStatus(int clusterId, int statusId);

    /**
     * @return the recommendations of that type for the server, the oldest first
     */
    Collection findRecommendationsByServerIdAndType(int serverId, int recommendationTypeId);

    /**
     * @return the id of the new recommendation
     */
    int createRecommendation(Recommendation recommendation) throws DataCenterException;

    void updateRecommendation(Recommendation recommendation) throws DataCenterException;

    /**
     * Records that the deployment request runs for the recommendation.
     */
    void createRecommendationRequest(int recommendationId, int requestId) throws DataCenterException;

    /**
     * @return the subnetwork of that address and netmask, or null
     */
    Subnetwork findSubnetwork(String ipaddress, String netmask);

    /**
     * @return the id of the new real IP
     */
    int createRealIp(RealIp realIp) throws DataCenterException;

    void deleteRealIp(int id) throws DataCenterException;
}
