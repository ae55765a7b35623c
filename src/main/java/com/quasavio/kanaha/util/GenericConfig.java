package com.quasavio.kanaha.util;

import org.jdom.Element;

/**
 * Settings shared by all components.
 */
public final class GenericConfig {

    private GenericConfig() {
    }

    /**
     * @return the type of the data center model's database, a
     *         <code>DatabaseType</code> constant (dcm.xml, database-type)
     */
    public static String getDCMDatabaseType() {
        return XmlSetting.getDcmConfig().getChildText("database-type");
    }

    /**
     * @return true when deployment-engine.xml turns the device simulator on
     *         (&lt;simulator&gt;true&lt;/simulator&gt;)
     */
    public static boolean isSimulatorEnabled() {
        Element config = XmlSetting.getDeploymentEngineConfig();
        return config != null && "true".equalsIgnoreCase(config.getChildTextTrim("simulator"));
    }
}
