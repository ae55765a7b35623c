package com.quasavio.kanaha.webui.users;

import com.quasavio.kanaha.webui.TCContext;
import com.quasavio.kanaha.webui.UIDataSource;
import com.quasavio.users.User;
import com.quasavio.users.UserFactory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This is the data source for the users.
 */
public class UserDataSource extends UIDataSource {
    /** Copyright notice */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5724-F75\n(C) Copyright Examplesoft Inc.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc."; 

    protected UserFactory userFactory = null;

    protected static final String USER = "user";
    protected static final String USER_TITLE = "User";

    /**
     * Takes the user factory from the TC context and registers the user type. Note that this is a subclass overriding the parent class method.
     *
     * @param tcContext - a TC context
     */
    public void init(TCContext tcContext) {
        // findObject and findObjects use this factory, so init must run before them.
        userFactory = tcContext.getUserFactory();
        objectTypes.put(USER, USER);
        // Maps the User class name to the same "user" key registered above.
        objectClasses.put(User.class.getName(), USER);
    }

    /**
     * Returns the type (resource type, it type, etc.) for the object. Note that this is a subclass overriding the parent class method.
     *
     * @param object - the object to get the type of
     * @return the type of the object
     */
    public String getTypeTitle (Object object) {
        String typeTitle;
        if (object instanceof User) {
            typeTitle = USER_TITLE;
        } else {
            typeTitle = super.getTypeTitle(object);
        }

        return typeTitle;
    }

    /**
     * Returns the unique identifier of the object, which is its name.
     *
     * @param object - the object to get the id of.
     * @return the id (the name)
     */
    public Object getId(Object object) {
        // Because the id is the name, findObject can look a user up again from this id.
        return getName(object);
    }

    /**
     * Returns the name of a user.
     *
     * @param object - the object
     * @return the user name
     */
    public String getName(Object object) {
        String name;
        if (object instanceof User) {
            User user = (User) object;
            name = user.getName();
        } else {
            name = super.getName(object);
        }
        return name;
    }

    /**
     * Returns the status of the given user. Note that this is an overriding method.
     *
     * @param object - the user
     * @param bulkMode - passed on to the parent implementation for objects that are not users
     */
    public String getStatus(Object object, boolean bulkMode) {
        String status = null;

        if (object instanceof User) {
            User user = (User) object;
            // Only the operator role is mapped to a status; every other user, including user
            // administrators, gets the unknown status. The bulk mode flag is not used for users.
            if (user.isInRole(UserFactory.ROLE_OPERATOR)) {
                status = UserFactory.STATUS_OPERATOR;
            } else {
                status = UserFactory.STATUS_UNKNOWN;
            }
        }
        else {
            status = super.getStatus(object, bulkMode);
        }

        return status;
    }

    /**
     * Returns the object with given name. Note that this is a subclass overriding the parent class method.
     *
     * @param type - the type
     * @param id - the object unique id, which is the username for a user
     * @return the user with the given username.
     */
    public Object findObject(String type, Object id) {
        Object object = null;
        if (USER.equals(type)) {
            // String.valueOf turns a null id into the text "null", so the lookup still runs with
            // that name instead of failing here. Only the "user" type is resolved; any other type
            // yields null.
            object = userFactory.findUser(String.valueOf(id));
        }

        return object;
    }

    /**
     * Finds the users visible to the given user. Note that this is a subclass overriding the parent class method.
     * <p>
     * The finder is ignored.
     *
     * @param type - the object type
     * @param finder - the finder (ignored)
     * @param param - the user doing the search
     * @return all users for a user administrator, only the given user otherwise, or null if the type or parameter does not match.
     */
    public Collection findObjects(String type, String finder, Object param) {
        Collection users = null;
        // Returns null rather than an empty collection when the type is not "user" or the
        // parameter is not a User, so callers must check for null.
        if (USER.equals(type) && param != null && param instanceof User) {
            User parentUser = (User) param;
            if (parentUser.isInRole(UserFactory.ROLE_USER_ADMIN)) {
                // Can find ALL users
                users = userFactory.findAllUsers();
            }
            else {
                // Can only find itself
                users = new ArrayList();
                // A fresh list holding only the searching user, so a non-admin can see only
                // itself.
                users.add(param);
            }
        }

        return users;
    }
    
}
