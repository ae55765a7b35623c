package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

import java.util.Collection;
import java.util.HashMap;

/**
 *  Application form.  Holds the service level objectives, their types
 *  and the priority of an application.
 */
public class ApplicationForm extends BaseForm
{
    /**
     * Declares no name or id fields. Everything beyond the SLO map, the SLO types and the priority
     * is inherited from BaseForm.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of ExampleSoft\n" +
                                               "5724-F75\n" +
                                               "(C) Copyright ExampleSoft Corp.  2003\n" +
                                               "All Rights Reserved\n" +
                                               "US Government Users Restricted Rights -Use, duplication or \n" +
                                               "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";
    //  -------- Global member variables--------------------------------------
    public static final String APPLICATION_FORM = "applicationForm";

    //  -------- Local member variables--------------------------------------
    protected HashMap slos=null;
    protected Collection sloTypes=null;
    /**
     * Starts at 0 until setPriority is called. Any double is accepted, because no range is checked
     * here.
     */
    protected double priority = 0;

    //  -------- Constructors--------------------------------------
    /** Default constructor */
    public ApplicationForm()
    {
    }

    /** Priority */
    public double getPriority()
    {
      return priority;
    }

    /** Priority */
    public void setPriority(double priority)
    {
      this.priority = priority;
    }

    /** Service Level Objectives */
    public HashMap getSLOs()
    {
      // Null until setSLOs is called. Returns the stored map itself, so a caller's changes show up
      // in the form.
      return slos;
    }
   /**
    *   Service Level Objective Types
    */
    public Collection getSLOTypes() {
        // Null until setSLOTypes is called, so callers must handle a missing collection.
        return sloTypes;
    }

    /** Service Level Objectives */
    public void setSLOs(HashMap slos)
    {
      // Stores the caller's map reference, not a copy.
      this.slos = slos;
    }
    /**
     *   Service Level Objective Types
     */
    public void setSLOTypes(Collection sloTypes) {
        this.sloTypes=sloTypes;
    }
}
