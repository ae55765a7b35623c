/*
 * Example standing for the outside caller: the systems outside the product (the monitoring system that reports
 * failures, the capacity analyser, the license and resource tools) that make the EJBs' public calls which no page,
 * plug-in or program of the product makes. Only the remote client's part: it gets the EJB's session object as the
 * product's clients do, calls the named method with the arguments converted to its parameter types (int, Integer,
 * long, boolean, String; null for null) through the product's reflective call, and prints what it returns (null
 * for a void method), or the failure's message, exiting with 1.
 *
 *     mvn -q exec:java@ejb-call -Dexec.args="<EJB name> <method> <argument>..."
 */
package hosts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.EJBObject;

import org.apache.log4j.Logger;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.util.Evaluator;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.phoenix.jndi.JndiContextContributor;

public class EjbCall {

    private static final Logger log = Logger.getLogger(EjbCall.class);

    public static void main(String[] args) {
        try {
            if (args.length < 2) {
                throw new IllegalArgumentException("Arguments: <EJB name> <method> <argument>...");
            }
            JndiContextContributor.nonPhoenixSetup();
            EJBObject ejb = EJBClient.create(args[0]);
            Object[] values = arguments(ejb, args[1], args);
            log.info("Calling " + args[0] + "." + args[1]);
            System.out.println(Evaluator.eval(ejb, args[1], values, null));
        } catch (Throwable e) {
            Throwable t = e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
            System.err.println(t instanceof KanahaException ? ((KanahaException) t).getLogString() : t.toString());
            System.exit(1);
        }
    }

    /**
     * @return the arguments (from args[2] on) converted to the parameter types of the first method of that name
     *         that takes them, else as they are ("null" as null)
     */
    private static Object[] arguments(EJBObject ejb, String methodName, String[] args) {
        Object[] values = new Object[args.length - 2];
        Method[] methods = ejb.getClass().getMethods();
        for (int m = 0; m < methods.length; m++) {
            Class[] types = methods[m].getParameterTypes();
            if (methods[m].getName().equals(methodName) && types.length == values.length) {
                try {
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(args[i + 2], types[i]);
                    }
                    return values;
                } catch (IllegalArgumentException e) { // not this method's types
                }
            }
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = convert(args[i + 2], String.class);
        }
        return values;
    }

    private static Object convert(String value, Class type) {
        if ("null".equals(value)) {
            return null;
        } else if (type == String.class) {
            return value;
        } else if (type == Integer.TYPE || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == Long.TYPE || type == Long.class) {
            return Long.valueOf(value);
        } else if ((type == Boolean.TYPE || type == Boolean.class) && ("true".equals(value) || "false".equals(value))) {
            return Boolean.valueOf(value);
        }
        throw new IllegalArgumentException(value + " is no " + type.getName());
    }
}
