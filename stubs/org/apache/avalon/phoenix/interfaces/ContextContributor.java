// Stand-in for Phoenix's org.apache.avalon.phoenix.interfaces.ContextContributor (not in the served
// avalon-phoenix-client jar), implemented by com.quasavio.phoenix.jndi.JndiContextContributor.
package org.apache.avalon.phoenix.interfaces;

/**
 * A component that puts entries into the contexts Phoenix gives to blocks.
 */
public interface ContextContributor {

    /**
     * Puts this contributor's entries into the context.
     */
    void contribute(ContextImpl context);
}
