/*
 * Stand-in for a managed system reached over SSH (a server with its sshd), on Apache MINA SSHD. It listens on a
 * port of 127.0.0.1 and logs in the users it is given, by password or by a public key of the user's
 * authorized_keys. Every command of a session, "scp -t" and "scp -f" among them, runs in a local shell
 * (/bin/sh -c, in the user's home), so scp works both ways with the scp program of this machine. The shell sees
 * this machine's files but for /etc, whose changes go to the stand-in's directory (an overlay mounted in a mount
 * namespace of its own: run it as root), so the jobs that write /etc/sysconfig leave this machine's /etc alone.
 * Its /etc/passwd lists the stand-in's users with their homes, so that ~user finds them.
 *
 * On a port of its own it also takes a telnet log-in, only what the deployment engine's telnet scripts
 * (bin/telnet_*.exp) need: the prompts "login: " and "Password: ", checked against the users' passwords (again at a
 * wrong one, after "Login incorrect"), then each line the client sends runs as a command of a session does, alone,
 * and is answered with its output (standard and error) and the prompt "$ "; "exit" ends the session. It offers to
 * echo and to suppress go-ahead, which puts the client in character mode, so that a line of any length arrives
 * whole, but echoes nothing.
 *
 * The directory holds:
 *   host-key                   the server's key
 *   home/<user>/               each user's home, with .ssh/authorized_keys
 *   etc/                       what the commands changed in /etc, passwd, and the Red Hat folders that the Linux
 *                              network plug-ins write into, sysconfig/ and sysconfig/network-scripts/
 *   id_rsa, id_rsa.pub         a client key, authorized for every user it is given
 *   ssh_config, bin/ssh, bin/scp
 *                              ssh and scp set to reach this server at any host name (127.0.0.1, its port, the
 *                              client key, no host key check, scp's legacy protocol); the deployment engine's
 *                              ssh settings point at bin/, and
 *                              bin/ comes first on the commands' PATH, so a managed system reaches others alike.
 * Next on the PATH comes stubs/hosts/bin (of the directory the stand-in runs in, the project's): stand-ins of the
 * programs of managed systems that this machine lacks (Solaris's route, an IIS server's cscript, iislgdir.exe, zip.exe,
 * HP OpenView's loadhosts, the credential programs create_pwd_cred.sh, modify_pwd_cred.sh, remove_pwd_cred.sh and
 * modify_snmp_cred.sh).
 *
 * Run: mvn -q exec:java@ssh-server -Dexec.args="[port[,telnet port] [directory [user[:password] ...]]]"
 * (by default 2222,2223, target/ssh-server and thinkcontrol:thinkcontrol).
 */
package hosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.arrowpoint.TelnetDevice;

import org.apache.commons.net.telnet.TelnetCommand;
import org.apache.commons.net.telnet.TelnetOption;
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.auth.pubkey.PublickeyAuthenticator;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.command.CommandFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;

public class SshHost {

    /** Mounts the overlay of /etc, then runs the command ($3) in the home directory. */
    private static final String SHELL = "mount -t overlay overlay -o lowerdir=/etc,upperdir=\"$1\",workdir=\"$2\" /etc"
        + " && cd \"$HOME\" && exec /bin/sh -c \"$3\"";

    /** the stand-ins of the programs of managed systems that this machine lacks */
    private static final File PROGRAMS = new File("stubs/hosts/bin").getAbsoluteFile();

    private final File directory;
    private final Map passwords = new HashMap();
    private final SshServer server = SshServer.setUpDefaultServer();
    private ServerSocket telnet;
    private int sessions;

