// Stand-in for WebLogic's weblogic.management.configuration.DomainMBean: the domain that the admin server stand-in
// (weblogic.AdminServer) serves, with the repository that saves it.
package weblogic.management.configuration;

import javax.management.MXBean;

import weblogic.management.WebLogicMBean;

@MXBean
public interface DomainMBean extends WebLogicMBean {

    RepositoryMBean getRepository();
}
