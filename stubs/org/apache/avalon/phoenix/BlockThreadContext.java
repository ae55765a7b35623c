// Stand-in for Phoenix's org.apache.avalon.phoenix.BlockThreadContext (not in the served avalon-phoenix-client jar):
// the block context of the running code, which com.quasavio.phoenix.jndi.java.javaURLContextFactory reads.
package org.apache.avalon.phoenix;

import org.apache.avalon.framework.context.Context;

/**
 * Holds the context of the block the running code belongs to. Outside
 * Phoenix a JVM runs one application, so the context set is the one of every
 * thread.
 */
public final class BlockThreadContext {

    private static Context context;

    private BlockThreadContext() {
    }

    /**
     * Sets the block context.
     */
    public static synchronized void set(Context blockContext) {
        context = blockContext;
    }

    /**
     * @return the block context, or null when none was set
     */
    public static synchronized Context get() {
        return context;
    }
}
