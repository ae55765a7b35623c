/*
 * Holds one deployment worker's name, numeric id, status, hostname and info text in public mutable
 * fields that callers set directly; the empty constructor leaves the declared defaults, with id at
 * zero.
 */
package com.quasavio.kanaha.webui.de;

public class DeploymentWorkerInfo {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public String name = null;

    public int id = 0;

    public String status = null;

    public String hostname = "";

    public String info = null;

    public DeploymentWorkerInfo() {

    }
}
