/*
 * Switches one switch port on or off through the SwitchHelper built by BaseCiscoDriver's init.
 * doIt runs init, which reads the port number, index increment and requested status, then
 * delegates to the superclass for device and SNMP setup. doIt then passes the port, the increment
 * and a boolean to changePortStatus. undoIt throws UnsupportedOperationException.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

public class ChangePortStatus extends BaseCiscoDriver {
    

    public static final String DEVICE_ID_PROPNAME = "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
    public static final String PORT_NUMBER_PROPNAME = "Port Number";
    public static final String INDEX_TO_PORT_INCREMENT_PROPNAME = "Index To Port Increment";
    public static final String NEW_PORT_STATUS = "New Port Status";
    
    
    
    
    private String switchIPAddressString = null;
    private int switchPortNumber = 0;
    private int portIncrement = 0;
    /**
     * This private field hides nothing inherited; it is copied from the inherited switchHelper
     * once super.init has built it.
     */
    private SwitchHelper helper = null;
    private String newPortStatus = null;

    public ChangePortStatus() throws DeploymentException {
    }

    protected void init(ParameterStack runtimeParameters)
    throws DeploymentException {
        
        switchPortNumber = stringToInt(
                runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME)
                );
            portIncrement = stringToInt(
                runtimeParameters.getVariableNewValue(INDEX_TO_PORT_INCREMENT_PROPNAME)
                );
            newPortStatus = runtimeParameters.getVariableNewValue(NEW_PORT_STATUS);

        // Must run before the copy below, because super.init creates switchHelper.
        super.init(runtimeParameters);
        helper = switchHelper;
    }
    public void doIt(ParameterStack runtimeParameters)
    throws DeploymentException {
        init(runtimeParameters);
        boolean turnON = false;
        // Only "ON" or "true", ignoring case, turns the port on; any other value, null included,
        // turns it off.
        if ("ON".equalsIgnoreCase(newPortStatus) || "true".equalsIgnoreCase(newPortStatus)) {
            turnON = true;
        }
        helper.changePortStatus(switchPortNumber, portIncrement, turnON);
    }

    public void undoIt(ParameterStack runtimeParameters)
    throws DeploymentException {
        throw new UnsupportedOperationException(
            ChangePortStatus.class.getName()
                + " is not undoable.");
    }
}
