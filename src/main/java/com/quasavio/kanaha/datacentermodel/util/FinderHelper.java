package com.quasavio.kanaha.datacentermodel.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Calls the finders of a data center facade and the getters of its objects by
 * name, as the console's configuration names them: the object type
 * <code>sparePool</code> is found by <code>findSparePool(id)</code>, all of
 * them by <code>findAllSparePools()</code>.
 */
public final class FinderHelper {

    private FinderHelper() {
    }

    /**
     * @return find&lt;Type&gt;(id)
     */
    public static Object findObject(Object uc, String type, Object id) {
        return invoke(uc, "find" + capitalize(type), new Object[] {id});
    }

    /**
     * @param finder null, as its caller passes
     * @return findAll&lt;Type&gt;s()
     */
    public static Collection findObjects(Object uc, String type, String finder, Object[] params) {
        return findObjects(uc, "findAll" + capitalize(type) + "s", null);
    }

    /**
     * @return finder(params)
     */
    public static Collection findObjects(Object uc, String finder, Object[] params) {
        return (Collection) invoke(uc, finder, params == null ? new Object[0] : params);
    }

    /**
     * @return get&lt;Name&gt;() or is&lt;Name&gt;() of the object
     */
    public static Object getObjectProperty(Object object, String name) {
        try {
            return invoke(object, "get" + capitalize(name), new Object[0]);
        } catch (DataCenterSystemException e) {
            return invoke(object, "is" + capitalize(name), new Object[0]);
        }
    }

    private static String capitalize(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Calls the public method of that name and number of parameters.
     */
    private static Object invoke(Object target, String name, Object[] args) {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                try {
                    return methods[i].invoke(target, args);
                } catch (IllegalAccessException e) {
                    throw new DataCenterSystemException(ErrorCode.uiDataCenterError, e);
                } catch (IllegalArgumentException e) {
                    continue;
                } catch (InvocationTargetException e) {
                    if (e.getTargetException() instanceof RuntimeException) {
                        throw (RuntimeException) e.getTargetException();
                    }
                    throw new DataCenterSystemException(ErrorCode.uiDataCenterError, e.getTargetException());
                }
            }
        }
        throw new DataCenterSystemException(ErrorCode.uiUnsupportedObjectType,
            new NoSuchMethodException(target.getClass().getName() + "." + name));
    }
}
