/*
 * Holds a group's name, set once in the constructor and read back through getName; there is no
 * setter, though the field is package-visible.
 */
package com.quasavio.users;

/**
 * A named group.
 */
public class Group
  {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    String name;

    public Group(String name)
      {
        this.name = name;
      }

    public String getName()
      {
        return name;
      }
  }
