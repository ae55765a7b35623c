/*
 * Keeps users in memory in a map keyed by user name and fills it with two fixed accounts when
 * constructed. Every lookup, create, update and delete reads or changes that map directly, so
 * nothing outlives the instance. findUser with a password does not check the password and only
 * looks the name up. updateUser goes through createUser, so both simply store the User under its
 * current name.
 */
package com.quasavio.users;

import java.util.Collection;
import java.util.HashMap;

/**
 * A user factory that keeps its users in memory instead of using LDAP.
 */
public class FakeUserFactory extends UserFactory
  {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Maps each User.getName() value to its User; a later put under the same name replaces the
     * earlier entry.
     */
    protected HashMap users = new HashMap();

    public FakeUserFactory()
      {
        User user;

        // createUser declares UserFactoryException even though this map-based version never throws
        // it, so the catch is needed only to compile.
        try
          {
            // The first account gets every operator, administration and interaction role added
            // below, then is stored through createUser like any other user.
            user = new User("tdtest");
            user.setFirstName(""); 
            user.setLastName("TD Test User");
            user.setEmail("dev@company.example");
            user.setBusinessPhone("(555) 010-0100");
            user.setAddress("1 Sample Road, Suite 100, Springfield, ON, A1A1A1");
            user.getRoles().add(ROLE_OPERATOR);
            user.getRoles().add(ROLE_VARIABLES);
            user.getRoles().add(ROLE_USER_ADMIN);
            user.getRoles().add(ROLE_FAULTMANAGEMENT);
            user.getRoles().add(ROLE_OPERATING_MODE_QUERY);
            user.getRoles().add(ROLE_OPERATING_MODE_CHANGE);
            user.getRoles().add(ROLE_RECOMMENDATION_CHANGE);
            user.getRoles().add(ROLE_CLUSTER_INTERACTION);
            user.getRoles().add(ROLE_DEVICE_INTERACTION);
            user.getRoles().add(ROLE_FILE_REPOSITORY_INTERACTION);
            user.getRoles().add(ROLE_FIREWALL_INTERACTION);
            user.getRoles().add(ROLE_IP_SYSTEM_INTERACTION);
            user.getRoles().add(ROLE_LOAD_BALANCER_INTERACTION);
            user.getRoles().add(ROLE_ROUTER_INTERACTION);
            user.getRoles().add(ROLE_SOFTWARE_INTERACTION);
            user.getRoles().add(ROLE_SPARE_POOL_INTERACTION);
            user.getRoles().add(ROLE_SWITCH_INTERACTION);
            user.getRoles().add(ROLE_SWITCH_FABRIC_INTERACTION);
            user.getRoles().add(ROLE_CREDENTIALS_CHANGE_INTERACTION);
            user.getRoles().add(ROLE_CREDENTIALS_QUERY_INTERACTION);
            user.getRoles().add(ROLE_RM_SPAREPOOL);
            createUser(user);

            // The second account holds ROLE_SUBSYSTEM and no other role.
            user = new User("thinkcontrol");
            user.setFirstName("");
            user.setLastName("TD Test User");
            user.setEmail("dev@company.example");
            user.setBusinessPhone("(555) 010-0100");
            user.setAddress("1 Sample Road, Suite 100, Springfield, ON, A1A1A1");
            user.getRoles().add(ROLE_SUBSYSTEM);
            createUser(user);

          }
        catch (UserFactoryException uiException)
          {
            // Only the message is kept, so the cause's stack trace is lost when the constructor
            // fails.
            throw new RuntimeException(uiException.getMessage());
          }
      }

    /**
     * @see com.quasavio.users.UserFactory#findAllUsers()
     */
    public Collection findAllUsers()
      {
        // HashMap.values() is a live view, so later creates and deletes show through it, and its
        // order follows hashing, not names.
        return users.values();
      }

    /**
     * @see com.quasavio.users.UserFactory#findUser(java.lang.String, java.lang.String)
     */
    public User findUser(String name, String password)
      {
        // The password argument is ignored, so any password finds an existing user and an unknown
        // name gives null.
        return findUser(name);
      }

    /**
     * @see com.quasavio.users.UserFactory#findUser(java.lang.String)
     */
    public User findUser(String name)
      {
        // Gives null when no user is stored under that name, including for a null name that was
        // never put.
        return (User) users.get(name);
      }

    /**
     * @see com.quasavio.users.UserFactory#createUser(com.quasavio.users.User)
     */
    public void createUser(User user) throws UserFactoryException
      {
        // A user whose name is already stored overwrites the existing entry instead of failing as
        // a duplicate.
        users.put(user.getName(), user);
      }

    /**
     * @see com.quasavio.users.UserFactory#updateUser(com.quasavio.users.User)
     */
    public void updateUser(User user) throws UserFactoryException
      {
        // Updating a name that is not stored adds it as a new user.
        createUser(user);
      }

    /**
     * @see com.quasavio.users.UserFactory#deleteUser(java.lang.String)
     */
    public void deleteUser(String name) throws UserFactoryException
      {
        // Removing a name that is not stored leaves the map unchanged and raises no error.
        users.remove(name);
      }

  }
