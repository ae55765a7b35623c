/*
 * Builds one process-wide CORBA ORB from the JNDI initial-context parameters in the XML settings,
 * logging in as the internal user. init() is synchronized and does nothing once orb is set, so
 * callers such as JaasClientProxy can call it before every remote call. Only provider URLs of the
 * form corbaloc:iiop:host:port produce an ORB. If the protocol is not supported, or the internal
 * credentials cannot be read, orb stays null and the next call tries again.
 */
package com.quasavio.users;

import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.CryptoException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.omg.CORBA.ORB;

/**
 * Initializes the ORB from the JNDI settings in jndi.xml.
 */
class OrbInitializer
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static Logger log = Logger.getLogger(OrbInitializer.class.getName());
    private static final String PREFIX_CORBA = "corbaloc:iiop:";
    
    /**
     * The ORB singleton. Use <code>init()</code> and it will get initialized the first time.
     */
    private static ORB orb = null;
    
    public static synchronized void init() throws CryptoException
    {
        if (orb == null)
        {
          Element jndiConfigElement = XmlSetting.getJndiConfig();
          
          Element initialContext = jndiConfigElement.getChild("initial-context");
          
          Element paramsElement = initialContext.getChild("params");
          
          Hashtable env = new Hashtable();  
          
          // Each param element becomes one environment entry, and a repeated name keeps the last
          // value.
          Collection params = paramsElement.getChildren("param");
          Iterator iter = params.iterator();
          
          while ( iter.hasNext() )
          {
            Element param = (Element) iter.next();
            
            String name = param.getAttributeValue("name");
            String value = param.getAttributeValue("value");
            
            env.put(name, value);
          }
          
          String url = (String) env.get(Context.PROVIDER_URL);   
          // The port is split at the last colon, so "corbaloc:iiop:host1:2809" gives host "host1"
          // and port "2809".
          int colonPos = url.lastIndexOf(":"); 
          if (colonPos == -1)
          {
              log.error("Missing port number in the JNDI Context Provider URL (jndi.xml)");
          }
          if (url.startsWith(PREFIX_CORBA))
          {
              // The host starts right after the 14-character prefix and ends before the last
              // colon.
              int index = PREFIX_CORBA.length();
              // the URL has the form corbaloc:iiop:host:port
              String serverName = url.substring(index, colonPos);
              String serverPort = url.substring(colonPos + 1);

              Properties props = new Properties();
              props.put("org.omg.CORBA.ORBClass", "com.ibm.CORBA.iiop.ORB");
              // The name service references are rebuilt from the parsed host and port rather than
              // copied from the URL.
              props.put("com.ibm.CORBA.ORBInitRef.NameService", PREFIX_CORBA + serverName + ":" + serverPort + "/NameService" );
              props.put("com.ibm.CORBA.ORBInitRef.NameServiceServerRoot", PREFIX_CORBA + serverName + ":" + serverPort + "/NameServiceServerRoot" );
              // getInternalPassword may throw CryptoException, which leaves init before orb is
              // assigned.
              props.put("com.ibm.CORBA.loginUserid", UserFactory.getInternalUsername());
              props.put("com.ibm.CORBA.loginPassword", UserFactory.getInternalPassword());
              // With null arguments the ORB is configured only from these properties.
              orb = ORB.init((String[]) null, props);
          }
          else
          {
              // No ORB is created for other protocols, so every later init() call logs this again.
              log.error("Unrecognized RMI protocol, only corbaloc:iiop: is supported in jndi.xml");
          }
        }
    }
}
