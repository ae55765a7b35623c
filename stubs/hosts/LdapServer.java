/*
 * Stand-in of the directory server (IBM Directory Server, Active Directory or any LDAP server) that the user
 * factories of com.quasavio.users read: UnboundID's in-memory directory server on 127.0.0.1, loaded from an LDIF
 * file whose first entry is the root. No schema is checked, so the product's object class thinkControlUser and
 * the directory-specific attributes (ibm-allGroups, sAMAccountName, ...) are taken as they come. Passwords
 * (userPassword) are kept as {SHA} digests, as a directory server hashes a clear password it is given; a bind
 * checks the password against them.
 *
 *     mvn -q exec:java@ldap-server     (port 10389, stubs/hosts/ldap-users.ldif)
 */
package hosts;

import java.net.InetAddress;
import java.security.MessageDigest;

import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.UnsaltedMessageDigestInMemoryPasswordEncoder;
import com.unboundid.ldif.LDIFReader;

public class LdapServer {

    /**
     * Starts a directory server on 127.0.0.1.
     *
     * @param port the port, 0 for a free one (InMemoryDirectoryServer.getListenPort() tells it)
     * @param ldifFile the directory's entries, the root first
     * @return the server, listening
     */
    public static InMemoryDirectoryServer start(int port, String ldifFile) throws Exception {
        LDIFReader reader = new LDIFReader(ldifFile);
        String root = reader.readEntry().getDN();
        reader.close();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(new String[] {root});
        config.setSchema(null);
        config.setListenerConfigs(new InMemoryListenerConfig[] {
            InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), port, null)});
        config.setPasswordEncoders(new UnsaltedMessageDigestInMemoryPasswordEncoder("{SHA}",
            Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("SHA-1")),
            new UnsaltedMessageDigestInMemoryPasswordEncoder[0]);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, ldifFile);
        server.startListening();
        return server;
    }

    /**
     * @param args the port and the LDIF file
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("Usage: LdapServer <port> <ldif file>");
            return;
        }
        InMemoryDirectoryServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("LDAP server on 127.0.0.1:" + server.getListenPort() + ", " + args[1]);
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
