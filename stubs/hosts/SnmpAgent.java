/*
 * Stand-in of the SNMP agent of a switch or a load balancer (Cisco Catalyst, Extreme, Foundry, Alteon) as their
 * drivers reach it: SNMPv1 get, get-next and set on one writable table of objects, on a UDP port of 127.0.0.1,
 * answered through SNMP4J's CommandResponder. The table is read from a file of lines
 *
 *     community <name> ro|rw
 *     <oid> <type> <value>       type i INTEGER, s OCTET STRING (the rest of the line), x OCTET STRING in hex
 *                                (01:80), a IpAddress; # starts a comment
 *
 * A set of an object the table does not have adds it, as the drivers make rows (a real server, a VLAN's port);
 * each set is logged. Requests of another community are not answered; a set with a read-only one, and a get of
 * an object the table does not have, are answered with noSuchName, as SNMPv1 has it. No object has the meaning
 * it has on the device: what the drivers write is kept as they write it.
 *
 *     mvn -q exec:java@snmp-agent     (port 1161, stubs/hosts/snmp-agent.txt)
 */
package hosts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpAgent implements CommandResponder {

    private static final Logger log = Logger.getLogger(SnmpAgent.class);

    private final SortedMap objects = new TreeMap();
    private final Map communities = new HashMap();
    private Snmp snmp;

    /**
     * @param table the file of the communities and objects
     */
    public SnmpAgent(File table) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(table));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] words = line.trim().split("\\s+", 3);
                if (words[0].length() == 0 || words[0].startsWith("#")) {
                    continue;
                }
                if (words[0].equals("community")) {
                    communities.put(words[1], Boolean.valueOf(words[2].equals("rw")));
                } else {
                    String value = words.length > 2 ? words[2] : "";
                    Variable variable = words[1].equals("i") ? (Variable) new Integer32(Integer.parseInt(value))
                        : words[1].equals("x") ? OctetString.fromHexString(value)
                        : words[1].equals("a") ? (Variable) new IpAddress(value) : new OctetString(value);
                    objects.put(new OID(words[0]), variable);
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Starts answering on 127.0.0.1.
     *
     * @param port the UDP port, 0 for a free one
     * @return the port
     */
    public int start(int port) throws IOException {
        DefaultUdpTransportMapping transport =
            new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), port));
        snmp = new Snmp(transport);
        snmp.addCommandResponder(this);
        snmp.listen();
        return transport.getListenAddress().getPort();
    }

    public void stop() throws IOException {
        snmp.close();
    }

    /**
     * @return the value of the object in the table, null if it has none
     */
    public synchronized String get(String oid) {
        Variable value = (Variable) objects.get(new OID(oid));
        return value == null ? null : value.toString();
    }

    public synchronized void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        Boolean writable = (Boolean) communities.get(new String(event.getSecurityName()));
        if (request == null || writable == null) {
            return;
        }
        PDU response = (PDU) request.clone();
        int failed = request.getType() == PDU.SET && !writable.booleanValue() ? 1 : 0;
        for (int i = 0; failed == 0 && i < response.size(); i++) {
            VariableBinding binding = response.get(i);
            OID oid = binding.getOid();
            if (request.getType() == PDU.GETNEXT) {
                SortedMap following = objects.tailMap(oid.successor());
                oid = following.isEmpty() ? null : (OID) following.firstKey();
            }
            if (request.getType() == PDU.SET) {
                objects.put(new OID(oid), binding.getVariable().clone());
                log.info("set " + oid + " = " + binding.getVariable());
            } else if (oid == null || !objects.containsKey(oid)) {
                failed = i + 1;
            } else {
                binding.setOid(oid);
                binding.setVariable((Variable) objects.get(oid));
            }
        }
        if (failed > 0) {
            response = (PDU) request.clone();
            response.setErrorStatus(PDU.noSuchName);
            response.setErrorIndex(failed);
        }
        response.setType(PDU.RESPONSE);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            log.error("Cannot answer " + event.getPeerAddress(), e);
        }
        event.setProcessed(true);
    }

    /**
     * @param args the port and the file of the table
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("Usage: SnmpAgent <port> <table file>");
            return;
        }
        int port = new SnmpAgent(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("SNMP agent on 127.0.0.1:" + port + ", " + args[1]);
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
