// Stand-in for a WebLogic 6 admin server: one domain with its clusters and servers, kept in memory as the MXBeans
// of a JMX MBean server (weblogic.management.configuration, weblogic.management.runtime) and saved to a small
// properties file by the domain's repository. It is served on 127.0.0.1 through the JDK's JMX RMI connector (the RMI
// registry at the admin port, the connector under the name "weblogic"), which weblogic.jndi.WLInitialContextFactory
// reaches for the address t3://<host>:<port>, signed in with the domain's user and password. A server that joins a
// cluster is started (its runtime RUNNING); a shut down server has no runtime.
//
// Run: weblogic.AdminServer <port> <data file>, e.g. mvn -q exec:java@weblogic-admin -Dexec.args="7001 <file>".
package weblogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.management.JMException;
import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

import weblogic.management.WebLogicObjectName;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.ConfigurationException;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.RepositoryMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

/**
 * The data file, a properties file:
 * <pre>
 * domain=&lt;domain name&gt;
 * user=&lt;user&gt;
 * password=&lt;password&gt;
 * cluster.&lt;cluster name&gt;=
 * server.&lt;server name&gt;=&lt;listen address&gt;,&lt;listen port&gt;,&lt;cluster name or nothing&gt;
 * </pre>
 */
public class AdminServer {

    private static final Logger log = Logger.getLogger(AdminServer.class);

    private static final String HOST = "127.0.0.1";

    private final MBeanServer mbeans = MBeanServerFactory.newMBeanServer();
    private final File file;
    private final String domain;
    private final String user;
    private final String password;
    /** the clusters and servers by object name; those still registered make the domain */
    private final Map objects = new HashMap();
    private Registry registry;
    private JMXConnectorServer connector;

