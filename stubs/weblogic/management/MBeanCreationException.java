// Stand-in for WebLogic's weblogic.management.MBeanCreationException: an MBean could not be created.
package weblogic.management;

public class MBeanCreationException extends Exception {

    public MBeanCreationException(String message) {
        super(message);
    }
}