    /**
     * @param users user names, each with ":" and its password if it may log in by password
     */
    public SshHost(File directory, String[] users) {
        this.directory = directory.getAbsoluteFile();
        for (int i = 0; i < users.length; i++) {
            int colon = users[i].indexOf(':');
            passwords.put(colon < 0 ? users[i] : users[i].substring(0, colon), colon < 0 ? null : users[i].substring(colon + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        String[] ports = (args.length > 0 ? args[0] : "2222").split(",");
        File directory = new File(args.length > 1 ? args[1] : "target/ssh-server");
        String[] users = new String[] {"thinkcontrol:thinkcontrol"};
        if (args.length > 2) {
            users = new String[args.length - 2];
            System.arraycopy(args, 2, users, 0, users.length);
        }
        SshHost host = new SshHost(directory, users);
        host.start(Integer.parseInt(ports[0]), Integer.parseInt(ports.length > 1 ? ports[1] : "2223"));
        System.out.println("SSH stand-in on 127.0.0.1:" + host.getPort() + ", telnet " + host.getTelnetPort()
            + ", directory " + host.directory + ", users " + host.passwords.keySet());
        Thread.sleep(Long.MAX_VALUE);
    }

    /**
     * Starts the server and the telnet log-in, 0 for a free port, and writes the client settings that reach it.
     */
    public void start(int port, int telnetPort) throws Exception {
        new File(directory, "etc/sysconfig/network-scripts").mkdirs();
        new File(directory, "bin").mkdirs();
        writeClientKey();
        StringBuffer users = new StringBuffer();
        int id = 60000;
        for (Iterator it = passwords.keySet().iterator(); it.hasNext(); id++) {
            String user = (String) it.next();
            authorize(user, new File(directory, "id_rsa.pub"));
            users.append(user + ":x:" + id + ":" + id + "::" + getHome(user) + ":/bin/sh\n");
        }
        write(new File(directory, "etc/passwd"), users + new String(Files.readAllBytes(new File("/etc/passwd").toPath())));
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(directory, "host-key").toPath()));
        server.setPasswordAuthenticator(new PasswordAuthenticator() {
            public boolean authenticate(String user, String password, ServerSession session) {
                return password != null && password.equals(passwords.get(user));
            }
        });
        server.setPublickeyAuthenticator(new PublickeyAuthenticator() {
            public boolean authenticate(String user, PublicKey key, ServerSession session) {
                return passwords.containsKey(user) && isAuthorized(user, key);
            }
        });
        // Only commands are served. No shell factory is set, so unlike sshd, a session that asks
        // for an interactive shell gets none.
        server.setCommandFactory(new CommandFactory() {
            public Command createCommand(ChannelSession channel, String command) {
                return new ShellCommand(command);
            }
        });
        server.start();
        writeClientSettings();
        telnet = new ServerSocket(telnetPort, 5, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("telnet stand-in") {
            public void run() {
                try {
                    while (true) {
                        new TelnetSession(telnet.accept()).start();
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getPort();
    }

    public int getTelnetPort() {
        return telnet.getLocalPort();
    }

    /**
     * @return the user's home directory
     */
    public File getHome(String user) {
        return new File(directory, "home/" + user);
    }

    public void stop() throws IOException {
        server.stop(true);
        telnet.close();
    }

    /**
     * Adds the public key file's key to the user's authorized_keys.
     */
    public void authorize(String user, File publicKey) throws IOException {
        File keys = new File(getHome(user), ".ssh/authorized_keys");
        keys.getParentFile().mkdirs();
        String key = new String(Files.readAllBytes(publicKey.toPath())).trim();
        String known = keys.exists() ? new String(Files.readAllBytes(keys.toPath())) : "";
        if (known.indexOf(key) < 0) {
            write(keys, known + key + "\n");
        }
    }

    private boolean isAuthorized(String user, PublicKey key) {
        File keys = new File(getHome(user), ".ssh/authorized_keys");
        try {
            if (!keys.exists()) {
                return false;
            }
            List entries = AuthorizedKeyEntry.readAuthorizedKeys(keys.toPath());
            for (Iterator it = entries.iterator(); it.hasNext();) {
                PublicKey authorized = ((AuthorizedKeyEntry) it.next()).resolvePublicKey(null, PublicKeyEntryResolver.IGNORING);
                if (authorized != null && KeyUtils.compareKeys(authorized, key)) {
                    return true;
                }
            }
        } catch (Exception e) {
            System.err.println("Cannot read " + keys + ": " + e);
        }
        return false;
    }

    private void writeClientKey() throws Exception {
        File privateKey = new File(directory, "id_rsa");
        if (privateKey.exists()) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        OutputStream out = new FileOutputStream(privateKey);
        try {
            OpenSSHKeyPairResourceWriter.INSTANCE.writePrivateKey(pair, "deployment engine", null, out);
        } finally {
            out.close();
        }
        privateKey.setReadable(false, false);
        privateKey.setWritable(false, false);
        privateKey.setReadable(true, true);
        privateKey.setWritable(true, true);
        out = new FileOutputStream(new File(directory, "id_rsa.pub"));
        try {
            OpenSSHKeyPairResourceWriter.INSTANCE.writePublicKey(pair.getPublic(), "deployment engine", out);
        } finally {
            out.close();
        }
    }

    private void writeClientSettings() throws IOException {
        File config = new File(directory, "ssh_config");
        write(config, "Host *\n  HostName 127.0.0.1\n  Port " + getPort() + "\n  IdentityFile "
            + new File(directory, "id_rsa") + "\n  IdentitiesOnly yes\n  BatchMode yes\n  StrictHostKeyChecking no\n"
            + "  UserKnownHostsFile /dev/null\n  LogLevel ERROR\n");
        writeScript("ssh", "exec /usr/bin/ssh -F '" + config + "' \"$@\"");
        writeScript("scp", "exec /usr/bin/scp -O -F '" + config + "' \"$@\"");
    }

    private void writeScript(String name, String line) throws IOException {
        File script = new File(directory, "bin/" + name);
        write(script, "#!/bin/sh\n# " + name + " to the SSH stand-in (written by hosts.SshHost)\n" + line + "\n");
        script.setExecutable(true, false);
    }

    /**
     * @return a new work directory of the overlay of /etc
     */
    private synchronized File newWork() {
        return new File(directory, "work/" + (++sessions));
    }

    /**
     * @return the local shell that runs the command as the user, in its home, with the overlay of /etc in the
     *         work directory
     */
    private ProcessBuilder shell(String user, String command, File work) {
        work.mkdirs();
        getHome(user).mkdirs();
        // Every command goes through /bin/sh -c, whatever shell the user's passwd entry names,
        // unlike sshd, which runs the user's login shell.
        ProcessBuilder builder = new ProcessBuilder(new String[] {"unshare", "-m", "/bin/sh", "-c", SHELL, "sh",
            new File(directory, "etc").getPath(), work.getPath(), command});
        builder.environment().put("HOME", getHome(user).getPath());
        builder.environment().put("USER", user);
        builder.environment().put("LOGNAME", user);
        builder.environment().put("PATH", new File(directory, "bin") + ":" + PROGRAMS + ":"
            + builder.environment().get("PATH"));
        return builder;
    }

    private static void write(File file, String text) throws IOException {
        PrintWriter out = new PrintWriter(new FileOutputStream(file));
        out.print(text);
        out.close();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /**
     * A telnet session: the log-in, then each line run by the local shell.
     */
    private class TelnetSession extends Thread {
        private final Socket socket;

        TelnetSession(Socket socket) {
            super("telnet stand-in session");
            setDaemon(true);
            this.socket = socket;
        }

        public void run() {
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String user = logIn(in, out);
                for (String line = user == null ? null : TelnetDevice.readLine(in); line != null
                    && !"exit".equals(line.trim()); line = TelnetDevice.readLine(in)) {
                    // Unlike a real telnet shell, each line runs in a new shell, so a cd or a
                    // variable does not carry over. The command also gets no input, and its output
                    // is sent only once it ends.
                    File work = newWork();
                    Process process = shell(user, line, work).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    out.write(process.getInputStream().readAllBytes());
                    process.waitFor();
                    delete(work);
                    out.write("$ ".getBytes());
                }
                socket.close();
            } catch (Exception e) {
                // the session has ended
            }
        }

        /**
         * @return the user that has logged in, null if the session ended before
         */
        private String logIn(InputStream in, OutputStream out) throws IOException {
            // It offers to echo but never echoes, unlike a real telnet server in character mode,
            // so the client sees only the prompts and the output.
            out.write(new byte[] {(byte) TelnetCommand.IAC, (byte) TelnetCommand.WILL, TelnetOption.ECHO,
                (byte) TelnetCommand.IAC, (byte) TelnetCommand.WILL, TelnetOption.SUPPRESS_GO_AHEAD});
            for (String prompt = "login: "; true; prompt = "\r\nLogin incorrect\r\nlogin: ") {
                out.write(prompt.getBytes());
                String user = TelnetDevice.readLine(in);
                out.write("Password: ".getBytes());
                String password = TelnetDevice.readLine(in);
                if (password == null) {
                    return null;
                } else if (password.equals(passwords.get(user))) {
                    out.write("\r\n$ ".getBytes());
                    return user;
                }
            }
        }
    }

    /**
     * A command of a session, run by the local shell.
     */
    private class ShellCommand implements Command {
        private final String command;
        private InputStream in;
        private OutputStream out;
        private OutputStream err;
        private ExitCallback exit;
        private Process process;

        ShellCommand(String command) {
            this.command = command;
        }

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
            this.err = err;
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment environment) throws IOException {
            final File work = newWork();
            process = shell(channel.getSession().getUsername(), command, work).start();
            final Thread output = pump(process.getInputStream(), out, false);
            final Thread error = pump(process.getErrorStream(), err, false);
            pump(in, process.getOutputStream(), true);
            new Thread("ssh stand-in: " + command) {
                public void run() {
                    int code = -1;
                    try {
                        code = process.waitFor();
                        output.join();
                        error.join();
                    } catch (InterruptedException e) {
                        process.destroy();
                    }
                    delete(work);
                    exit.onExit(code);
                }
            }.start();
        }

        public void destroy(ChannelSession channel) {
            if (process != null) {
                process.destroy();
            }
        }

        /**
         * Copies the stream to the other as it comes, closing the other at the end if asked.
         */
        private Thread pump(final InputStream from, final OutputStream to, final boolean close) {
            Thread pump = new Thread("ssh stand-in stream") {
                public void run() {
                    byte[] buffer = new byte[8192];
                    try {
                        for (int n = from.read(buffer); n >= 0; n = from.read(buffer)) {
                            to.write(buffer, 0, n);
                            to.flush();
                        }
                    } catch (IOException e) {
                        // the session or the process has ended
                    } finally {
                        if (close) {
                            try {
                                to.close();
                            } catch (IOException e) {
                                // already closed
                            }
                        }
                    }
                }
            };
            pump.setDaemon(true);
            pump.start();
            return pump;
        }
    }
}
