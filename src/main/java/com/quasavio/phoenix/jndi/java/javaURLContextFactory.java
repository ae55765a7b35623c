/*
 * Acts as the JNDI URL context factory for the "java" scheme, found through the package-prefix
 * lookup of java.naming.factory.url.pkgs. Each call returns the Context stored under Context.class
 * in the current thread's block context, which JndiContextContributor places there. If there is no
 * such context, or the lookup fails, it delegates to the next package in the prefix list, or
 * returns null. The obj, name and ctx arguments are not used.
 */
package com.quasavio.phoenix.jndi.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;
import javax.naming.spi.ObjectFactory;

import org.apache.avalon.framework.context.ContextException;
import org.apache.avalon.phoenix.BlockThreadContext;
import org.apache.log4j.Logger;

public class javaURLContextFactory
	implements ObjectFactory {

	public static final String IBM_COPYRIGHT =
	                                           "Licensed Materials - Property of Examplesoft\n"
	                                           + "5724-F75\n"
	                                           + "(C) Copyright Examplesoft Ltd.  2003\n"
	                                           + "All Rights Reserved\n"
	                                           + "US Government Users Restricted Rights -Use, duplication or \n"
	                                           + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	private static final Logger log = Logger.getLogger(javaURLContextFactory.class);

	/**
	 * Must match the prefix by which this class is registered; getNextContext removes exactly this
	 * entry from the list.
	 */
	private static final String PACKAGE = "com.quasavio.phoenix.jndi";

	public Object getObjectInstance(
	                                Object obj,
	                                Name name,
	                                Context ctx,
	                                Hashtable environment)
		throws Exception {

		org.apache.avalon.framework.context.Context bctx =
			getBlockContext();
		Context result = null;
		if (bctx != null) {
			try {
				result = (Context) bctx.get(Context.class);
			} catch (ContextException e) {
				// A missing Context entry is not an error here; it is logged at debug level and
				// the code falls back to the next package.
				log.debug(e.getMessage(), e);
			}
		}
		if (result == null) {
			result = getNextContext(environment);
		}

		return result;
	}

	// before the name space is built (a web container starting): the java: context of the next package of
	// java.naming.factory.url.pkgs, such as the container's own, if any
	private Context getNextContext(Hashtable environment) throws NamingException {
		String pkgs = environment == null ? null : (String) environment.get(Context.URL_PKG_PREFIXES);
		// Delegation only happens when this package is first in the list. Stripping it keeps
		// NamingManager from selecting this factory again and recursing, so
		// "com.quasavio.phoenix.jndi:org.x" becomes "org.x".
		if (pkgs == null || !pkgs.startsWith(PACKAGE + ":")) {
			return null;
		}
		// A clone is changed, so the caller's environment keeps its original prefix list.
		Hashtable next = (Hashtable) environment.clone();
		next.put(Context.URL_PKG_PREFIXES, pkgs.substring(PACKAGE.length() + 1));
		return NamingManager.getURLContext("java", next);
	}

	// the context set for the current thread, if any
	private org.apache.avalon.framework.context.Context getBlockContext() {
		return BlockThreadContext.get();
	}
}
