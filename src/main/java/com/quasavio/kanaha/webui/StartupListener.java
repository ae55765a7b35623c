package com.quasavio.kanaha.webui;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

import com.quasavio.phoenix.jndi.JndiContextContributor;

/**
 * Sets up, once when the console starts, the java: name space in which the
 * EJB proxies look up their homes (<code>config/jndi.xml</code>), as every
 * program start outside Phoenix does.
 */
public class StartupListener implements ServletContextListener {

    private static Logger log = Logger.getLogger(StartupListener.class);

    /**
     * Builds the java: name space.
     */
    public void contextInitialized(ServletContextEvent event) {
        try {
            JndiContextContributor.nonPhoenixSetup();
        } catch (ConfigurationException e) {
            log.error("Cannot set up the java: name space of the EJBs", e);
        }
    }

    public void contextDestroyed(ServletContextEvent event) {
    }
}
