// Stand-in for WebLogic's weblogic.management.runtime.ServerRuntimeMBean: the runtime of a running server, its state,
// suspended or shut down (a JMX MXBean of the admin server stand-in, weblogic.AdminServer).
package weblogic.management.runtime;

import javax.management.MXBean;

import weblogic.management.WebLogicMBean;

@MXBean
public interface ServerRuntimeMBean extends WebLogicMBean {

    String RUNNING = "RUNNING";
    String SUSPENDED = "SUSPENDED";
    String SHUTDOWN_PENDING = "SHUTDOWN_PENDING";
    String SHUTDOWN_IN_PROCESS = "SHUTDOWN_IN_PROCESS";

    String getState();

    void suspend();

    /**
     * Stops the server: its runtime goes.
     */
    void shutdown();
}
