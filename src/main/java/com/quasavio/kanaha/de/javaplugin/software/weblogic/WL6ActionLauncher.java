/*
 * Runs WebLogic cluster actions by starting a second JVM that runs WL6MBeanHelper with an action
 * name and three numbers. launch builds the java command line and runs it through
 * ShellCommandHelper with a timeout. Shell errors and timeouts come back as DeploymentException.
 * The class path joins jars under the thinkcontrol home (read from the DCM, with a default), the
 * repository's weblogic.jar, and this JVM's own class path. Selected system properties are copied
 * over, and log4j is pointed at a launcher-specific file. The DCM handle is created on first use
 * and cached in a static field.
 */
package com.quasavio.kanaha.de.javaplugin.software.weblogic;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.ShellCommandException;
import com.quasavio.kanaha.util.ShellCommandHelper;
import com.quasavio.kanaha.util.exception.TimeOutException;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;

import org.apache.log4j.Logger;

/**
 * This class launches its own JVM running WL6MBeanHelper for WebLogic actions
 */
public class WL6ActionLauncher {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n"+
		"US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger log = Logger.getLogger(WL6ActionLauncher.class.getName());
	/**
	 * Set by getDCM on first use and reused after that.
	 */
	private static DeploymentEngineUC dcm = null;

	static void addServerToCluster(int serverId, int clusterId, int timeout) throws DeploymentException {
		// The helper takes the cluster before the server, the reverse of this method's parameters:
		// serverId 7, clusterId 3, timeout 600 gives "addServerToCluster 3 7 600".
		launch("addServerToCluster " + clusterId + " " + serverId + " " + timeout, timeout);
	}

	static void removeServerFromCluster(int serverId, int clusterId, int timeout) throws DeploymentException {
		launch("removeServerFromCluster " + clusterId + " " + serverId + " " + timeout, timeout);
	}

	static void pingAdminServer(int clusterId, int timeout) throws DeploymentException {
		// Pinging needs no server, so 0 fills the server slot and the helper still gets three
		// numbers.
		launch("pingAdminServer " + clusterId + " 0 " + timeout, timeout);
	}

	static void waitForRunningServerState(int serverId, int clusterId, int timeout) throws DeploymentException {
		launch("waitForRunningServerState " + clusterId + " " + serverId + " " + timeout, timeout);
	}

	private static String launch(String args, int timeout) throws DeploymentException {
		log.debug("WL6ActionLauncher.launch(args=" + args + "')");

		String log4jconfig = System.getProperty("log4j.configuration");
		// The child's log4j file goes in the same directory as this JVM's log4j configuration. The
		// end slash is added only for a non-empty directory, so an empty one leaves a bare file
		// name instead of a path from the root.
		log4jconfig = PathHelper.getDirectoryNameFromPath(log4jconfig);
		if (log4jconfig.length() != 0) {
			log4jconfig = PathHelper.addEndSlash(log4jconfig);
		}
		log4jconfig += "weblogic_launcher_log4j.prop";

		String command = "" + System.getProperty("java.home");
		// With java.home set, the child runs the same JRE's bin/java.
		if (command.length() != 0) {
			command = PathHelper.addEndSlash(command) + "bin/";
		}

		String thinkcontrolHome = getDCM().getProperty(KanahaComponent.KANAHA.getId(), "thinkcontrol-home");
		if ( thinkcontrolHome == null ) {
			// Default used when the DCM has no thinkcontrol-home property.
			thinkcontrolHome = "/home/thinkcontrol";
		}
		thinkcontrolHome = PathHelper.addEndSlash(thinkcontrolHome);

		String pathSeparator = System.getProperty("path.separator");
		String tcClassPath = thinkcontrolHome + "lib/datacentermodel.jar"
			+ pathSeparator + thinkcontrolHome + "lib/de.jar"
			+ pathSeparator + thinkcontrolHome + "lib/dedriver.jar"
			+ pathSeparator + thinkcontrolHome + "lib/ejbspublic.jar"
			+ pathSeparator + thinkcontrolHome + "lib/log4j.jar"
			+ pathSeparator + thinkcontrolHome + "lib/avalon-framework-20020713.jar"
			+ pathSeparator + thinkcontrolHome + "lib/jdom.jar"
                        + pathSeparator + thinkcontrolHome + "lib/weblogicjms.jar";

		String weblogicJarPath = thinkcontrolHome + "repository/WebLogic/weblogic.jar";

		// Order matters: the platform jars come first, then weblogic.jar, then this JVM's path;
		// when classes share a name, the earlier entry wins.
		String classPath = tcClassPath + pathSeparator + weblogicJarPath + pathSeparator + getRunningClassPath(pathSeparator);

		// Each -D option is left out when its property is unset or empty, because
		// getParameterString returns "".
		command = command + "java -classpath " + getParameterString(null, classPath)
			+ getParameterString("-Djava.endorsed.dirs", System.getProperty("java.endorsed.dirs") )
			+ getParameterString("-Djava.library.path", System.getProperty("java.library.path") )
			+ getParameterString("-Dkanaha.config", System.getProperty("kanaha.config") )
			+ getParameterString("-Dlog4j.configuration", log4jconfig )
			+ getParameterString("-Dobjectview.config", System.getProperty("objectview.config") )
			+ getParameterString("-Dkanaha.logs", System.getProperty("kanaha.logs") )
			+ " com.quasavio.kanaha.de.javaplugin.software.weblogic.WL6MBeanHelper" + " " + args;

		ShellCommandHelper shell = new ShellCommandHelper(command, timeout);

		try {
			// Returns the shell helper's result; the callers shown ignore it.
			return shell.execute();
		} catch (ShellCommandException ex) {
			throw new DeploymentException(ex);
		} catch (TimeOutException ex) {
			throw new DeploymentException(ex);
		}
	}
	
