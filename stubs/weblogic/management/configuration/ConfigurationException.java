// Stand-in for WebLogic's weblogic.management.configuration.ConfigurationException: the configuration of a domain
// could not be saved.
package weblogic.management.configuration;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
