// Stand-in for WebSphere's naming service client, com.ibm.websphere.naming.WsnInitialContextFactory: an in-memory
// name space in this JVM that serves the home of each EJB listed in the class-path resource /ejb-bindings.xml under
// its JNDI name, deployed in the container stand-in (com.ibm.ejs.container.EJSContainer).
package com.ibm.websphere.naming;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.avalon.excalibur.naming.memory.MemoryInitialContextFactory;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import com.ibm.ejs.container.EJSContainer;

/**
 * Initial context factory of the name space that holds the deployed EJB homes.
 * The bindings file has one element
 * <code>&lt;session name jndi-name home-wrapper home-bean remote-wrapper bean/&gt;</code>
 * per stateless session EJB: its name, the JNDI name of its home, and the
 * classes of its generated home wrapper, generated home bean, generated remote
 * wrapper and bean.
 */
public class WsnInitialContextFactory implements InitialContextFactory {

    private static final Logger log = Logger.getLogger(WsnInitialContextFactory.class);

    /** the class-path resource listing the EJBs to deploy */
    private static final String BINDINGS = "/ejb-bindings.xml";

    private static Context nameSpace;

    /**
     * @return a context on the root of the name space, deploying the EJBs on
     *         first use
     */
    public Context getInitialContext(Hashtable environment) throws NamingException {
        return (Context) getNameSpace().lookup("");
    }

    private static synchronized Context getNameSpace() throws NamingException {
        if (nameSpace == null) {
            Context root = new MemoryInitialContextFactory().getInitialContext(null);
            deploy(root, readBindings());
            nameSpace = root;
        }
        return nameSpace;
    }

    private static Element readBindings() throws NamingException {
        InputStream in = WsnInitialContextFactory.class.getResourceAsStream(BINDINGS);
        if (in == null) {
            throw new NamingException("missing class-path resource " + BINDINGS);
        }
        try {
            return new SAXBuilder().build(in).getRootElement();
        } catch (JDOMException e) {
            NamingException ne = new NamingException("cannot read " + BINDINGS);
            ne.setRootCause(e);
            throw ne;
        }
    }

    private static void deploy(Context root, Element bindings) throws NamingException {
        EJSContainer container = new EJSContainer();
        Iterator sessions = bindings.getChildren("session").iterator();
        while (sessions.hasNext()) {
            Element session = (Element) sessions.next();
            String jndiName = session.getAttributeValue("jndi-name");
            try {
                Object home = container.deploy(session.getAttributeValue("home-wrapper"),
                        session.getAttributeValue("home-bean"), session.getAttributeValue("remote-wrapper"),
                        session.getAttributeValue("bean"));
                bind(root, jndiName, home);
            } catch (RemoteException e) {
                NamingException ne = new NamingException("cannot deploy " + session.getAttributeValue("name"));
                ne.setRootCause(e);
                throw ne;
            }
            log.debug("EJB " + session.getAttributeValue("name") + " served at " + jndiName);
        }
    }

    private static void bind(Context root, String jndiName, Object home) throws NamingException {
        Context ctx = root;
        StringTokenizer st = new StringTokenizer(jndiName, "/");
        String name = st.nextToken();
        while (st.hasMoreTokens()) {
            try {
                ctx = (Context) ctx.lookup(name);
            } catch (NameNotFoundException e) {
                ctx = ctx.createSubcontext(name);
            }
            name = st.nextToken();
        }
        ctx.bind(name, home);
    }
}
