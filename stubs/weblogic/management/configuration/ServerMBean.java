// Stand-in for WebLogic's weblogic.management.configuration.ServerMBean: a server of a domain, its listen address
// and port, the cluster it is a member of and its runtime while it runs (a JMX MXBean of the admin server stand-in,
// weblogic.AdminServer).
package weblogic.management.configuration;

import javax.management.InvalidAttributeValueException;
import javax.management.MXBean;

import weblogic.management.WebLogicMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

@MXBean
public interface ServerMBean extends WebLogicMBean {

    void setListenPort(int port) throws InvalidAttributeValueException;

    void setListenAddress(String address) throws InvalidAttributeValueException;

    ClusterMBean getCluster();

    /**
     * @param cluster the cluster the server joins (it is started), or null
     */
    void setCluster(ClusterMBean cluster);

    /**
     * @return the runtime of the running server, or null
     */
    ServerRuntimeMBean lookupServerRuntime();
}
