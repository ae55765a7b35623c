// Stand-in for WebLogic's weblogic.management.RemoteMBeanServer: the connection to the JMX MBean server of the admin
// server stand-in (weblogic.AdminServer), named after the t3 address it was opened for.
package weblogic.management;

import javax.management.MBeanServerConnection;

public class RemoteMBeanServer {

    private final MBeanServerConnection connection;
    private final String url;

    public RemoteMBeanServer(MBeanServerConnection connection, String url) {
        this.connection = connection;
        this.url = url;
    }

    public MBeanServerConnection getConnection() {
        return connection;
    }

    public String toString() {
        return "RemoteMBeanServer " + url;
    }
}
