package com.quasavio.kanaha.de.javaplugin.broker;

import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * This is the parent class of all dynamic variable brokers of java based implementation.
 * <br>
 * On the Java implementation VariableBrokerDriver has the same role as CommandDriver.
 * <br>
 * It provides a uniform placement for the output parameter of Java variable brokers.
 *  
 */
public abstract class VariableBrokerDriver extends CommandDriver {
    /**
     * EVAL_RESULT is the one output key for all brokers. DatabaseQueryVariableBroker and
     * MethodInvocationVariableBroker write it only for a non-null value, so an unset key means no
     * result was produced.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM" + "\n5724-F75\n(C) Copyright IBM Corp.  2003"
            + "\nAll Rights Reserved" + "\nUS Government Users Restricted Rights -" + "Use, duplication or \ndisclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    /**
	 * This is the (possible) return value.  Since the doIt and undoIt does not allow the specification
	 * of a return value, java VB classes can set this value in the Stack in the doIt method and this
	 * will be the eval return.
	 */
    public static final String EVAL_RESULT = "Eval Result";
}
