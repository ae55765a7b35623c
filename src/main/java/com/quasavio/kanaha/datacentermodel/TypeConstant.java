package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the type-safe constants of the data center model (object types,
 * components, protocol types, ...): an id and a name, found back by either.
 */
public abstract class TypeConstant implements Serializable {

    /** class -> (Integer id or String name -> constant) */
    private static final Map constants = new HashMap();

    private final int id;
    private final String name;

    protected TypeConstant(int id, String name) {
        this.id = id;
        this.name = name;
        synchronized (constants) {
            Map byKey = (Map) constants.get(getClass());
            if (byKey == null) {
                byKey = new HashMap();
                constants.put(getClass(), byKey);
            }
            byKey.put(new Integer(id), this);
            byKey.put(name, this);
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * @param type a subclass
     * @param key an Integer id or a String name
     * @return the constant of that class with that id or name, or null
     */
    public static TypeConstant getConstant(Class type, Object key) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        synchronized (constants) {
            Map byKey = (Map) constants.get(type);
            return byKey == null || key == null ? null : (TypeConstant) byKey.get(key);
        }
    }

    public String toString() {
        return name;
    }
}