    /**
     * Reads the domain of the data file.
     */
    public AdminServer(File file) throws IOException, JMException {
        this.file = file;
        Properties data = read(file);
        domain = data.getProperty("domain");
        user = data.getProperty("user");
        password = data.getProperty("password");
        Repository repository = new Repository();
        mbeans.registerMBean(repository, new WebLogicObjectName(domain, "Repository", domain));
        mbeans.registerMBean(new Domain(repository), new WebLogicObjectName(domain, "Domain", domain));
        mbeans.registerMBean(new StandardMBean(new Home(), HomeMBean.class), getHomeName(domain));
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.startsWith("cluster.")) {
                create(key.substring("cluster.".length()), "Cluster");
            }
        }
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.startsWith("server.")) {
                Server server = (Server) create(key.substring("server.".length()), "Server");
                String[] values = data.getProperty(key).split(",", -1);
                server.setListenAddress(values[0]);
                server.setListenPort(Integer.parseInt(values[1]));
                if (values[2].length() > 0) {
                    server.setCluster(JMX.newMXBeanProxy(mbeans,
                        new WebLogicObjectName(values[2], "Cluster", domain), ClusterMBean.class));
                }
            }
        }
    }

    /**
     * @return the properties of the data file
     */
    public static Properties read(File file) throws IOException {
        Properties data = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            data.load(in);
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * @return the JMX address of the admin server at the address &lt;host&gt;:&lt;port&gt;
     */
    public static JMXServiceURL getServiceURL(String address) throws IOException {
        return new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + address + "/weblogic");
    }

    /**
     * @return the name of the MBean that creates the clusters and servers of the domain
     */
    public static ObjectName getHomeName(String domain) throws JMException {
        return new ObjectName(domain + ":Type=MBeanHome");
    }

    /**
     * Serves the domain on 127.0.0.1 at the port.
     */
    public void start(int port) throws IOException {
        System.setProperty("java.rmi.server.hostname", HOST);
        RMIServerSocketFactory sockets = new LoopbackSockets();
        registry = LocateRegistry.createRegistry(port, null, sockets);
        Map environment = new HashMap();
        environment.put(JMXConnectorServer.AUTHENTICATOR, new Authenticator());
        environment.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, sockets);
        connector = JMXConnectorServerFactory.newJMXConnectorServer(getServiceURL(HOST + ":" + port), environment, mbeans);
        connector.start();
        log.info("WebLogic admin server stand-in of the domain " + domain + " at t3://" + HOST + ":" + port);
    }

    public void stop() throws IOException {
        connector.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    private Object create(String name, String type) throws JMException {
        Object mbean;
        if ("Cluster".equals(type)) {
            mbean = new Cluster(name);
        } else if ("Server".equals(type)) {
            mbean = new Server(name);
        } else {
            throw new JMException("no MBean of type " + type);
        }
        ObjectName objectName = new WebLogicObjectName(name, type, domain);
        mbeans.registerMBean(mbean, objectName);
        objects.put(objectName, mbean);
        return mbean;
    }

    private synchronized void save() throws IOException, JMException {
        Properties data = new Properties();
        data.setProperty("domain", domain);
        data.setProperty("user", user);
        data.setProperty("password", password);
        for (Iterator it = mbeans.queryNames(new ObjectName(domain + ":*"), null).iterator(); it.hasNext();) {
            Object mbean = objects.get(it.next());
            if (mbean instanceof Cluster) {
                data.setProperty("cluster." + ((Cluster) mbean).getName(), "");
            } else if (mbean instanceof Server) {
                Server server = (Server) mbean;
                data.setProperty("server." + server.getName(), server.listenAddress + "," + server.listenPort + ","
                    + (server.getCluster() == null ? "" : server.getCluster().getName()));
            }
        }
        OutputStream out = new FileOutputStream(file);
        try {
            data.store(out, "WebLogic admin server stand-in: domain " + domain);
        } finally {
            out.close();
        }
    }

    public static void main(String[] args) throws Exception {
        new AdminServer(new File(args[1])).start(Integer.parseInt(args[0]));
        Thread.currentThread().join();
    }

    /**
     * Creates the clusters and servers of the domain (MBeanHome.createAdminMBean).
     */
    public interface HomeMBean {
        void createAdminMBean(String name, String type) throws JMException;
    }

    private class Home implements HomeMBean {
        public void createAdminMBean(String name, String type) throws JMException {
            create(name, type);
        }
    }

    private class Domain implements DomainMBean {
        private final Repository repository;

        Domain(Repository repository) {
            this.repository = repository;
        }

        public String getName() {
            return domain;
        }

        public RepositoryMBean getRepository() {
            return repository;
        }
    }

    private class Repository implements RepositoryMBean {
        public void saveDomain(String domainName) throws ConfigurationException {
            if (!domain.equals(domainName)) {
                throw new ConfigurationException("No domain " + domainName);
            }
            try {
                save();
            } catch (Exception e) {
                throw new ConfigurationException("Cannot save the domain " + domain + " to " + file + ": " + e);
            }
        }
    }

    private static class Cluster implements ClusterMBean {
        private final String name;

        Cluster(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private class Server implements ServerMBean {
        private final String name;
        private String listenAddress = "";
        private int listenPort;
        private ClusterMBean cluster;
        private ServerRuntime runtime;

        Server(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setListenPort(int port) {
            listenPort = port;
        }

        public void setListenAddress(String address) {
            listenAddress = address;
        }

        public ClusterMBean getCluster() {
            return cluster;
        }

        public synchronized void setCluster(ClusterMBean cluster) {
            this.cluster = cluster;
            // Joining a cluster starts the server here, with a RUNNING runtime registered at once;
            // in WebLogic the cluster is only a configuration attribute, and setting it starts no
            // server.
            if (cluster != null && runtime == null) {
                try {
                    ServerRuntime started = new ServerRuntime(this);
                    mbeans.registerMBean(started, new WebLogicObjectName(name, "ServerRuntime", domain));
                    runtime = started;
                } catch (JMException e) {
                    throw new IllegalStateException("Cannot start the server " + name + ": " + e);
                }
            }
        }

        public synchronized ServerRuntimeMBean lookupServerRuntime() {
            return runtime;
        }

        synchronized void stopped() throws JMException {
            mbeans.unregisterMBean(new WebLogicObjectName(name, "ServerRuntime", domain));
            runtime = null;
        }
    }

    private static class ServerRuntime implements ServerRuntimeMBean {
        private final Server server;
        private String state = RUNNING;

        ServerRuntime(Server server) {
            this.server = server;
        }

        public String getName() {
            return server.getName();
        }

        public String getState() {
            return state;
        }

        public void suspend() {
            // Only the state string changes; the stub holds back no requests the way a suspended
            // WebLogic server does.
            state = SUSPENDED;
        }

        public void shutdown() {
            // Nothing runs here that could stop, so shutdown only unregisters the runtime MBean,
            // after which lookupServerRuntime answers null. In WebLogic, shutdown ends the managed
            // server's process.
            state = SHUTDOWN_IN_PROCESS;
            try {
                server.stopped();
            } catch (JMException e) {
                throw new IllegalStateException("Cannot stop the server " + server.getName() + ": " + e);
            }
        }
    }

    /**
     * Signs in the domain's user with its password.
     */
    private class Authenticator implements JMXAuthenticator {
        public Subject authenticate(Object credentials) {
            String[] pair = credentials instanceof String[] ? (String[]) credentials : new String[0];
            // Only the single user and password of the data file are accepted, where WebLogic
            // checks credentials against the users of its security realm.
            if (pair.length != 2 || !user.equals(pair[0]) || !password.equals(pair[1])) {
                throw new SecurityException("User " + (pair.length > 0 ? pair[0] : null) + " refused by the domain " + domain);
            }
            return new Subject();
        }
    }

    /**
     * Server sockets on 127.0.0.1 (one instance for the registry and the connector, which then share the port).
     */
    private static class LoopbackSockets implements RMIServerSocketFactory {
        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 0, InetAddress.getByName(HOST));
        }
    }
}