	/**
	 * Builds one space-led option so pieces can be joined directly. A null or empty value gives
	 * "". A value with a space anywhere past its first character is quoted, so "-Dkanaha.logs"
	 * with "C:\Program Files\logs" gives ' -Dkanaha.logs="C:\Program Files\logs"'. A null name
	 * gives just " value", as the class path needs.
	 */
	private static final String getParameterString(String name, String value) {
		if (value == null || value.length() == 0) {
			return "";
		}
		if (value.indexOf(' ') > 0) {
			value = '"' + value + '"';
		}

		if (name == null || name.length() == 0) {
			return " " + value;
		}

		return " " + name + "=" + value;
	}

	/**
	 * @return the class path of this JVM and of the class loaders of this class
	 *         (a web application's, a program's), so that the launched JVM
	 *         finds the classes this one runs
	 */
	private static String getRunningClassPath(String pathSeparator) {
		StringBuffer classPath = new StringBuffer(System.getProperty("java.class.path"));
		// Walks from this class's loader up through its parents, so jars that a web application or
		// program loader added are included too.
		for (ClassLoader loader = WL6ActionLauncher.class.getClassLoader(); loader != null; loader = loader.getParent()) {
			if (loader instanceof URLClassLoader) {
				URL[] urls = ((URLClassLoader) loader).getURLs();
				for (int i = 0; i < urls.length; i++) {
					// Only file: URLs map to local paths the child can use; other protocols are
					// skipped.
					if ("file".equals(urls[i].getProtocol())) {
						classPath.append(pathSeparator).append(decodePath(urls[i].getPath()));
					}
				}
			}
		}
		return classPath.toString();
	}

	private static String decodePath(String path) {
		try {
			// URL paths encode spaces as %20, and URLDecoder would turn '+' into a space, so '+'
			// is escaped first to stay literal: "/opt/my%20libs/a+b.jar" gives "/opt/my
			// libs/a+b.jar". A malformed escape throws IllegalArgumentException, and the raw path
			// is used instead.
			return URLDecoder.decode(path.replaceAll("\\+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return path;
		} catch (IllegalArgumentException ex) {
			return path;
		}
	}

	private static DeploymentEngineUC getDCM() {
		if (dcm == null) {
			dcm = UCFactory.newDeploymentEngineUC();
		}
		return dcm;
	}
}
