// Stand-in for WebLogic's weblogic.management.configuration.ClusterMBean: a cluster of a domain (a JMX MXBean of the
// admin server stand-in, weblogic.AdminServer).
package weblogic.management.configuration;

import javax.management.MXBean;

import weblogic.management.WebLogicMBean;

@MXBean
public interface ClusterMBean extends WebLogicMBean {
}
