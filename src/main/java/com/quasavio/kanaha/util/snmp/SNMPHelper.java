package com.quasavio.kanaha.util.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * SNMPv1 requests to an agent, on SNMP4J: get, get-next, set and the walk of
 * a subtree. The agent's address is its IP address or host name, followed by
 * <code>:port</code> where it does not listen on port 161. A request that is
 * not answered is sent again after each of the default timeouts, and fails
 * with an SNMPException once the last has passed; an error status in the
 * answer fails it with an SNMPResponseException.
 */
public final class SNMPHelper {

    private static final Logger log = Logger.getLogger(SNMPHelper.class);

    private static final int SNMP_PORT = 161;

    private static int[] defaultTimeout = {1000, 2000, 4000};

    private SNMPHelper() {
    }

    /**
     * @return the time in milliseconds to wait for the answer of each try of a request
     */
    public static synchronized int[] getDefaultTimeout() {
        return defaultTimeout;
    }

    public static synchronized void setDefaultTimeout(int[] timeouts) {
        defaultTimeout = timeouts;
    }

    /**
     * @return the value of the object, as SNMPValue.getStringValue() gives it
     */
    public static String doStringGetRequest(String address, String community, String oid) throws SNMPException {
        return get(address, community, oid).getStringValue();
    }

    /**
     * @return the octets of the object's value (an OCTET STRING)
     */
    public static byte[] doByteArrayGetRequest(String address, String community, String oid) throws SNMPException {
        return get(address, community, oid).getByteArrayValue();
    }

    public static void doSetRequest(String address, String community, SNMPValue value) throws SNMPException {
        doSetRequest(address, community, new SNMPValue[] {value});
    }

    /**
     * Sets the values in one request.
     */
    public static void doSetRequest(String address, String community, SNMPValue[] values) throws SNMPException {
        PDU request = new PDUv1();
        request.setType(PDU.SET);
        for (int i = 0; i < values.length; i++) {
            request.add(new VariableBinding(new OID(values[i].getOID()), values[i].getValue()));
        }
        send(address, community, request, getDefaultTimeout());
    }

    /**
     * @param timeout the time in milliseconds to wait for the answer
     * @return the object that follows the OID, null at the end of the agent's objects
     */
    public static SNMPValue doGetNextRequest(String address, String community, String oid, int timeout)
        throws SNMPException {
        return getNext(address, community, oid, new int[] {timeout});
    }

    /**
     * @return the value of the object that follows the OID, null at the end of the agent's objects
     */
    public static String doStringGetNextRequest(String address, String community, String oid, int timeout)
        throws SNMPException {
        SNMPValue next = doGetNextRequest(address, community, oid, timeout);
        return next == null ? null : next.getStringValue();
    }

    /**
     * @return the objects of the subtree, in the agent's order
     */
    public static SNMPValue[] doWalkRequest(String address, String community, String rootOid) throws SNMPException {
        return doWalkRequest(address, community, rootOid, null);
    }

    /**
     * @param value the string value of the objects wanted, null for all
     * @return the objects of the subtree with that value, in the agent's order
     */
    public static SNMPValue[] doWalkRequest(String address, String community, String rootOid, String value)
        throws SNMPException {
        OID root = new OID(new SNMPValue(rootOid, 0).getOID());
        List found = new ArrayList();
        SNMPValue next = getNext(address, community, rootOid, getDefaultTimeout());
        while (next != null && new OID(next.getOID()).startsWith(root)) {
            if (value == null || value.equals(next.getStringValue())) {
                found.add(next);
            }
            next = getNext(address, community, next.getOID(), getDefaultTimeout());
        }
        return (SNMPValue[]) found.toArray(new SNMPValue[found.size()]);
    }

    /**
     * @return the last sub-identifier of the OID
     */
    public static String getInstanceFromOID(String oid) {
        return oid.substring(oid.lastIndexOf('.') + 1);
    }

    private static SNMPValue get(String address, String community, String oid) throws SNMPException {
        return value(send(address, community, request(PDU.GET, oid), getDefaultTimeout()));
    }

    private static SNMPValue getNext(String address, String community, String oid, int[] timeouts)
        throws SNMPException {
        try {
            return value(send(address, community, request(PDU.GETNEXT, oid), timeouts));
        } catch (SNMPResponseException e) {
            if (e.getErrorStatus() == PDU.noSuchName) {
                return null;
            }
            throw e;
        }
    }

    private static PDU request(int type, String oid) {
        PDU request = new PDUv1();
        request.setType(type);
        request.add(new VariableBinding(new OID(new SNMPValue(oid, 0).getOID())));
        return request;
    }

    private static SNMPValue value(PDU response) {
        VariableBinding binding = response.get(0);
        return new SNMPValue(binding.getOid().toDottedString(), binding.getVariable());
    }

    /**
     * Sends the request, again after each timeout without answer.
     *
     * @return the answer
     */
    private static PDU send(String address, String community, PDU request, int[] timeouts) throws SNMPException {
        Snmp snmp = null;
        try {
            int colon = address.lastIndexOf(':');
            UdpAddress agent = colon < 0 ? new UdpAddress(InetAddress.getByName(address), SNMP_PORT)
                : new UdpAddress(InetAddress.getByName(address.substring(0, colon)),
                    Integer.parseInt(address.substring(colon + 1)));
            CommunityTarget target = new CommunityTarget(agent, new OctetString(community));
            target.setVersion(SnmpConstants.version1);
            target.setRetries(0);
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            for (int i = 0; i < timeouts.length; i++) {
                target.setTimeout(timeouts[i]);
                ResponseEvent event = snmp.send(request, target);
                if (event.getError() != null) {
                    throw new SNMPException(ErrorCode.deSNMPCannotReachIPAddress, address, event.getError());
                }
                PDU response = event.getResponse();
                if (response != null && response.getErrorStatus() != PDU.noError) {
                    VariableBinding failed = request.get(Math.max(response.getErrorIndex(), 1) - 1);
                    throw new SNMPResponseException(response.getErrorStatus(), response.getErrorIndex(),
                        response.getErrorStatusText() + " from " + address + " for " + failed.getOid());
                }
                if (response != null) {
                    return response;
                }
                log.debug("No answer from " + address + " in " + timeouts[i] + " ms");
            }
        } catch (IOException e) {
            throw new SNMPException(ErrorCode.deSNMPCannotReachIPAddress, address, e);
        } finally {
            if (snmp != null) {
                try {
                    snmp.close();
                } catch (IOException e) {
                    log.debug("Ignored exception", e);
                }
            }
        }
        throw new SNMPException(ErrorCode.deSNMPCannotReachIPAddress, address + " (no answer)");
    }
}
