package com.quasavio.kanaha.util.telnet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * A telnet session with a device's command line, on Commons Net's
 * TelnetClient: logs in, sends command lines and waits for the text the device
 * answers. What is awaited is found as plain text, not as a pattern; the text
 * received is kept in a receive buffer until it is cleared.
 */
public class TelnetHelper {

    private static final Logger log = Logger.getLogger(TelnetHelper.class);

    private static final int DEFAULT_PORT = 23;

    private final String host;
    private final int port;
    private int waitTimeout = 30000;
    private String loginPrompt = "login:";
    private final TelnetClient client = new TelnetClient();
    private InputStream in;
    private OutputStream out;
    private final StringBuffer receiveBuffer = new StringBuffer();

    /**
     * @param address the device's address, with ":port" when it does not
     *        listen on the telnet port 23
     */
    public TelnetHelper(String address) {
        int colon = address.lastIndexOf(':');
        host = colon < 0 ? address : address.substring(0, colon);
        port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(address.substring(colon + 1));
    }

    /**
     * @param waitTimeout how long to wait for an answer, in milliseconds
     */
    public void setWaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    /**
     * @param loginPrompt the text the device asks for the user name with
     */
    public void setLoginPrompt(String loginPrompt) {
        this.loginPrompt = loginPrompt;
    }

    /**
     * Connects and logs in: waits for the login prompt, gives the user name,
     * waits for the password prompt, gives the password and waits for the
     * command prompt. The device refuses the log-in when it asks for the user
     * name again.
     *
     * @param passwordPrompt the text the device asks for the password with,
     *        null for "assword:"
     */
    public void login(String userName, String password, String prompt, String passwordPrompt) throws TelnetException {
        try {
            client.setReaderThread(false);
            client.setConnectTimeout(waitTimeout);
            client.connect(host, port);
            in = client.getInputStream();
            out = client.getOutputStream();
        } catch (IOException e) {
            throw new TelnetException(ErrorCode.telnetError, "cannot connect to " + host + ":" + port, e);
        }
        waitFor(loginPrompt);
        clearReceiveBuffer();
        send(userName);
        waitFor(passwordPrompt == null ? "assword:" : passwordPrompt);
        clearReceiveBuffer();
        send(password);
        String answer = waitFor(new String[] {prompt, loginPrompt});
        clearReceiveBuffer();
        if (answer.indexOf(prompt) < 0) {
            throw new TelnetException(ErrorCode.telnetError, "log-in of " + userName + " refused: " + answer.trim());
        }
        log.debug("Logged in to " + host + ":" + port + " as " + userName);
    }

    /**
     * Sends the line.
     */
    public void send(String line) throws TelnetException {
        try {
            out.write((line + "\r\n").getBytes("ISO-8859-1"));
            out.flush();
        } catch (IOException e) {
            throw new TelnetException(ErrorCode.telnetError, "cannot send " + line + " to " + host, e);
        }
    }

    /**
     * Reads until the receive buffer holds the text.
     *
     * @return the receive buffer
     */
    public String waitFor(String text) throws TelnetException {
        return waitFor(new String[] {text});
    }

    /**
     * Reads until the receive buffer holds one of the texts, for the wait
     * timeout at most.
     */
    private String waitFor(String[] texts) throws TelnetException {
        long deadline = System.currentTimeMillis() + waitTimeout;
        while (true) {
            for (int i = 0; i < texts.length; i++) {
                if (receiveBuffer.indexOf(texts[i]) >= 0) {
                    return receiveBuffer.toString();
                }
            }
            long left = deadline - System.currentTimeMillis();
            int c;
            try {
                client.setSoTimeout((int) Math.max(left, 1));
                c = left > 0 ? in.read() : -1;
            } catch (IOException e) {
                c = -1;
            }
            if (c < 0) {
                boolean timedOut = System.currentTimeMillis() >= deadline;
                throw new TelnetException(timedOut ? ErrorCode.timeOut : ErrorCode.telnetError, (timedOut
                    ? "no " : "session closed by " + host + " before ") + texts[0] + " in: " + receiveBuffer);
            }
            receiveBuffer.append((char) c);
        }
    }

    /**
     * Forgets the text received so far.
     */
    public void clearReceiveBuffer() {
        receiveBuffer.setLength(0);
    }

    /**
     * Ends the session.
     */
    public void disconnect() {
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (IOException e) {
            log.warn("Cannot disconnect from " + host + ": " + e);
        }
    }

    /**
     * @return how often the character occurs in the text
     */
    public static int getCharCount(String text, char c) {
        int count = 0;
        for (int i = text.indexOf(c); i >= 0; i = text.indexOf(c, i + 1)) {
            count++;
        }
        return count;
    }
}
