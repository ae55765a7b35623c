// Stand-in for an Arrowpoint (Cisco CSS) content switch reached by telnet: its command line as the Arrowpoint
// load-balancer driver talks to it (log-in, find ip address, services, owners and their content rules, copy
// running-config startup-config), on a port of 127.0.0.1. Own small server, not the maker's code.
package com.arrowpoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.net.telnet.TelnetCommand;
import org.apache.log4j.Logger;

/**
 * A content switch with users, services (a server's address, protocol and
 * port, active or suspended) and owners with content rules (a virtual IP and
 * the services behind it). Its startup configuration is a file of the
 * commands that make it, each nested command indented by two spaces under the
 * one that enters its mode:
 *
 * <pre>
 * username admin password secret
 * service Service_10_1_1_5
 *   ip address 10.1.1.5
 *   port 80
 *   active
 * owner acme
 *   content web
 *     vip address 10.1.1.100
 *     add service Service_10_1_1_5
 * </pre>
 *
 * <code>copy running-config startup-config</code> writes the running
 * configuration back to that file. Each telnet session logs in
 * (<code>Username:</code>, <code>Password:</code>), echoes each command line,
 * runs its commands separated by <code>;</code> and answers with the output
 * and the prompt of the mode it is in: <code>CSS#</code>,
 * <code>CSS(config)#</code>, <code>CSS(config-service[S])#</code>,
 * <code>CSS(config-owner[O])#</code>, <code>CSS(config-owner-content[O-C])#</code>.
 */
public class TelnetDevice {

    private static final Logger log = Logger.getLogger(TelnetDevice.class);

    private static final String INVALID = "%% Invalid input detected at '^' marker.";

    private final File startupConfig;
    private final Map users = new HashMap();
    private final Map services = new TreeMap();
    private final Map owners = new TreeMap();
    private ServerSocket serverSocket;

