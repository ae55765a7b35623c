// Stand-in for WebLogic's JNDI client, weblogic.jndi.WLInitialContextFactory: for the address t3://<host>:<port> it
// connects, with the user and password of the environment, to the admin server stand-in (weblogic.AdminServer)
// through the JDK's JMX RMI connector, and answers an in-memory context holding the domain's admin MBean home under
// the name "weblogic.management.adminhome". Closing the context closes the connection.
package weblogic.jndi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.avalon.excalibur.naming.DefaultNameParser;
import org.apache.avalon.excalibur.naming.DefaultNamespace;
import org.apache.avalon.excalibur.naming.memory.MemoryContext;
import org.apache.log4j.Logger;

import weblogic.AdminServer;
import weblogic.management.MBeanHome;
import weblogic.management.RemoteMBeanServer;

public class WLInitialContextFactory implements InitialContextFactory {

    private static final Logger log = Logger.getLogger(WLInitialContextFactory.class);

    public Context getInitialContext(Hashtable environment) throws NamingException {
        String url = (String) environment.get(Context.PROVIDER_URL);
        String address = url.substring(url.indexOf("://") + 3);
        Map credentials = new HashMap();
        credentials.put(JMXConnector.CREDENTIALS, new String[] {(String) environment.get(Context.SECURITY_PRINCIPAL),
            (String) environment.get(Context.SECURITY_CREDENTIALS)});
        final JMXConnector connector;
        NamingException refused;
        try {
            connector = JMXConnectorFactory.connect(AdminServer.getServiceURL(address), credentials);
            Context context = new MemoryContext(new DefaultNamespace(new DefaultNameParser()), environment, null) {
                public void close() {
                    super.close();
                    try {
                        connector.close();
                    } catch (IOException e) {
                        log.debug("Closing the connection: " + e);
                    }
                }
            };
            context.bind("weblogic.management.adminhome",
                new MBeanHome(new RemoteMBeanServer(connector.getMBeanServerConnection(), url)));
            return context;
        } catch (SecurityException e) {
            refused = new AuthenticationException(url + ": " + e.getMessage());
            refused.setRootCause(e);
        } catch (IOException e) {
            refused = new CommunicationException(url + ": " + e);
            refused.setRootCause(e);
        }
        throw refused;
    }
}
