package com.quasavio.kanaha.util.snmp;

import java.net.InetAddress;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/**
 * An object of an SNMP agent: its OID (dotted, without a leading dot) and its
 * value, an INTEGER, OCTET STRING or IpAddress to set, or what the agent
 * answered.
 */
public class SNMPValue {

    private final String oid;
    private final Variable value;

    public SNMPValue(String oid, int value) {
        this(oid, new Integer32(value));
    }

    public SNMPValue(String oid, String value) {
        this(oid, new OctetString(value));
    }

    public SNMPValue(String oid, InetAddress value) {
        this(oid, new IpAddress(value));
    }

    public SNMPValue(String oid, byte[] value) {
        this(oid, new OctetString(value));
    }

    SNMPValue(String oid, Variable value) {
        this.oid = oid.startsWith(".") ? oid.substring(1) : oid;
        this.value = value;
    }

    public String getOID() {
        return oid;
    }

    /**
     * @return an INTEGER, counter or gauge in decimal, an IpAddress as a dotted
     *         quad, an OCTET STRING as text
     */
    public String getStringValue() {
        if (value instanceof OctetString) {
            return new String(((OctetString) value).getValue());
        }
        if (value instanceof UnsignedInteger32) {
            return String.valueOf(value.toLong());
        }
        return value.toString();
    }

    /**
     * @return the octets of an OCTET STRING, else those of the text of the value
     */
    public byte[] getByteArrayValue() {
        if (value instanceof OctetString) {
            return ((OctetString) value).getValue();
        }
        return getStringValue().getBytes();
    }

    Variable getValue() {
        return value;
    }
}
