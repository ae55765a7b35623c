// Stand-in for Phoenix's org.apache.avalon.phoenix.AstractChainedInvocable (sic; from Phoenix's block interceptor
// support, not in the served avalon-phoenix-client jar), the base of com.quasavio.phoenix.LoggingInterceptor.
package org.apache.avalon.phoenix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An interceptor in the chain of invocation handlers in front of a block:
 * a subclass does its work around <code>super.invoke</code>, which passes the
 * call on to the next handler of the chain, or to the block at its end.
 */
public abstract class AstractChainedInvocable implements InvocationHandler {

    private Object object;

    private InvocationHandler chained;

    /**
     * Sets the block the chain ends with.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Sets the next handler of the chain.
     */
    public void setChained(InvocationHandler chained) {
        this.chained = chained;
    }

    /**
     * Passes the call on to the next handler, or to the block.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (chained != null) {
            return chained.invoke(proxy, method, args);
        }
        try {
            return method.invoke(object, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
