// Stand-in for WebLogic's weblogic.management.MBeanHome: the admin MBean home of a domain, bound in the JNDI context
// of weblogic.jndi.WLInitialContextFactory. Its MBeans are JMX MXBean proxies of the MBeans of the admin server
// stand-in (weblogic.AdminServer), reached through the connection of its RemoteMBeanServer; MBeans are created by
// the admin server's home MBean.
package weblogic.management;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.JMX;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;

import weblogic.AdminServer;
import weblogic.management.configuration.DomainMBean;

public class MBeanHome {

    private final RemoteMBeanServer server;

    public MBeanHome(RemoteMBeanServer server) {
        this.server = server;
    }

    public DomainMBean getActiveDomain() {
        try {
            Set domains = connection().queryNames(new ObjectName("*:Type=Domain,*"), null);
            return (DomainMBean) getMBean((ObjectName) domains.iterator().next());
        } catch (JMException e) {
            throw failure(e);
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public RemoteMBeanServer getMBeanServer() {
        return server;
    }

    /**
     * @return a proxy of the MBean, of the MBean's interface
     */
    public WebLogicMBean getMBean(ObjectName name) throws InstanceNotFoundException {
        ObjectName plainName = ObjectName.getInstance(name);
        try {
            String type = (String) connection().getMBeanInfo(plainName).getDescriptor().getFieldValue("interfaceClassName");
            return (WebLogicMBean) JMX.newMXBeanProxy(connection(), plainName, Class.forName(type));
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (JMException e) {
            throw failure(e);
        } catch (IOException e) {
            throw failure(e);
        } catch (ClassNotFoundException e) {
            throw failure(e);
        }
    }

    /**
     * @param type "Server" or "Cluster"
     */
    public WebLogicMBean createAdminMBean(String name, String type, String domain) throws MBeanCreationException {
        try {
            connection().invoke(AdminServer.getHomeName(domain), "createAdminMBean", new Object[] {name, type},
                new String[] {String.class.getName(), String.class.getName()});
            return getMBean(new WebLogicObjectName(name, type, domain));
        } catch (JMException e) {
            throw new MBeanCreationException(e.toString());
        } catch (IOException e) {
            throw new MBeanCreationException(e.toString());
        }
    }

    public void deleteMBean(WebLogicMBean mbean) throws InstanceNotFoundException, MBeanRegistrationException {
        try {
            connection().unregisterMBean(((MBeanServerInvocationHandler) Proxy.getInvocationHandler(mbean)).getObjectName());
        } catch (IOException e) {
            throw failure(e);
        }
    }

    private MBeanServerConnection connection() {
        return server.getConnection();
    }

    private static RuntimeException failure(Exception e) {
        return new RuntimeException(e.toString(), e);
    }
}