    /**
     * @param startupConfig the file of the startup configuration, or null
     */
    public TelnetDevice(File startupConfig) throws IOException {
        this.startupConfig = startupConfig;
        if (startupConfig != null && startupConfig.exists()) {
            Session loader = new Session(null);
            loader.depth = 1;
            BufferedReader reader = new BufferedReader(new FileReader(startupConfig));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String command = line.trim();
                    while (command.length() > 0 && loader.depth > 1 + line.indexOf(command) / 2) {
                        loader.run("exit");
                    }
                    if (command.length() > 0 && loader.run(command).indexOf(INVALID) >= 0) {
                        throw new IOException(startupConfig + ": invalid line: " + line);
                    } else if (loader.confirm != null) {
                        loader.run("y");
                    }
                }
            } finally {
                reader.close();
            }
        }
    }

    /**
     * Listens on the port of 127.0.0.1 (0: a free one) in a thread of its own.
     *
     * @return the port
     */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("telnet device " + serverSocket.getLocalPort()) {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = serverSocket.accept();
                        Thread session = new Thread(getName() + " session") {
                            public void run() {
                                new Session(socket).serve();
                            }
                        };
                        session.setDaemon(true);
                        session.start();
                    }
                } catch (IOException e) {
                    log.debug("Telnet device stopped: " + e);
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /**
     * @return the configuration the device runs, in the form of its startup configuration
     */
    public synchronized String getRunningConfig() {
        StringBuffer config = new StringBuffer();
        for (Iterator it = users.keySet().iterator(); it.hasNext();) {
            String user = (String) it.next();
            config.append("username " + user + " password " + users.get(user) + "\n");
        }
        for (Iterator it = services.values().iterator(); it.hasNext();) {
            Service service = (Service) it.next();
            config.append("service " + service.name + "\n");
            appendIfSet(config, "  ip address ", service.address);
            appendIfSet(config, "  protocol ", service.protocol);
            appendIfSet(config, "  port ", service.port);
            config.append(service.active ? "  active\n" : "  suspend\n");
        }
        for (Iterator it = owners.keySet().iterator(); it.hasNext();) {
            String owner = (String) it.next();
            config.append("owner " + owner + "\n");
            for (Iterator rules = ((Map) owners.get(owner)).values().iterator(); rules.hasNext();) {
                Content content = (Content) rules.next();
                config.append("  content " + content.name + "\n");
                appendIfSet(config, "    vip address ", content.address);
                for (Iterator names = content.services.iterator(); names.hasNext();) {
                    config.append("    add service " + names.next() + "\n");
                }
            }
        }
        return config.toString();
    }

    private synchronized String password(String user) {
        return (String) users.get(user);
    }

    private static void appendIfSet(StringBuffer config, String command, String value) {
        if (value != null) {
            config.append(command + value + "\n");
        }
    }

    /**
     * Arguments: the port of 127.0.0.1 to listen on, and the file of the startup configuration.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Arguments: <port> <startup configuration file>");
            System.exit(-1);
        }
        TelnetDevice device = new TelnetDevice(new File(args[1]));
        System.out.println("Telnet device listening on 127.0.0.1:" + device.start(Integer.parseInt(args[0])));
        Thread.sleep(Long.MAX_VALUE);
    }

    private static class Service {
        String name;
        String address;
        String protocol;
        String port;
        boolean active;
    }

    private static class Content {
        String name;
        String address;
        List services = new ArrayList();
    }

    /**
     * One telnet session, or the loading of the startup configuration: the
     * mode it is in (depth 0 the exec mode, 1 config, 2 a service or an owner,
     * 3 an owner's content) and the question awaiting its y/n answer.
     */
    private class Session {

        private final Socket socket;
        int depth;
        private Service service;
        private String owner;
        private Content content;
        private String confirm;

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String user = null;
                boolean loggedIn = false;
                write(out, "\r\nUsername: ");
                for (String line = readLine(in); line != null; line = readLine(in)) {
                    if (loggedIn && depth == 0 && confirm == null && "exit".equals(line)) {
                        break;
                    } else if (loggedIn) {
                        write(out, line + "\r\n" + run(line));
                    } else if (user == null) {
                        user = line;
                        write(out, line + "\r\nPassword: ");
                    } else if (line.equals(password(user))) {
                        loggedIn = true;
                        write(out, "\r\n" + prompt());
                    } else {
                        user = null;
                        write(out, "\r\nLogin incorrect\r\n\r\nUsername: ");
                    }
                }
                socket.close();
            } catch (IOException e) {
                log.debug("Telnet session ended: " + e);
            }
        }

        /**
         * Runs the command line.
         *
         * @return its output, ending with the prompt or the question
         */
        String run(String line) throws IOException {
            StringBuffer output = new StringBuffer();
            synchronized (TelnetDevice.this) {
                if (confirm != null) {
                    String question = confirm;
                    confirm = null;
                    if ("y".equals(line)) {
                        confirmed(question);
                    }
                } else {
                    String[] commands = line.split(";");
                    for (int i = 0; i < commands.length && confirm == null; i++) {
                        command(commands[i].trim(), output);
                    }
                }
            }
            return output.append(confirm != null ? confirm : prompt()).toString();
        }

        private void command(String command, StringBuffer output) throws IOException {
            String[] words = command.split("\\s+");
            String last = words[words.length - 1];
            if ("exit".equals(command) && depth > 0) {
                depth--;
                service = null;
                content = depth < 3 ? null : content;
                owner = depth < 2 ? null : owner;
            } else if (depth == 0 && command.startsWith("find ip address ")) {
                find(last, output);
            } else if (depth == 0 && "copy running-config startup-config".equals(command)) {
                if (startupConfig != null) {
                    FileWriter writer = new FileWriter(startupConfig);
                    writer.write(getRunningConfig());
                    writer.close();
                }
            } else if (depth == 0 && "config".equals(command)) {
                depth = 1;
            } else if (depth == 1 && command.startsWith("service ") && words.length == 2) {
                service = (Service) services.get(last);
                depth = service == null ? depth : 2;
                confirm = service == null ? "Create service <" + last + ">, [y/n]:" : null;
            } else if (depth == 1 && command.startsWith("no service ") && services.containsKey(last)) {
                confirm = "Delete service <" + last + ">, [y/n]:";
            } else if (depth == 1 && command.startsWith("owner ") && words.length == 2) {
                owner = last;
                if (!owners.containsKey(owner)) {
                    owners.put(owner, new TreeMap());
                }
                depth = 2;
            } else if (depth == 1 && words.length == 4 && "username".equals(words[0]) && "password".equals(words[2])) {
                users.put(words[1], words[3]);
            } else if (depth == 2 && service != null && command.startsWith("ip address ")) {
                service.address = last;
            } else if (depth == 2 && service != null && command.startsWith("protocol ")) {
                service.protocol = last;
            } else if (depth == 2 && service != null && command.startsWith("port ")) {
                service.port = last;
            } else if (depth == 2 && service != null && ("active".equals(command) || "suspend".equals(command))) {
                service.active = "active".equals(command);
            } else if (depth == 2 && owner != null && command.startsWith("content ")) {
                Map rules = (Map) owners.get(owner);
                content = (Content) rules.get(last);
                if (content == null) {
                    content = new Content();
                    content.name = last;
                    rules.put(last, content);
                }
                depth = 3;
            } else if (depth == 3 && command.startsWith("vip address ")) {
                content.address = last;
            } else if (depth == 3 && command.startsWith("add service ") && services.containsKey(last)) {
                if (!content.services.contains(last)) {
                    content.services.add(last);
                }
            } else if (depth == 3 && command.startsWith("remove service ") && content.services.contains(last)) {
                content.services.remove(last);
            } else {
                output.append(INVALID + "\r\n");
            }
        }

        /**
         * Does what the question asked, answered with y.
         */
        private void confirmed(String question) {
            String name = question.substring(question.indexOf('<') + 1, question.indexOf('>'));
            if (question.startsWith("Create")) {
                service = new Service();
                service.name = name;
                services.put(name, service);
                depth = 2;
            } else {
                services.remove(name);
                for (Iterator it = owners.values().iterator(); it.hasNext();) {
                    for (Iterator rules = ((Map) it.next()).values().iterator(); rules.hasNext();) {
                        ((Content) rules.next()).services.remove(name);
                    }
                }
            }
        }

        /**
         * Lists the services and content rules that have the address.
         */
        private void find(String address, StringBuffer output) {
            for (Iterator it = services.values().iterator(); it.hasNext();) {
                Service found = (Service) it.next();
                if (address.equals(found.address)) {
                    output.append("Service -> " + address + ", " + found.name + ", "
                        + (found.active ? "Active" : "Suspended") + "\r\n");
                }
            }
            for (Iterator it = owners.keySet().iterator(); it.hasNext();) {
                String name = (String) it.next();
                for (Iterator rules = ((Map) owners.get(name)).values().iterator(); rules.hasNext();) {
                    Content rule = (Content) rules.next();
                    if (address.equals(rule.address)) {
                        output.append("Content Rule -> " + address + ", " + rule.name + ", owner: " + name + ", "
                            + rule.services.size() + " services\r\n");
                    }
                }
            }
        }

        private String prompt() {
            String mode = depth == 0 ? "" : depth == 1 ? "(config)" : service != null
                ? "(config-service[" + service.name + "])" : depth == 2 ? "(config-owner[" + owner + "])"
                : "(config-owner-content[" + owner + "-" + content.name + "])";
            return "CSS" + mode + "# ";
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("ISO-8859-1"));
        out.flush();
    }

    /**
     * Reads a line of the telnet session, without its end (LF, CR LF or CR
     * NUL) and without the telnet commands (IAC sequences) of the client.
     *
     * @return the line, or null at the end of the session
     */
    public static String readLine(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c == TelnetCommand.IAC) {
                int command = in.read();
                if (command >= TelnetCommand.WILL && command <= TelnetCommand.DONT) {
                    in.read();
                }
                while (command == TelnetCommand.SB && (c = in.read()) >= 0 && c != TelnetCommand.SE) {
                    // the option's subnegotiation, up to IAC SE
                }
            } else if (c == '\n') {
                return line.toString();
            } else if (c == '\r') {
                in.read(); // the LF or NUL that follows a CR in telnet
                return line.toString();
            } else if (c != 0) {
                line.append((char) c);
            }
        }
        return null;
    }
}
