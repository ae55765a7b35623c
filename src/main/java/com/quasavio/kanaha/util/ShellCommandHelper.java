package com.quasavio.kanaha.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.util.exception.TimeOutException;

/**
 * Runs a command line through the local shell (/bin/sh -c, or cmd /c on
 * Windows) with a time limit, optionally feeding it standard input, and keeps
 * its standard output, error output and exit code.
 */
public class ShellCommandHelper {

    private static final Logger log = Logger.getLogger(ShellCommandHelper.class);

    /** How long the output is still read after the time limit was reached, in milliseconds. */
    private static final int READ_AFTER_TIMEOUT = 1000;

    private final String command;
    private final int timeout;
    private String treatTimeoutAs = null;
    private String input = null;
    private String resultStreamContent = "";
    private String errorStreamContent = "";
    private int exitValue = 0;

    /**
     * @param command the command line
     * @param timeout the time limit in milliseconds, 0 for none
     */
    public ShellCommandHelper(String command, int timeout) {
        this.command = command;
        this.timeout = timeout;
    }

    /**
     * @param treatTimeoutAs "error" (also when null) to fail when the time
     *        limit is reached, "warning" or "ignore" to end normally
     */
    public void setTreatTimeoutAs(String treatTimeoutAs) {
        this.treatTimeoutAs = treatTimeoutAs;
    }

    /**
     * @param input the text written to the command's standard input
     */
    public void setInput(String input) {
        this.input = input;
    }

    /**
     * Runs the command and waits for its end or the time limit.
     *
     * @return the standard output
     * @throws ShellCommandException when the command cannot be started or its exit code is not 0
     * @throws TimeOutException when the time limit is reached and treated as an error
     */
    public String execute() throws ShellCommandException, TimeOutException {
        String[] shell = File.separatorChar == '\\' ? new String[] {"cmd", "/c", command} : new String[] {"/bin/sh", "-c", command};
        log.debug("Running " + command);
        Process process;
        try {
            process = Runtime.getRuntime().exec(shell);
        } catch (IOException e) {
            throw new ShellCommandException(new String[] {command, e.getMessage()}, e);
        }
        Reader output = new Reader(process.getInputStream());
        Reader error = new Reader(process.getErrorStream());
        try {
            OutputStream stdin = process.getOutputStream();
            if (input != null) {
                stdin.write(input.getBytes());
            }
            stdin.close();
            boolean ended = true;
            if (timeout > 0) {
                ended = process.waitFor(timeout, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
            if (!ended) {
                process.destroy();
            }
            output.join(ended ? 0 : READ_AFTER_TIMEOUT);
            error.join(ended ? 0 : READ_AFTER_TIMEOUT);
            resultStreamContent = output.getText();
            errorStreamContent = error.getText();
            if (!ended) {
                exitValue = -1;
                if (treatTimeoutAs == null || "error".equalsIgnoreCase(treatTimeoutAs)) {
                    throw new TimeOutException();
                }
                log.warn("Time limit of " + timeout + " ms reached by " + command);
                return resultStreamContent;
            }
            exitValue = process.exitValue();
        } catch (IOException e) {
            throw new ShellCommandException(new String[] {command, e.getMessage()}, e);
        } catch (InterruptedException e) {
            process.destroy();
            throw new ShellCommandException(new String[] {command, "interrupted"}, e);
        }
        if (exitValue != 0) {
            throw new ShellCommandException(new String[] {command, "exit code " + exitValue, errorStreamContent.trim()}, null);
        }
        return resultStreamContent;
    }

    /**
     * @return the standard output of the last run
     */
    public String getResultStreamContent() {
        return resultStreamContent;
    }

    /**
     * @return the error output of the last run, never null
     */
    public String getErrorStreamContent() {
        return errorStreamContent;
    }

    /**
     * @return the exit code of the last run, -1 when the time limit was reached
     */
    public int getExitValue() {
        return exitValue;
    }

    /**
     * Reads a stream of the command to its end.
     */
    private static class Reader extends Thread {
        private final InputStream in;
        private final ByteArrayOutputStream text = new ByteArrayOutputStream();

        Reader(InputStream in) {
            this.in = in;
            start();
        }

        public void run() {
            byte[] buffer = new byte[4096];
            try {
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    text.write(buffer, 0, n);
                }
            } catch (IOException e) {
                log.debug("Stream closed: " + e.getMessage());
            }
        }

        String getText() {
            return text.toString();
        }
    }
}
