package com.quasavio.users;

import com.ibm.websphere.security.auth.WSSubject;
import com.quasavio.kanaha.util.UsernamePasswordCallbackHandler;
import com.quasavio.kanaha.util.exception.CryptoException;

import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashSet;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Runs an action as the internal user, or runs it directly when the disableClientSecurity system
 * property is set.
 */
public class JaasClientProxy
  {
    private static final String CLIENT_JAAS_CONFIGURATION = "ClientContainer";
    private static final String DISABLE_SECURITY_KEY = "disableClientSecurity";

    /**
     * This method executes the client call under the security context of the internal user.
     * 
     * @param call the action to run
     * @return the result of the action
     * @throws LoginException if the login of the internal user fails
     * @throws PrivilegedActionException if the action fails or the internal password cannot be decrypted
     */
    public Object run(PrivilegedExceptionAction call) throws LoginException, PrivilegedActionException
      {
        Object result = null;
        // Only the presence of the property matters; its value is never read.
        if (System.getProperty(DISABLE_SECURITY_KEY) == null)
          {
            try
              {
                // The ORB is set up once, with the internal user's credentials, before the first
                // login.
                OrbInitializer.init();
                // The subject is writable and starts with empty principal and credential sets,
                // which the login modules fill.
                Subject subject = new Subject(false, new HashSet(), new HashSet(), new HashSet());
                LoginContext lc = new LoginContext(CLIENT_JAAS_CONFIGURATION, subject, 
                    new UsernamePasswordCallbackHandler(UserFactory.getInternalUsername(), UserFactory.getInternalPassword()));
                lc.login();
                try
                  {
                    result = WSSubject.doAs(lc.getSubject(), call); //runs the action with the caller principals set
                  }
                finally 
                  {
                    // Logout runs even when the action throws, so no login outlives the call.
                    lc.logout();
                  }
              }
            catch (CryptoException e)
              {
                // Decryption failures from the ORB setup or the internal password reach callers as
                // PrivilegedActionException, the same as failures of the action.
                throw new PrivilegedActionException(e);
              }
          }
        else
          {
            try
              {
                result = call.run();
              }
            catch (Exception e)
              {
                // Any exception of the action is wrapped, matching what the secured path throws.
                throw new PrivilegedActionException(e);
              }
          }
        return result;
      }

    /**
     * This method executes the client call under the security context of the internal user.
     * 
     * @param call the action to run
     * @return the result of the action
     * @throws LoginException if the login of the internal user fails or the internal password cannot be decrypted
     */
    public Object run(PrivilegedAction call) throws LoginException
      {
        Object result = null;
        if (System.getProperty(DISABLE_SECURITY_KEY) == null)
          {
            try
              {
                OrbInitializer.init();
                Subject subject = new Subject(false, new HashSet(), new HashSet(), new HashSet());
                LoginContext lc = new LoginContext(CLIENT_JAAS_CONFIGURATION, subject, 
                    new UsernamePasswordCallbackHandler(UserFactory.getInternalUsername(), UserFactory.getInternalPassword()));
                lc.login();
                try
                  {
                    result = WSSubject.doAs(lc.getSubject(), call); //runs the action with the caller principals set
                  }
                finally 
                  {
                    lc.logout();
                  }
              }
            catch (CryptoException e)
              {
                // This overload cannot throw PrivilegedActionException, so decryption failures are
                // reported as a LoginException.
                throw new LoginException("There was an error decrypting the internal password" + e.getLogString());
              }
          }
        else
          {
            // Unchecked exceptions of the action propagate unwrapped.
            result = call.run();
          }
        return result;
      }
  }
