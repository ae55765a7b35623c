package com.quasavio.kanaha.de.pinger;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * <p> 
 * A PingException is thrown when an error has occurred during ping.
 * Run time errors understood by this class are covered by <code>ErrorCode.pingError</code>.
 * </p>
 */
public class PingException extends KanahaApplicationException
{	
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of Example Vendor Inc.\n" +
    "5724-F75\n" +
    "(C) Copyright Example Vendor Inc.  2003\n" +
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -" + 
    "Use, duplication or \ndisclosure restricted by " +
    "GSA ADP Schedule Contract with Example Vendor Inc.";
    
       
    /**
     * Both constructors fix the error code to ErrorCode.pingError. The nested form keeps the
     * underlying cause, such as a socket or SNMP failure.
     */
    public PingException() 
    { 
        super(ErrorCode.pingError);
    }
      
    public PingException ( Throwable nestedException )
    {
        super(ErrorCode.pingError, nestedException);
    }
}
