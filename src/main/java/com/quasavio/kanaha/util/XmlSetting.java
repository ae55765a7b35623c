package com.quasavio.kanaha.util;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

/**
 * Reads the product's configuration files from the configuration directory
 * named by the system property <code>kanaha.config</code>. Each getter answers
 * the root element of its file, or null when the file does not exist.
 */
public final class XmlSetting {

    private static final String CONFIG_DIR_PROPERTY = "kanaha.config";

    private XmlSetting() {
    }

    /**
     * @return the configuration directory
     */
    private static File getConfigDirectory() {
        String dir = System.getProperty(CONFIG_DIR_PROPERTY);
        if (dir == null) {
            throw new KanahaSystemException(ErrorCode.unexpectedConfigError, "-D" + CONFIG_DIR_PROPERTY + " is not set");
        }
        return new File(dir);
    }

    private static Element read(String fileName) {
        File file = new File(getConfigDirectory(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            Document document = new SAXBuilder().build(file);
            return document.getRootElement();
        } catch (JDOMException e) {
            throw new KanahaSystemException(ErrorCode.invalidConfigFile, file.getPath(), e);
        }
    }

    /** @return the root of dcm.xml, the data center model's database settings */
    public static Element getDcmConfig() {
        return read("dcm.xml");
    }

    /** @return the root of jndi.xml */
    public static Element getJndiConfig() {
        return read("jndi.xml");
    }

    /** @return the root of user-factory.xml, or null */
    public static Element getUserFactoryConfig() {
        return read("user-factory.xml");
    }

    /** @return the root of user-interface.xml */
    public static Element getUserInterfaceConfig() {
        return read("user-interface.xml");
    }

    /** @return the root of deployment-engine.xml, or null */
    public static Element getDeploymentEngineConfig() {
        return read("deployment-engine.xml");
    }

    /** @return the root of report.xml */
    public static Element getReportConfig() {
        return read("report.xml");
    }

    /** @return when report.xml was last changed, 0 when it does not exist */
    public static long getReportConfigLastModified() {
        return new File(getConfigDirectory(), "report.xml").lastModified();
    }

    /**
     * @return the URL of the configuration directory, ending with a slash, in the form file:///&lt;path&gt;/ that
     *         the report servlet and scriptlets cut at "file:///"
     */
    public static String getConfigPrefix() {
        String url = getConfigDirectory().getAbsoluteFile().toPath().toUri().toString();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * @return the URL of log4j.properties in the configuration directory
     */
    public static String getLog4jConfigfile() {
        return getConfigPrefix() + "log4j.properties";
    }
}
