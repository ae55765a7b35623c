/*
 * Adds a server to a WebLogic domain and cluster, removes one from them, or waits for it to reach
 * RUNNING, all through the admin server's MBean home. Each entry point reads admin connection
 * properties for the cluster from the data center model, connects over JNDI, and works through
 * helpers that look up, create or delete Server and Cluster MBeans by name in the active domain.
 * Server state is polled every 100 ms, and an empty state string stands for a server with no
 * runtime MBean, i.e. down. Every MBean helper needs the adminHome field set by connect, and each
 * entry point disconnects in a finally block. main dispatches one action from the command line.
 */
package com.quasavio.kanaha.de.javaplugin.software.weblogic;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.WebLogicHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaException;

import java.util.Date;

import javax.management.InstanceNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

import weblogic.management.MBeanCreationException;
import weblogic.management.MBeanHome;
import weblogic.management.RemoteMBeanServer;
import weblogic.management.WebLogicMBean;
import weblogic.management.WebLogicObjectName;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.ConfigurationException;
import weblogic.management.configuration.RepositoryMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

public class WL6MBeanHelper {

    
    static public final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
    /**
     * Every message in this class is logged at debug level.
     */
    private static Logger log = Logger.getLogger(WL6MBeanHelper.class.getName());

    /**
     * Lower bound in milliseconds (60000) on each suspend and shutdown wait in
     * removeManagedServer, so a deadline that is near or already past still allows a minute.
     */
    private final static int _1_MINUTE = 1*60*1000; // 1 minute
    /**
     * Upper bound (300000 ms) on any single suspend or shutdown wait, however far away the
     * deadline is.
     */
    private final static int _5_MINUTES = 5*60*1000; // 5 minutes
    /**
     * Poll interval for both wait loops; the last sleep is shortened to the time left so no loop
     * sleeps past its end time.
     */
    private final static int _100_MILLISECS = 100; // 100 milliseconds
    /**
     * Created lazily by getDCM; supplies cluster properties and the server and cluster records by
     * id.
     */
    private DeploymentEngineUC dcm = null;
    /**
     * Set by connect and cleared by disconnect; every lookup, creation and deletion of an MBean
     * goes through it, so those helpers can run only between the two.
     */
    private MBeanHome adminHome = null;
    /**
     * Cached by getRepositoryMBean; disconnect does not reset it.
     */
    private RepositoryMBean repositoryMBean = null;
    /**
     * Opened by connect and closed by disconnect.
     */
    private Context jndiContext = null;
    private RemoteMBeanServer mbeanServer = null;
    /**
     * Refreshed on each connect and read lazily by getActiveDomainName; used to build object names
     * and to save the domain.
     */
    private String activeDomainName = null;
    private String adminServerIPAddress = null;
    private int adminServerPort = 0;
    private String adminServerUserName = null;
    private String adminServerPassword = null;


    /**
     * Creates the use-case object on first call and returns the same instance afterwards.
     */
    private DeploymentEngineUC getDCM() {
        if (dcm == null) {
            dcm = UCFactory.newDeploymentEngineUC();
        }
        return dcm;
    }

