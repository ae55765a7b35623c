// Stand-in for Phoenix's org.apache.avalon.phoenix.interfaces.ContextImpl (not in the served avalon-phoenix-client
// jar): the block context that com.quasavio.phoenix.jndi.JndiContextContributor fills.
package org.apache.avalon.phoenix.interfaces;

import java.util.Hashtable;

import org.apache.avalon.framework.context.Context;
import org.apache.avalon.framework.context.ContextException;

/**
 * A context of entries put by key.
 */
public class ContextImpl implements Context {

    private Hashtable entries = new Hashtable();

    /**
     * Puts an entry.
     */
    public void put(Object key, Object value) {
        entries.put(key, value);
    }

    /**
     * @return the entry of the key
     * @throws ContextException when there is none
     */
    public Object get(Object key) throws ContextException {
        Object value = entries.get(key);
        if (value == null) {
            throw new ContextException("no entry " + key);
        }
        return value;
    }
}
