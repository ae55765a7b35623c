package com.quasavio.kanaha.util;

/**
 * Helpers for dotted IPv4 addresses.
 */
public final class IPAddressHelper {

    private IPAddressHelper() {
    }

    /**
     * @return the address as a number, "10.1.2.3" giving 0x0A010203
     */
    public static long encodeAddress(String address) {
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Invalid IP address: " + address);
        }
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int part = Integer.parseInt(parts[i]);
            if (part < 0 || part > 255) {
                throw new IllegalArgumentException("Invalid IP address: " + address);
            }
            value = (value << 8) | part;
        }
        return value;
    }

    /**
     * @return the dotted form of a number made by <code>encodeAddress</code>
     */
    public static String decodeAddress(long value) {
        return ((value >> 24) & 255) + "." + ((value >> 16) & 255) + "." + ((value >> 8) & 255) + "." + (value & 255);
    }

    /**
     * @return the broadcast address of the subnet of an address and its netmask
     */
    public static String getBroadcastIP(String address, String netmask) {
        long mask = encodeAddress(netmask);
        return decodeAddress((encodeAddress(address) & mask) | (~mask & 0xFFFFFFFFL));
    }
}
