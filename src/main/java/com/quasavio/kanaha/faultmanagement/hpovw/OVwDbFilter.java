package com.quasavio.kanaha.faultmanagement.hpovw;

import hp.ov.libovw.LibOvw;
import hp.ov.libovw.OVwFieldBindList;
import hp.ov.libovw.OVwFieldBinding;

/**
 * A field list used as a query. Each by or is call appends one binding, and all bindings go
 * together to OVwDbListObjectsByFieldValues or OVwListSubmaps. Type codes set here are 1 for int,
 * 2 for boolean and 3 for string.
 */
class OVwDbFilter extends OVwFieldBindList {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * The constructor replaces this instance, so field names resolve through the caller's library
	 * handle.
	 */
	private LibOvw libovw = new LibOvw();

	public OVwDbFilter (LibOvw libovw) {
		this.libovw = libovw;
	}

	/**
	 * Add single OVwFieldBinding object to the field list
	 * @param fb  OVwFieldBinding object to add
	 */
	private void addFieldBindind(OVwFieldBinding	fb){
		// Grows the array by one for each binding and copies the old entries over. The new binding
		// goes at index count - 1, so adding a third binding makes count 3 and fills index 2.
		OVwFieldBinding[] old_fields = super.fields;
		
		super.fields = new OVwFieldBinding[++ super.count];
		
		if (old_fields != null) {
			System.arraycopy(old_fields, 0,
					         super.fields, 0, old_fields.length);
		}
		
		super.fields[super.count - 1] = fb;
	}
	
	/**
	 * Add single OVwFieldBinding object to the field list
	 * @param type  field name 
	 * @param value field value
	 */
	private void addFieldBindind(String type, String value) {
		OVwFieldBinding	fb = new OVwFieldBinding();
		
		// The field name is resolved to an id at add time, so an unknown name fails here rather
		// than at query time.
		int f_id = libovw.OVwDbFieldNameToFieldId(type);
		
		fb.field_id = f_id;
		fb.field_val.is_list    = false;
		fb.field_val.field_type = 3;
		fb.field_val.string_val = value;
		addFieldBindind(fb);
	}

	/**
	 * Add single OVwFieldBinding object to the field list
	 * @param type  field name 
	 * @param value field value
	 */
	private void addFieldBindind(String type, boolean value) {
		OVwFieldBinding	fb = new OVwFieldBinding();
		
		int f_id = libovw.OVwDbFieldNameToFieldId(type);
		
		fb.field_id = f_id;
		fb.field_val.is_list    = false;
		fb.field_val.field_type = 2;
		fb.field_val.bool_val = value;
		addFieldBindind(fb);
	}

	/**
	 * Add single OVwFieldBinding object to the field list
	 * @param type  field name 
	 * @param value field value
	 */
	private void addFieldBindind(String type, int value) {
		OVwFieldBinding	fb = new OVwFieldBinding();
		
		int f_id = libovw.OVwDbFieldNameToFieldId(type);
		
		fb.field_id = f_id;
		fb.field_val.is_list    = false;
		fb.field_val.field_type = 1;
		fb.field_val.int_val = value;
		addFieldBindind(fb);
	}

	public  void byIpAddress(String ipaddress){
		addFieldBindind(IPFields.ovwFIPAddress, ipaddress);
	}

	public  void bySelectionName(String name){
		addFieldBindind("Selection Name", name);
	}

	public  void byNodeOid(int oid){
		addFieldBindind("TopM Node ID", oid);	
	}

    public void isComputer (boolean value) {
        addFieldBindind ("isComputer", value);
    }

    public void isInterface (boolean value) {
        addFieldBindind ("isInterface", value);
    }

	public void isIP (boolean value) {
	    addFieldBindind ("isIP", value);
	}
	
}
