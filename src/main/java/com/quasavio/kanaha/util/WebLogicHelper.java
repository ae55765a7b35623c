package com.quasavio.kanaha.util;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Opens the JNDI context of a WebLogic server, through WebLogic's initial
 * context factory, at the server's t3 address and signed in with a user of
 * its domain.
 */
public final class WebLogicHelper {

    private static final Logger log = Logger.getLogger(WebLogicHelper.class);

    private static final String INITIAL_CONTEXT_FACTORY = "weblogic.jndi.WLInitialContextFactory";

    private WebLogicHelper() {
    }

    /**
     * @param host the address of the WebLogic server
     * @param port its listen port
     * @param user the user signing in, or null
     * @param password the user's password, or null
     * @return the JNDI context of the server
     * @throws KanahaApplicationException (cannotConnectToAdminServer) when the
     *         server cannot be reached or refuses the user
     */
    public static Context getJNDIContext(String host, String port, String user, String password)
        throws KanahaApplicationException {
        String url = "t3://" + host + ":" + port;
        Hashtable environment = new Hashtable();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
        environment.put(Context.PROVIDER_URL, url);
        if (user != null) {
            environment.put(Context.SECURITY_PRINCIPAL, user);
        }
        if (password != null) {
            environment.put(Context.SECURITY_CREDENTIALS, password);
        }
        log.debug("Connecting to " + url + " as " + user);
        try {
            return new InitialContext(environment);
        } catch (NamingException e) {
            throw new KanahaApplicationException(ErrorCode.cannotConnectToAdminServer, url, e);
        }
    }
}
