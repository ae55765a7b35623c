// Stand-in for WebLogic's weblogic.management.WebLogicObjectName: the JMX name
// <domain>:Name=<name>,Type=<type> of an MBean of a domain.
package weblogic.management;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class WebLogicObjectName extends ObjectName {

    public WebLogicObjectName(String name, String type, String domain) throws MalformedObjectNameException {
        super(domain + ":Name=" + name + ",Type=" + type);
    }
}