    /**
     * Records the parameters, drops any earlier connection, opens a JNDI context and looks up the
     * admin MBean home, then reads the active domain name and MBean server from it. A context
     * failure is wrapped as it stands; a lookup failure becomes unexpectedDeploymentError.
     */
    private void connect(String wlServerIPAddress, int wlServerPort, String userName, String password)
        throws DeploymentException {
        adminServerIPAddress = wlServerIPAddress;
        adminServerPort = wlServerPort;
        adminServerUserName = userName;
        adminServerPassword = password;
        log.debug("findAdminMBeanHome(wlServerIPAddress="+wlServerIPAddress
                        +",wlServerPort="+wlServerPort
                        +",userName="+userName
                        +")");
        // Done first so that a failure below does not leave the previous admin home in place.
        disconnect(); // clear any previous connection
        try {
            jndiContext =
                WebLogicHelper.getJNDIContext(wlServerIPAddress, ""+wlServerPort, userName, password);
        } catch (KanahaApplicationException ex) {
            throw new DeploymentException(ex);
        }
        try {
            adminHome = (MBeanHome)jndiContext.lookup("weblogic.management.adminhome");
            // Read here so object names built later use this connection's domain.
            activeDomainName = ((WebLogicMBean)adminHome.getActiveDomain()).getName();
            log.debug("Active domain: "+activeDomainName);
            mbeanServer = adminHome.getMBeanServer();
            log.debug("MBean admin server found: "+mbeanServer.toString());
        } catch (NamingException ex) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        }
    }

    /**
     * Creates a Server MBean in the active domain listening on the given address and port, or
     * throws serverAlreadyExists when a server of that name is already found.
     */
    private void createDomainServer(String serverName, String address, int port) throws DeploymentException {
        // Create the MBean
        WebLogicMBean wlmb = null;
        // Null here means the lookup threw InstanceNotFoundException in findMBean.
        ServerMBean smb = findServerMBean(serverName);

        if (smb == null) {
            // Server doesn't exist yet
            try {
                // Type "Server" must match the type used by findServerMBean, or the created server
                // could not be found again.
                wlmb = createMBean(serverName, "Server");
                smb = (ServerMBean)wlmb;
            } catch (MBeanCreationException ex) {
                throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            }
            try {
                smb.setListenPort(port);
                smb.setListenAddress(address);
            } catch (InvalidAttributeValueException ex) {
                throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            }
        } else {
            throw new DeploymentException(ErrorCode.serverAlreadyExists, serverName);
        }
    }

    /**
     * The caller must have checked that the server has a runtime MBean. Shutdown is requested only
     * when the state is not already shutting down or empty, then the method waits for the target
     * "", which waitForServerState reaches once the runtime MBean is gone or its state can't be
     * read.
     */
    private void shutdownServer(ServerMBean serverMBean, int timeout) throws DeploymentException {
        ServerRuntimeMBean serverRuntimeMBean = serverMBean.lookupServerRuntime();
        String serverState = getServerState(serverMBean.getName());
        // Empty is what getServerState returns when there is no runtime or the lookup fails, so it
        // counts as already down.
        if (!serverState.equalsIgnoreCase(ServerRuntimeMBean.SHUTDOWN_IN_PROCESS)
                        && !serverState.equalsIgnoreCase(ServerRuntimeMBean.SHUTDOWN_PENDING)
                        && !serverState.equalsIgnoreCase("")) {
            // server is not shutting down nor did it shutdown already, it still has an MBean runtime
            // instance of itself: ask it to shutdown
            serverRuntimeMBean.shutdown();
        }
        // Wait for server to shutdown
        if (!waitForServerState(serverMBean, "", timeout)) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError
                    , "Cannot shutdown server "+serverMBean.getName());
        }
    }

    /**
     * Shuts the server down if it still has a runtime, deletes its MBean with up to five attempts,
     * then looks it up again to confirm it is gone. The server must exist; removeServer ensures
     * this because removeManagedServer throws serverDoesNotExist first.
     */
    private void removeDomainServer(String serverName, Date deadline) throws DeploymentException {
        // Find the MBean
        ServerMBean serverMBean = findServerMBean(serverName);
        ServerRuntimeMBean serverRuntimeMBean = serverMBean.lookupServerRuntime();
        if (serverRuntimeMBean != null) {
            // Example: a deadline 2 minutes away gives 120000 ms, one 10 minutes away is capped at
            // 300000, a past one gives 0.
            int timeout = Math.min(_5_MINUTES, getTimeoutFromDeadline(deadline));
            shutdownServer(serverMBean, timeout);
        }
        // now remove server
        int retryCount = 0;
        boolean bSuccess = false;
        // At most five attempts; the loop ends on the first that deletes or is taken as deleted.
        while (retryCount < 5 && !bSuccess) {
            retryCount++;
            try {
                adminHome.deleteMBean(serverMBean);
                bSuccess = true;
            } catch (InstanceNotFoundException ex) {
                // Not found on the first attempt means the server was never there; on a later
                // attempt an earlier try that threw a NullPointerException is taken to have
                // deleted it.
                if (retryCount == 1) {
                    throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
                } else {
                    bSuccess = true;
                }
            } catch (MBeanRegistrationException ex) {
                throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
            } catch (NullPointerException ex) {
                DeploymentException deEx = new DeploymentException(ErrorCode.unexpectedDeploymentError
                                , "adminHome.deleteMBean(server), retry count="+retryCount
                                , ex);
                // Attempts 1 to 4 log the NullPointerException and retry; the fifth rethrows it
                // wrapped.
                if (retryCount < 5) {
                    log.debug(deEx.getLogString()); //NPE deleting server, continue
                } else {
                    throw deEx;
                }
            }
        }
        // check if server still exists
        serverMBean = findServerMBean(serverName);
        if (serverMBean != null) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError
                    , "Cannot remove server (WebLogic reports the removal successful, but the server can still be found in WebLogic domain))");
        }
    }


    /**
     * Both server and cluster must exist. Only membership in the same cluster, compared
     * case-insensitively, is rejected; a server in another cluster is moved by setCluster.
     */
    private void addManagedServer(String serverName, String clusterName) throws DeploymentException {
        serverName.trim();
        clusterName.trim();
        ServerMBean serverMBean = findServerMBean(serverName);
        if (serverMBean == null) {
            // server does not exist
            throw new DeploymentException(ErrorCode.serverDoesNotExist, serverName);
        }
        ClusterMBean clusterMBean = findClusterMBean(clusterName);
        if (clusterMBean == null) {
            // cluster does not exist
            throw new DeploymentException(ErrorCode.clusterDoesNotExist, clusterName);
        }
        ClusterMBean tmpClusterMBean = serverMBean.getCluster();
        if (tmpClusterMBean != null) {
            // check if server is a member of the cluster already
            if (((WebLogicMBean)tmpClusterMBean).getName().equalsIgnoreCase(clusterName)) {
                throw new DeploymentException(ErrorCode.serverAlreadyInCluster, serverName);
            }
        }
        serverMBean.setCluster(clusterMBean);
    }
    
    /**
     * Detaches the server from its cluster (suspending and shutting it down first) before deleting
     * its domain MBean; both phases count against the same deadline.
     */
    private void removeServer(String serverName, Date deadline) throws DeploymentException {
        removeManagedServer(serverName, deadline);
        removeDomainServer(serverName, deadline);
    }

    /**
     * For a server with a runtime, a RUNNING one is suspended and waited on until SUSPENDED, then
     * any server with a runtime is shut down; last, its cluster is cleared. A server without a
     * runtime is only detached.
     */
    private void removeManagedServer(String serverName, Date deadline) throws DeploymentException {
        serverName.trim();
        ServerMBean serverMBean = findServerMBean(serverName);
        if (serverMBean == null) {
            // mbean does not exist
            throw new DeploymentException(ErrorCode.serverDoesNotExist, serverName);
        }
        ServerRuntimeMBean serverRuntimeMBean = serverMBean.lookupServerRuntime();
        if (serverRuntimeMBean != null) {
            String serverState = getServerState(serverName);
            if (serverState.equalsIgnoreCase(ServerRuntimeMBean.RUNNING)) {
                // suspend server
                serverRuntimeMBean.suspend();
                // wait for server to be suspended
                int timeout = Math.min(_5_MINUTES, getTimeoutFromDeadline(deadline));
                // Example: a deadline 30 s away gives min(300000, 30000) = 30000, raised to 60000.
                timeout = Math.max(timeout, _1_MINUTE);
                if (!waitForServerState(serverMBean, ServerRuntimeMBean.SUSPENDED, timeout)) {
                    throw new DeploymentException(ErrorCode.cannotSuspendServer, serverName);
                }
            }
            // now shutdown server
            int timeout = Math.min(_5_MINUTES, getTimeoutFromDeadline(deadline));
            // Recomputed so the time spent suspending is deducted, within the same 1 to 5 minute
            // range.
            timeout = Math.max(timeout, _1_MINUTE);
            // A failed wait throws here, leaving the server in its cluster; only a finished
            // shutdown, or no runtime at all, reaches the cluster reset.
            shutdownServer(serverMBean, timeout);
        }
        // remove from cluster
        serverMBean.setCluster(null);
    }

    /**
     * Milliseconds left until the deadline, floored at 0; e.g. 1500 ms ahead gives 1500, a passed
     * deadline gives 0.
     */
    private int getTimeoutFromDeadline(Date deadline) {
        return Math.max(0, (int)(deadline.getTime() - System.currentTimeMillis()));
    }

    /**
     * Builds the object name from name, type and active domain and asks the admin home for it; a
     * missing MBean gives null, a malformed name a DeploymentException.
     */
    private WebLogicMBean findMBean(String objectName, String objectType) throws DeploymentException {
        try {
            ObjectName objName = getWebLogicObjectName(objectName, objectType);
            if (objName==null)
                return null;

            return adminHome.getMBean(objName);
        } catch (InstanceNotFoundException ex) {
            return null;
        } catch (MalformedObjectNameException ex) {
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, ex.getMessage(), ex);
        }
    }

    /**
     * The casts hold because each type string matches the interface cast to.
     */
    private ServerMBean findServerMBean(String serverName) throws DeploymentException {
        return (ServerMBean)findMBean(serverName, "Server");
    }
    private ClusterMBean findClusterMBean(String clusterName) throws DeploymentException {
        return (ClusterMBean)findMBean(clusterName, "Cluster");
    }

    private WebLogicObjectName getWebLogicObjectName(String objectName, String objectType) throws MalformedObjectNameException {
        return new WebLogicObjectName(objectName, objectType, getActiveDomainName());
    }

    /**
     * Normally already set by connect; otherwise read from the admin home, which must be
     * connected.
     */
    private String getActiveDomainName() {
        if (activeDomainName == null) {
            activeDomainName = ((WebLogicMBean)adminHome.getActiveDomain()).getName();
        }
        return activeDomainName;
    }

    /**
     * Creates an admin MBean of the given type in the active domain; callers cast it to the
     * interface for that type.
     */
    private WebLogicMBean createMBean(String name, String type) throws MBeanCreationException {
        return adminHome.createAdminMBean(name, type, getActiveDomainName());
    }
    /**
     * Resolves the server by name first. With no Server MBean the result is true only when waiting
     * for "" (down). If there is no runtime yet and a real state is awaited, it polls until the
     * runtime appears or time runs out, then passes the remaining time to the MBean overload; e.g.
     * timeout 10000 with the runtime appearing after 3000 ms leaves about 7000.
     */
    private boolean waitForServerState(String serverName, String waitForServerState, long timeout) throws DeploymentException {
        long startTime = System.currentTimeMillis();
        long endTime = startTime + timeout;
        // find server
        ServerMBean serverMBean = findServerMBean(serverName);
        if(serverMBean!=null) {

            ServerRuntimeMBean serverRuntimeMBean = serverMBean.lookupServerRuntime();
            // Waiting for down and already down: nothing to poll.
            if (serverRuntimeMBean == null && waitForServerState.length()==0) {
            // shortcut in case we are waiting for a server to be down and it is already down
                return true;
            }


            // server mbean exists, wait for server mbean to be created
            while (serverRuntimeMBean == null && System.currentTimeMillis() < endTime) {
                // Re-queried each pass, since the runtime MBean is created as the server starts.
                serverRuntimeMBean = serverMBean.lookupServerRuntime();
                // wait some time for server mbean to be created OR
                // while shutting down (when the server is killed) to be deleted
                long waitTime = Math.min(_100_MILLISECS, Math.max(0, endTime-System.currentTimeMillis()));
                // An interrupt is logged and polling continues until the end time.
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException ex) {
                    log.debug("Ignored InterruptedException.");
                }
            }//while
        }
        else { // servermbean is null
            // the servermbean is not there: true if we're waiting for the server to be down, false otherwise
            if(waitForServerState.length()==0)
                return true;
            return false;
        }

        // The overload gets only what is left; if this is zero or less and the runtime is still
        // missing it returns false at once.
        timeout -= System.currentTimeMillis() - startTime;
        return waitForServerState(serverMBean, waitForServerState, timeout);
    }
    /**
     * Without a runtime MBean the result is true only when the target is "". Otherwise it polls
     * getServerState by name about every 100 ms until it equals the target, ignoring case, or the
     * time is up; with a timeout of zero or less the loop never runs and the result is false.
     */
    private boolean waitForServerState(ServerMBean serverMBean, String waitForServerState, long timeout) throws DeploymentException {
        log.debug("waitForServerState(serverMBean="
                        +serverMBean.getName()
                        +",waitForServerState="+waitForServerState
                        +",timeout="+timeout);

        long startTime = System.currentTimeMillis();
        ServerRuntimeMBean serverRuntimeMBean = serverMBean.lookupServerRuntime();
        if (serverRuntimeMBean == null) {
        // shortcut in case the server mbean is not there
            if(waitForServerState.length()==0) // if we're waiting for the server state to be down,return true
                return true;
            else // server is not there yet and we're waiting for it to be up or suspended, return false
                return false;
        }
        // wait until server is in the expected state
        long endTime = startTime + timeout;
        while (System.currentTimeMillis() < endTime) {
            // Read by name on each pass, so a server whose runtime vanishes yields "" and
            // satisfies a wait for down.
            String serverState = getServerState(serverMBean.getName());
            if (serverState.equalsIgnoreCase(waitForServerState)) {
                return true;
            }
            // Wait a bit for next check
            long waitTime = Math.min(_100_MILLISECS, Math.max(0, endTime-System.currentTimeMillis()));
            // Interrupts are logged and do not end the wait.
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException ex) {
                log.debug("Ignored InterruptedException");
            }
        }
        return false;
    }

    /**
     * Any exception, including the NullPointerException from a server or runtime that isn't found,
     * yields "", so "" covers both down and unreadable.
     */
    private String getServerState(String serverName) {
        try {
            ServerMBean serverMBean = findServerMBean(serverName);
            ServerRuntimeMBean serverRuntimeMBean = serverMBean.lookupServerRuntime();
            String serverState = serverRuntimeMBean.getState();
            return serverState;
        } catch(Exception ex) {
            return "";
        }
    }

    /**
     * Clears the MBean references, then closes the context; the context is nulled in finally even
     * if close throws, and a second call returns at the null check.
     */
    private void disconnect() {
        adminHome = null;
        mbeanServer = null;
        if (jndiContext == null) {
            return;
        }
        try {
            jndiContext.close();
        } catch (NamingException ex) {
            log.debug("Ignored NamingException:"+ex);
        } finally {
            jndiContext = null;
        }
    }

    /**
     * Reads the admin address, port, user and password properties of the cluster; a non-numeric
     * port throws NumberFormatException from the Integer constructor.
     */
    private void connect(int clusterId) throws DeploymentException {
        String tcpPort = ((CommonUC)getDCM()).getProperty(clusterId, "admin.tcp-port");
        String ipAddress = ((CommonUC)getDCM()).getProperty(clusterId, "admin.ip-address1");
        log.debug("Admin IP Address:"+ipAddress);
        String user = ((CommonUC)getDCM()).getProperty(clusterId, "admin.user");
        String password = ((CommonUC)getDCM()).getProperty(clusterId, "admin.password");
        connect(ipAddress, new Integer(tcpPort).intValue(), user, password);
    }

    /**
     * Fetched once from the active domain and reused by saveConfiguration.
     */
    private RepositoryMBean getRepositoryMBean() throws DeploymentException {
        if (repositoryMBean == null) {
            repositoryMBean = adminHome.getActiveDomain().getRepository();
        }
        return repositoryMBean;
    }

    /**
     * Persists the domain so changes made through the MBeans are kept; a WebLogic failure is
     * wrapped as unexpectedDeploymentError.
     */
    private void saveConfiguration() throws DeploymentException {
        try {
            getRepositoryMBean().saveDomain(getActiveDomainName());
        } catch (ConfigurationException ex) {
            // WebLogic Error saving configuration
            throw new DeploymentException(ErrorCode.unexpectedDeploymentError, "Cannot save WebLogic configuration", ex);
        }
    }

    /**
     * Creates the server in the domain, assigns it to the cluster, saves the domain, and always
     * disconnects.
     */
    void addServerToCluster(int serverId, int clusterId, int timeout)
        throws DeploymentException {
        try {
            connect(clusterId);

            //------------------------------------------
            // Add server to domain
            //------------------------------------------
            Server server = ((CommonUC)getDCM()).findServer(serverId);
            // The listen port comes from the cluster's own tcp-port property, not the admin port
            // used to connect.
            String sTcpPort = ((CommonUC)getDCM()).getProperty(clusterId,"cluster.tcp-port");
            int tcpPort = new Integer(sTcpPort).intValue();
            createDomainServer(server.getName()
                    , ((CommonUC)getDCM()).findManagementIpaddress(serverId)
                    , tcpPort);

            //------------------------------------------
            // Add server to cluster
            //------------------------------------------
            Cluster cluster = ((CommonUC)getDCM()).findCluster(clusterId);
            addManagedServer(server.getName(), cluster.getName());

            // Reached only if creating and assigning both succeeded.
            saveConfiguration();
        } finally {
            disconnect();
        }
    }

    /**
     * Method to ping an administration server
     */
    private void pingAdminServer(int clusterId, int timeout) throws DeploymentException {
        try
        {
            // Retries connect with no pause between attempts; a KanahaApplicationException is
            // retried until more than timeout ms have passed since this start, then wrapped, and
            // other exceptions propagate at once.
            long startTime = System.currentTimeMillis();

            while (true) {
                try {
                    connect(clusterId);
                    return;
                } catch(KanahaApplicationException ex) {
                    if (System.currentTimeMillis() - startTime > timeout) {
                        throw new DeploymentException(ex);
                    } 
                }
            } 
        } finally {
            // Runs after a successful connect too, so a ping leaves no connection open.
            disconnect();
        }
    }

    /**
     * Remove server from a cluster :
     *  - suspend server if needed
     *  - shutdown server if needed
     */
    void removeServerFromCluster(int serverId, int clusterId, int timeout)
        throws DeploymentException {
        // Suspends and shuts down the server if needed, removes it from its cluster and the
        // domain, saves, and always disconnects.
        try {
            connect(clusterId);

            //------------------------------------------
            // remove server
            //------------------------------------------
            Server server = ((CommonUC)getDCM()).findServer(serverId);
            // The deadline is fixed once here and shared by every wait in the removal.
            Date deadline = new Date(System.currentTimeMillis()+timeout);
            removeServer(server.getName(), deadline);
            saveConfiguration();
        } finally {
            disconnect();
        }
    }

    /**
     * Throws webLogicCannotStart unless the server reaches RUNNING within timeout ms.
     */
    void waitForRunningServerState(int serverId, int clusterId, int timeout)
        throws DeploymentException {
        try {
            connect(clusterId);
            Server server = ((CommonUC)getDCM()).findServer(serverId);
            if (!waitForServerState(server.getName(), ServerRuntimeMBean.RUNNING, timeout)) {
                throw new DeploymentException(ErrorCode.webLogicCannotStart);
            }
        } finally {
            disconnect();
        }
    }
    /**
     * Closes any connection still open when the helper is collected.
     */
    protected void finalize() throws Throwable {
        try {
            disconnect();
        } finally {
            super.finalize();
        }
    }
    /**
     * Expects action, cluster id, server id and timeout; server id and timeout are parsed for
     * every action, so pingAdminServer also needs four arguments. Actions match ignoring case, and
     * an unknown one does nothing.
     */
    public static void main(String[] args) {
        String action = args[0];
        log.debug("Action="+action);

        // Parsed before the try, so a missing or non-numeric cluster id ends main with an uncaught
        // exception instead of the exit-1 path.
        int clusterId = (new Integer(args[1])).intValue();

        WL6MBeanHelper helper = new WL6MBeanHelper();
        try {
            int serverId = (new Integer(args[2])).intValue();
            int timeout = (new Integer(args[3])).intValue();
            if (action.equalsIgnoreCase("waitForRunningServerState")) {
                // The entry point called next connects again, and connect first drops this
                // connection.
                helper.connect(clusterId);
                helper.waitForRunningServerState(serverId, clusterId, timeout);
            }
            else if (action.equalsIgnoreCase("removeServerFromCluster")) {
                helper.connect(clusterId);
                helper.removeServerFromCluster(serverId, clusterId, timeout);
            }

            else if (action.equalsIgnoreCase("addServerToCluster")) {
                helper.connect(clusterId);
                helper.addServerToCluster(serverId, clusterId, timeout);
            }
            else if (action.equalsIgnoreCase("pingAdminServer")) {
                helper.pingAdminServer(clusterId, timeout);
            }
        } catch (Throwable ex) {
            // Project exceptions print their own log string; anything else is wrapped first so the
            // output has the same form.
            if (ex instanceof KanahaException) {
                KanahaException kEx = (KanahaException)ex;
                System.err.println(kEx.getLogString());
            } else {
                DeploymentException deEx = new DeploymentException(ErrorCode.unexpectedDeploymentError
                        , ex.getMessage()
                        , ex);
                System.err.println(deEx.getLogString());
            }
            System.exit(1);
        } finally {
            // After an error, System.exit ends the JVM before this runs.
            helper.disconnect();
        }
    }
   
}
