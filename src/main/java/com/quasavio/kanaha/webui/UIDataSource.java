package com.quasavio.kanaha.webui;

import java.util.Collection;
import java.util.HashMap;

/**
 * Generic base for collecting UI data about objects.
 * Provides a way to retrieve basic information, such as type, name and status.
 */
public abstract class UIDataSource {
    
    public static final String IBM_COPYRIGHT = "" +
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /** Supported object types. */
    protected HashMap objectTypes = new HashMap();
    /** Supported class names mapped to their object types. */
    protected HashMap objectClasses = new HashMap();
    /** Max length of ID string to print in description. */
    protected static final int MAX_ID_LENGTH_TO_DISPLAY = 20;
  
    /**
     * Initialization.
     */
    public abstract void init(TCContext tcContext);

    /**
     * Return whether the object type is supported.
     */
    public boolean supports(String objectType) {
        // A type counts as supported only when it maps to a non-null value, so a key stored with a
        // null value is treated as unsupported.
        return objectTypes.get(objectType) != null;
    }

    /**
     * Return whether the object class is supported.
     */
    public boolean supports(Object object) {
        // A stub is judged by its own type string, any other object by its exact runtime class
        // name, so a subclass of a registered class is not supported unless its own name is
        // registered.
        return  object != null &&
                ((object instanceof UIDataSourceStub && objectTypes.get(((UIDataSourceStub)object).getType()) != null) ||
                 objectClasses.get(object.getClass().getName()) != null);
    }

    /**
     * Returns the ObjectType for an instance.
     */
    public String getType(Object object) {
        // Returns null for an unregistered class. The cast assumes every value in objectClasses is
        // a String.
        return object == null ? null : (object instanceof UIDataSourceStub ? ((UIDataSourceStub)object).getType() :
                                       (String)objectClasses.get(object.getClass().getName()));
    }

    /**
     * Returns the ObjectType title for an instance.
     */
    public String getTypeTitle(Object object) {
        return getType(object);
    }

    /**
     * Returns the Id of an instance.
     */
    public Object getId(Object object) {
        // In this base class only stubs carry an id; any other object yields null.
        return object instanceof UIDataSourceStub ? ((UIDataSourceStub)object).getId() : null;
    }

    /**
     * Returns the Name of an instance.
     */
    public String getName(Object object) {
        return object instanceof UIDataSourceStub ? ((UIDataSourceStub)object).getName() : null;
    }

    /**
     * Return the status of an instance if that exists, or null if it doesn't.
     */
    public String getStatus(Object object) {
        return getStatus(object, false);
    }

    /**
     * Return the status of an instance if that exists, or null if it doesn't.
     */
    public String getStatus(Object object, boolean bulkMode) {
        // bulkMode is ignored here.
        return object instanceof UIDataSourceStub ? ((UIDataSourceStub)object).getStatus() : null;
    }

    /**
     * Return the status text of status if that exists, or status.
     */
    public String getStatusText(String status) {
        return status;
    }

    /**
     * Return the description of the object.
     */
    public String getDescription(Object object) {
        String status = getStatus(object, true);
        // The type title must not be null, since the StringBuffer(String) constructor rejects
        // null.
        StringBuffer description = new StringBuffer(getTypeTitle(object));
        // A null id becomes the text "null", which passes the length check and prints as "(null)".
        String idString = String.valueOf(getId(object));
        // Ids longer than 20 characters are left out entirely rather than shortened, e.g.
        // "Server(42): running" but just "Server: running" for a long id.
        if (idString.length()<=MAX_ID_LENGTH_TO_DISPLAY) {
            description.append('(').append(idString).append(')');
        }
        // A stub's own description takes precedence, and status text is appended only when the
        // object has none.
        if (object instanceof UIDataSourceStub && ((UIDataSourceStub)object).getDescription() != null) {
            if (description.length()>0) {description.append(": ");}
	        description.append(((UIDataSourceStub)object).getDescription());
        }
        else if (status != null) {
            description.append(": ").append(getStatusText(status));
        }
        return description.toString();
    }

    /**
     * Returns an instance of an object given the type and id.
     */
    public abstract Object findObject(String type, Object id);

    /**
     * Return a collection of objects of the given type.
     */
    public abstract Collection findObjects(String type, String id, Object criteria);
}
