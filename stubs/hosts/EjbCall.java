/*
 * Example standing for the outside caller: the systems outside the product (the monitoring system that reports
 * failures, the capacity analyser, the license and resource tools) that make the EJBs' public calls which no page,
 * plug-in or program of the product makes. Only the remote client's part: it gets the EJB's session object as the
 * product's clients do, calls the named method with the arguments converted to its parameter types (int, Integer,
 * long, boolean, String; null for null; an array from a comma-separated list of its elements; a data center object
 * such as PasswordCredentials, RsaCredentials or SNMPCredentials from comma-separated name=value pairs of its
 * properties, set on a new one by commons-beanutils) through the product's reflective call, and prints what it
 * returns (null for a void method; an object without a toString of its own, also as an element of a returned
 * collection or array, by its properties), or the failure's message, exiting with 1.
 *
 *     mvn -q exec:java@ejb-call -Dexec.args="<EJB name> <method> <argument>..."
 */
package hosts;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

import com.quasavio.ejb.EJBClient;
import com.quasavio.kanaha.datacentermodel.DcmObject;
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
            System.out.println(printable(Evaluator.eval(ejb, args[1], values, null)));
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
    private static Object[] arguments(EJBObject ejb, String methodName, String[] args) throws Exception {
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

    private static Object convert(String value, Class type) throws Exception {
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
        } else if (type.isArray()) {
            String[] elements = value.split(",");
            Object array = Array.newInstance(type.getComponentType(), elements.length);
            for (int i = 0; i < elements.length; i++) {
                Array.set(array, i, convert(elements[i], type.getComponentType()));
            }
            return array;
        } else if (type.getPackage() == DcmObject.class.getPackage()) {
            Object object = type.newInstance();
            String[] pairs = value.split(",");
            for (int i = 0; i < pairs.length; i++) {
                String[] pair = pairs[i].split("=", 2);
                BeanUtils.setProperty(object, pair[0], pair[1]);
            }
            return object;
        }
        throw new IllegalArgumentException(value + " is no " + type.getName());
    }

    /**
     * @return the result, an object without a toString of its own as its properties, a collection or array as the
     *         list of its elements made printable alike
     */
    private static Object printable(Object result) throws Exception {
        if (result instanceof Collection) {
            result = ((Collection) result).toArray();
        }
        if (result != null && result.getClass().isArray()) {
            List elements = new ArrayList();
            for (int i = 0; i < Array.getLength(result); i++) {
                elements.add(printable(Array.get(result, i)));
            }
            return elements;
        } else if (result != null
            && result.getClass().getMethod("toString", new Class[0]).getDeclaringClass() == Object.class) {
            return BeanUtils.describe(result);
        }
        return result;
    }
}
