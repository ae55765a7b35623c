// Stand-in for org.apache.avalon.excalibur.naming.ForeignJndiObject (not in the served excalibur-naming jar): the
// entry com.quasavio.phoenix.jndi.JndiContextContributor binds for each link of jndi.xml.
package org.apache.avalon.excalibur.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * A reference to an object of a foreign name space: looking it up in the
 * local name space answers the object the foreign name space binds under the
 * foreign name, looked up anew each time.
 */
public class ForeignJndiObject extends Reference {

    private Hashtable environment;

    private String foreignName;

    /**
     * @param environment the environment of the foreign name space's initial context
     * @param foreignName the name of the object in the foreign name space
     */
    public ForeignJndiObject(Hashtable environment, String foreignName) {
        super(Object.class.getName(), Factory.class.getName(), null);
        this.environment = environment;
        this.foreignName = foreignName;
    }

    /**
     * The object factory that resolves a ForeignJndiObject.
     */
    public static class Factory implements ObjectFactory {

        /**
         * @return the foreign object, when obj is a ForeignJndiObject
         */
        public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
                throws Exception {
            if (!(obj instanceof ForeignJndiObject)) {
                return null;
            }
            ForeignJndiObject foreign = (ForeignJndiObject) obj;
            return new InitialContext(foreign.environment).lookup(foreign.foreignName);
        }
    }
}
