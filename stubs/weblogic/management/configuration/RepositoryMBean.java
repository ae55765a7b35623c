// Stand-in for WebLogic's weblogic.management.configuration.RepositoryMBean: saves the configuration of a domain to
// the data file of the admin server stand-in (weblogic.AdminServer).
package weblogic.management.configuration;

import javax.management.MXBean;

@MXBean
public interface RepositoryMBean {

    void saveDomain(String domainName) throws ConfigurationException;
}
