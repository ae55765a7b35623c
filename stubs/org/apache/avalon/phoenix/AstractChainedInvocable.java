// Stand-in for Phoenix's org.apache.avalon.phoenix.AstractChainedInvocable (sic; from Phoenix's block interceptor
// support, not in the served avalon-phoenix-client jar), the base of com.quasavio.phoenix.LoggingInterceptor.
package org.apache.avalon.phoenix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * An interceptor in the chain of invocation handlers in front of a block:
 * a subclass does its work around <code>super.invoke</code>, which passes the
 * call on along the chain. Outside Phoenix no chain is wired, so the call
 * ends here.
 */
public abstract class AstractChainedInvocable implements InvocationHandler {

    /**
     * Passes the call on along the chain; there is none outside Phoenix.
     *
     * @return null
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
