/*
 * Stand-in of the directory server (IBM Directory Server, Active Directory or any LDAP server) that the user
 * factories of com.quasavio.users read: UnboundID's in-memory directory server on 127.0.0.1, loaded from an LDIF
 * file whose first entry is the root. No schema is checked, so the product's object class thinkControlUser and
 * the directory-specific attributes (ibm-allGroups, sAMAccountName, ...) are taken as they come. Passwords
 * (userPassword) are kept as {SHA} digests, as a directory server hashes a clear password it is given; a bind
 * checks the password against them. A deleted user is removed from the groups' member values, and a renamed one
 * renamed there (referential integrity on member), as Active Directory does.
 * LDAPS (the Active Directory factory's secure context) is served with a self-signed certificate for 127.0.0.1,
 * made on the first start into the JKS key store named by the system property javax.net.ssl.trustStore (the pom's
 * target/ldap-server/truststore.jks) and kept there; the console and the tests, which name it as their trust
 * store, trust the server.
 *
 *     mvn -q exec:java@ldap-server     (ports 10389 and LDAPS 10636, stubs/hosts/ldap-users.ldif)
 */
package hosts;

import java.io.File;
import java.net.InetAddress;
import java.security.MessageDigest;

import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.UnsaltedMessageDigestInMemoryPasswordEncoder;
import com.unboundid.ldif.LDIFReader;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.cert.ManageCertificates;

public class LdapServer {

    private static final String PIN = "ldapserver";

    /**
     * Starts a directory server on 127.0.0.1.
     *
     * @param port the port, 0 for a free one (InMemoryDirectoryServer.getListenPort() tells it)
     * @param ldapsPort the LDAPS port, 0 for a free one (getListenPort("ldaps") tells it)
     * @param ldifFile the directory's entries, the root first
     * @return the server, listening
     */
    public static InMemoryDirectoryServer start(int port, int ldapsPort, String ldifFile) throws Exception {
        LDIFReader reader = new LDIFReader(ldifFile);
        String root = reader.readEntry().getDN();
        reader.close();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(new String[] {root});
        // Unlike a real directory server, no schema is checked, so the product's object class and
        // directory-specific attributes are stored as given.
        config.setSchema(null);
        config.setReferentialIntegrityAttributes(new String[] {"member"});
        File keyStore = new File(System.getProperty("javax.net.ssl.trustStore"));
        if (!keyStore.exists()) {
            keyStore.getParentFile().mkdirs();
            ManageCertificates.main(null, null, null, new String[] {"generate-self-signed-certificate", "--keystore",
                keyStore.getPath(), "--keystore-password", PIN, "--keystore-type", "JKS", "--alias", "server-cert",
                "--subject-dn", "CN=127.0.0.1", "--subject-alternative-name-ip-address", "127.0.0.1",
                "--days-valid", "3650"});
        }
        SSLUtil ssl = new SSLUtil(new KeyStoreKeyManager(keyStore, PIN.toCharArray(), "JKS", "server-cert"), null);
        InetAddress address = InetAddress.getByName("127.0.0.1");
        config.setListenerConfigs(new InMemoryListenerConfig[] {
            InMemoryListenerConfig.createLDAPConfig("ldap", address, port, null),
            InMemoryListenerConfig.createLDAPSConfig("ldaps", address, ldapsPort, ssl.createSSLServerSocketFactory(),
                null)});
        config.setPasswordEncoders(new UnsaltedMessageDigestInMemoryPasswordEncoder("{SHA}",
            Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("SHA-1")),
            new UnsaltedMessageDigestInMemoryPasswordEncoder[0]);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldifFile);
        server.startListening();
        return server;
    }

    /**
     * @param args the port, the LDAPS port and the LDIF file
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.out.println("Usage: LdapServer <port> <ldaps port> <ldif file>");
            return;
        }
        InMemoryDirectoryServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("LDAP server on 127.0.0.1:" + server.getListenPort() + ", LDAPS on "
            + server.getListenPort("ldaps") + ", " + args[2]);
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
