package com.quasavio.kanaha.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method by name through reflection.
 */
public class Evaluator {

    private static final Class[][] PRIMITIVES = {
        {Integer.TYPE, Integer.class}, {Long.TYPE, Long.class}, {Boolean.TYPE, Boolean.class},
        {Double.TYPE, Double.class}, {Float.TYPE, Float.class}, {Short.TYPE, Short.class},
        {Byte.TYPE, Byte.class}, {Character.TYPE, Character.class}};

    /**
     * Calls the public method of that name whose parameters take the arguments.
     *
     * @param target the object to call, or null to call a static method of the class
     * @param methodName the method's name
     * @param args the arguments, or null for none
     * @param className the class of the static method when there is no target
     * @return the method's result
     */
    public static Object eval(Object target, String methodName, Object[] args, String className)
        throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class type = target != null ? target.getClass() : Class.forName(className);
        Object[] values = args == null ? new Object[0] : args;
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName) && takes(methods[i].getParameterTypes(), values)) {
                return methods[i].invoke(target, values);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName + " with " + values.length + " arguments");
    }

    private static boolean takes(Class[] parameters, Object[] values) {
        if (parameters.length != values.length) {
            return false;
        }
        for (int i = 0; i < parameters.length; i++) {
            Class type = parameters[i];
            for (int p = 0; p < PRIMITIVES.length; p++) {
                if (type == PRIMITIVES[p][0]) {
                    type = PRIMITIVES[p][1];
                }
            }
            if (values[i] == null ? parameters[i].isPrimitive() : !type.isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }
}
