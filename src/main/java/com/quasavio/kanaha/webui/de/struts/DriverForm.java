/*
 * Holds the editable fields of a driver type: name, description, undoable flag and Java class
 * name. DriverAction.objectToForm fills them from a stored DriverType, and formToObject copies
 * them back, apart from undoable, which formToObject replaces with true.
 */
package com.quasavio.kanaha.webui.de.struts;

import com.quasavio.kanaha.webui.struts.BaseForm;

/**
 * Action form for driver types
 * 
 */
public class DriverForm extends BaseForm {
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n" + 
		"5724-F75\n" + 
		"(C) Copyright Examplesoft  2003\n" + 
		"All Rights Reserved\n" + 
		"US Government Users Restricted Rights -Use, duplication or \n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    public static final String DRIVER_FORM = "DriverForm";

    protected String name = null;
    protected String description = null;
    /**
     * Only written from the stored driver by objectToForm. formToObject never reads it, so a value
     * submitted through this field does not reach the DriverType.
     */
    protected boolean undoable = false;
    protected String javaClassName = null;

    /**
     * get attributes methods
     *
     */
    public String getName() { 
        return name; 
    }

    public String getDescription() { 
        return description; 
    }
    
    public boolean isUndoable() { 
        return undoable; 
    }
    
    public String getJavaClassName() { 
    	return javaClassName; 
    }
    
    /** 
     * set attributes methods
     *
     */

    public void setName( String name ) { 
        this.name = name; 
    }
    
    public void setDescription( String description ) { 
        this.description = description; 
    }
    
    public void setUndoable( boolean b ) { 
        undoable = b; 
    }
    
    public void setJavaClassName( String className ) { 
    	javaClassName = className; 
    }
}
