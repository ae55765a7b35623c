package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;

/**
 * A Data Center Model interaction driver whose doIt() and undoIt() methods do nothing.
 */

public class DcmInteractionDriver extends BaseDcmDriver {

    /**
     * Both doIt and undoIt are empty here, so running or undoing this driver changes no parameters
     * and no model data. This static field hides the base class field of the same name; the two
     * are separate fields.
     */
    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // ----------------------------------------------------------------------
    //     Constructors
    // ----------------------------------------------------------------------
    // no constructors
    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------
    // no member variables

    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------

    /**
     * Does nothing.
     *
     * @param runtimeParameters  can contain any or all Data Center Model properties defined within the Data Center Model.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

    } // doIt()

    /**
     * Does nothing.
     *
     * @param runtimeParameters  can contain any or all Data Center Model properties defined within the Data Center Model.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {

    } // undoIt()



}
