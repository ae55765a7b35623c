// Stand-in for WebLogic's weblogic.management.WebLogicMBean: the named MBean that the MBeans of a domain are.
package weblogic.management;

public interface WebLogicMBean {

    String getName();
}
