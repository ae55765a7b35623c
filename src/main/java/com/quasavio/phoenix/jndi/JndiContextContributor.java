/*
 * Builds an in-memory JNDI naming context from the JNDI XML settings and hands it to Phoenix as an
 * application-scope context entry. initialize reads the initial-context element's params into one
 * environment table, then goes through each link element and binds a ForeignJndiObject under its
 * local name, creating any intermediate subcontexts. contribute then puts that context into a
 * ContextImpl under the key Context.class. initialize must run before contribute; otherwise a null
 * context is put. nonPhoenixSetup runs the same sequence outside Phoenix and attaches the result
 * to the current thread.
 */
package com.quasavio.phoenix.jndi;

import com.quasavio.kanaha.util.XmlSetting;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.avalon.excalibur.naming.DefaultNameParser;
import org.apache.avalon.excalibur.naming.ForeignJndiObject;
import org.apache.avalon.excalibur.naming.StandardNamespace;
import org.apache.avalon.excalibur.naming.memory.MemoryContext;
import org.apache.avalon.framework.activity.Initializable;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.phoenix.BlockThreadContext;
import org.apache.avalon.phoenix.interfaces.ContextContributor;
import org.apache.avalon.phoenix.interfaces.ContextImpl;
import org.jdom.Element;

public class JndiContextContributor
	implements ContextContributor, Initializable {

	public static final String IBM_COPYRIGHT =
	                                           "Licensed Materials - Property of Examplesoft\n"
	                                           + "5724-F75\n"
	                                           + "(C) Copyright Examplesoft Ltd.  2003\n"
	                                           + "All Rights Reserved\n"
	                                           + "US Government Users Restricted Rights -Use, duplication or \n"
	                                           + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	/**
	 * Root of the in-memory name space; it is filled by initialize and shared with every
	 * ContextImpl that contribute is given.
	 */
	private Context m_context;

	public void contribute(ContextImpl context) {

		context.put(Context.class, m_context);

	}

	public boolean isApplicationScope() {
		return true;
	}

	public boolean isBlockScope() {
		return false;
	}

	/**
	 * Any missing element or attribute in the settings surfaces here as a NullPointerException
	 * (JDOM's getChild returns null when absent, and StringTokenizer rejects a null local name),
	 * which the catch turns into a ConfigurationException.
	 */
	public void initialize() throws ConfigurationException {

		try {
			m_context = new MemoryContext(new StandardNamespace(new DefaultNameParser()), null, null);

			Element jndiConfigElement = XmlSetting.getJndiConfig();
			Element initialContext =
				jndiConfigElement.getChild("initial-context");
			// One environment table is built once and passed to every link, so all foreign objects
			// resolve against the same provider settings.
			Hashtable env = buildEnvironment(initialContext.getChild("params"));

			Collection links = initialContext.getChildren("link");
			Iterator linkIter = links.iterator();

			while (linkIter.hasNext()) {
				Element link = (Element) linkIter.next();
				String localName = link.getAttributeValue("local-name");
				String foreignName = link.getAttributeValue("foreign-name");
				doBind(env, localName, foreignName);
			}
		} catch (NullPointerException e) {
			throw new ConfigurationException(
			                                 "Error parsing JNDI config file.");
		} catch (NamingException e) {
			throw new ConfigurationException(e.getMessage(), e);
		}

	}

	/**
	 * Walks a slash-separated name, reusing or creating each subcontext, and binds the leaf. For
	 * "jdbc/app/DS" it looks up "jdbc" in the root, creating it if absent, then does the same for
	 * "app", then binds "DS". A local name with no tokens binds nothing.
	 */
	private void doBind(Hashtable env, String localName, String foreignName)
		throws NamingException {
		// create the subcontext hierarchy
		StringTokenizer st = new StringTokenizer(localName, "/");
		Context ctx = m_context;
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			if (st.hasMoreTokens()) {
				try {
					Object o = ctx.lookup(name);
					if (o instanceof Context) {
						ctx = (Context) o;
					} else {
						// An intermediate name that is already bound to a non-context object
						// cannot be descended into, so the whole link fails.
						throw new NamingException(
						                          "Name is already bound");
					}
				} catch (NameNotFoundException e) {
					ctx = ctx.createSubcontext(name);
				}
			} else {
				// Under the JNDI bind contract, a duplicate leaf name raises a NamingException,
				// which initialize rethrows as a ConfigurationException.
				ctx.bind(
					name,
					new ForeignJndiObject(env, foreignName));
			}
		}
	}

	/**
	 * If a parameter name repeats, the later value wins. A param with no name or value makes
	 * Hashtable.put throw a NullPointerException, which initialize reports as a parse error.
	 */
	private Hashtable buildEnvironment(Element configuration)
		throws ConfigurationException {
		Hashtable env = new Hashtable();
		Collection params = configuration.getChildren("param");
		Iterator iter = params.iterator();
		while (iter.hasNext()) {
			Element param = (Element) iter.next();
			String name = param.getAttributeValue("name");
			String value = param.getAttributeValue("value");
			env.put(name, value);
		}
		return env;
	}

	public static void nonPhoenixSetup() throws ConfigurationException {
		/*
		 * Set up local JNDI memory bindings without Phoenix.
		 */
		JndiContextContributor contr = new JndiContextContributor();

		contr.initialize();

		ContextImpl ctx = new ContextImpl();
		contr.contribute(ctx);
		BlockThreadContext.set(ctx);
	}
}
