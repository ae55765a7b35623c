package com.quasavio.kanaha.webui.datacenter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Sole purpose of this class is to encode output stream to the web browser.
 * 
 */
public class BrowserFeederEncoder {  // NO_UCD

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -" + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * ASCII space; bytes equal to it are written as CONVERT_TO ('+') instead of being hex-escaped.
     */
    private static final int CONVERT_FROM = 32;
    private static final int CONVERT_TO = 43;

    /**
     * Encodes the content of the output stream to the web browser: letters and digits are kept,
     * spaces become '+' and every other byte is converted.
     * 
     * @param toBrowser is the output stream to web browser.
     * @return converted (or encoded) output stream.
     */
    public static OutputStream encode(ByteArrayOutputStream toBrowser) {
        ByteArrayOutputStream encodedStream = new ByteArrayOutputStream();

        // The result is built from this snapshot, and toBrowser itself is not changed.
        byte[] array = toBrowser.toByteArray();

        for (int i = 0; i < array.length; i++) {
            // Only ASCII letters and digits pass through; '.', '-', '_' and '*' are escaped too.
            if (((array[i] >= 'a') && (array[i] <= 'z')) || ((array[i] >= 'A') && (array[i] <= 'Z'))
                    || ((array[i] >= '0') && (array[i] <= '9'))) {
                encodedStream.write(array[i]);
            } else if (array[i] == CONVERT_FROM) {
                encodedStream.write(CONVERT_TO);
            } else {
                // The mask turns a signed byte into 0 to 255, e.g. -23 becomes 233, which is
                // written as "%E9".
                int intValue = array[i] & 0xFF;
                // OR-ing in 0x100 forces three hex digits, so substring(1) always leaves exactly
                // two. For example, 0x0A gives "10a", then "0A".
                String convertIntoAscii = Integer.toHexString(0x100 | intValue).substring(1).toUpperCase();
                encodedStream.write('%');
                encodedStream.write(convertIntoAscii.charAt(0));
                encodedStream.write(convertIntoAscii.charAt(1));
            }
        }

        return encodedStream;
    }// end encode()

}// end class BrowserFeederEncoder
