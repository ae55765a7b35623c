/*
 * Wraps one libovw session to find, manage, add and delete the map objects that stand for data
 * center servers, and to map libovw objects back to model ids. The constructor opens the session
 * and caches the open map's info, which every map-level call then uses. Servers are tied to map
 * objects through their interface IP addresses: getOidByServerId finds an interface object by
 * address and follows its TopM Node ID field to the node. The manage, remove and submap methods
 * all start from that lookup. The getXmlString overloads only render objects and fields for debug
 * logging.
 */
package com.quasavio.kanaha.faultmanagement.hpovw;

import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.FaultManagementUC;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.util.exception.ErrorCode;

import hp.ov.libovw.LibOvw;
import hp.ov.libovw.LibOvwException;
import hp.ov.libovw.OVwFieldBindList;
import hp.ov.libovw.OVwFieldBinding;
import hp.ov.libovw.OVwMapInfo;
import hp.ov.libovw.OVwObjectIdList;
import hp.ov.libovw.OVwObjectInfo;
import hp.ov.libovw.OVwObjectList;
import hp.ov.libovw.OVwSubmapList;
import hp.ov.libovw.OVwSymbolInfo;
import hp.ov.libovw.OVwSymbolList;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

class HPOVWHelper {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static Logger    log        = Logger.getLogger(HPOVWHelper.class);
    /**
     * Info of the map opened by this helper's session. It is set once in the constructor and
     * passed to every map-level libovw call.
     */
    private OVwMapInfo map;
    private FaultManagementUC dcm;
    /**
     * Each helper owns its own LibOvw. It is created before the constructor body opens the session
     * on it, and the OVwDbFilter objects built here get this same instance for field-id lookups.
     */
    private LibOvw    libovw  = new LibOvw();
    
    static final String APPLICATION = "Kanaha";
    private static final String NEWLINE = "";
    private static final String INDENT  = "";
    
    HPOVWHelper (FaultManagementUC dcm, String session) {
    	this.dcm    = dcm;
    	
        // The session for APPLICATION is opened on this LibOvw before the map info is read from
        // it.
        libovw.OVwInitSession (APPLICATION, session);
        map = libovw.OVwGetMapInfo();
    }
    
    LibOvw    getLibOvw()
    {
        return    libovw;
    }
    
    void unmanageServer(int serverId) {
    	
    	int oid = getOidByServerId(serverId);
    	// getOidByServerId throws error 80 rather than returning a missing id, so this check only
    	// skips non-positive ids it returns. manageServer and removeServer use the same check.
    	if (oid > 0) {
    		log.debug("About to unmanage server with id=" + serverId);
	    	libovw.OVwUnmanageObject(map, oid);
    	}
    }
    
    void manageServer(int serverId) {

    	int oid = getOidByServerId(serverId);
    	if (oid > 0) {
			log.debug("About to manage server with id=" + serverId);
	    	libovw.OVwManageObject (map, oid);
    	}
    }
    
    void removeServer(int serverId) {
    	
    	int oid = getOidByServerId(serverId);
    	
    	if (oid > 0) {
			log.debug("About to remove server with id=" + serverId);
			
			//Remove symbols that relates to object
			try {
				// Symbols are deleted first, then each field is unset, then the object is deleted.
				// Failures in the first two steps are swallowed so the final delete still runs,
				// while a failure of OVwDbDeleteObject propagates.
				OVwSymbolList sl = libovw.OVwGetSymbolsByObject(map, oid);
				for (int i = 0; i < sl.count; i++) {
					OVwSymbolInfo si = sl.symbols[i];
					System.out.println(si.symbol_label);
					libovw.OVwDeleteSymbol(map, si.symbol_id);
				}
			} catch (LibOvwException exc) {
				// ignored
			}
			
			//Unset field values to database fields
			try {
				OVwFieldBindList fl = libovw.OVwDbGetFieldValues(oid);
				for (int i = 0; i < fl.count; i++) {
					OVwFieldBinding fb = fl.fields[i];
					try {
						// Each unset is guarded on its own, so one failing field does not stop the
						// remaining fields from being unset.
						libovw.OVwDbUnsetFieldValue(oid, fb.field_id);
					} catch (LibOvwException exc) {
						// ignored
					}
				}
			} catch (LibOvwException exc) {
				// ignored
			}
			
			//Delete object from database
	    	libovw.OVwDbDeleteObject(oid);
    	}
    }
    
    void addServerToMaintenanceSubmap(int serverId, String maintenanceMap, 
    		String serverSymbol) {
    	
		// The model server's name serves both as the selection name of a newly created object and
		// as the symbol label.
		Server server = dcm.findServer (serverId);
    		
		log.debug("About to move server with id=" + serverId + " to maintenance submap");
		
		// -1 means no submap. It changes only when the selection-name filter matches exactly one
		// submap; zero or several matches log a warning and add nothing.
		int maintenancePoolSubmapId = -1;
		OVwDbFilter filter = new OVwDbFilter(libovw);
		filter.bySelectionName(maintenanceMap);
	    OVwSubmapList  submaps = libovw.OVwListSubmaps(map, null, 0, filter);
	
	    if (submaps.count == 1) {
		    maintenancePoolSubmapId = submaps.submaps[0].submap_id;
	    } else {
	    	log.warn(ErrorCode.hpovwNoMaintenancePoolSubmap.getMessage());
	    }	    
	    
		if (maintenancePoolSubmapId >= 0) {
			int oid;
			try {
				// The server's existing map object is reused when its interfaces lead to one. Only
				// error 80 leads to creating a new object named after the server; any other error
				// is rethrown.
				oid = getOidByServerId (serverId);
			} catch (LibOvwException exc) {
				// error 80: no object found for the server
				if (exc.getError() != 80) {
					throw exc;
				}
				
				// Need to create server object
				oid = libovw.OVwDbCreateObjectBySelectionName(server.getName());
			}

			//Adds server object symbol to map
		    libovw.OVwCreateSymbol(map, maintenancePoolSubmapId, oid, serverSymbol, 
		    		server.getName(), 5, 
		    		3, null, 0);
		}    		
    }

    /**
     * Walks the server's interfaces in the collection's order and stops at the first IP address
     * that matches exactly one interface object in the map database. That object's integer TopM
     * Node ID field is returned. For example, if the first address matches no object and the
     * second matches one, the second decides. When no address matches exactly once, including when
     * the server has no interfaces, LibOvwException with error 80 is thrown.
     */
    int getOidByServerId (int serverId) {
		Collection ifaces = dcm.findNetworkInterfacesBySystemId(serverId);
    	
		for (Iterator i = ifaces.iterator(); i.hasNext();) {
			NetworkInterface iface = (NetworkInterface)i.next();
			
			String ipaddress = iface.getIpaddress();
			
			OVwDbFilter filter = new OVwDbFilter(libovw);
			filter.byIpAddress(ipaddress);
			filter.isInterface(true);
			
			OVwObjectIdList ol = libovw.OVwDbListObjectsByFieldValues(filter);
			
			if (ol.count == 1) {
				int iface_oid = ol.object_ids[0];
				int server_oid = libovw.OVwDbGetFieldIntegerValue(iface_oid, 
						libovw.OVwDbFieldNameToFieldId("TopM Node ID"));
				
				return server_oid;
			}
		}
		
		throw new LibOvwException(80);
    }
    
	/**
	 * An object with an IP Address field is resolved through the model interface with that
	 * address. When that read fails with error 69, the object is treated as a node: its IP
	 * interface objects are listed through their TopM Node ID and tried in order. The first
	 * address the model knows as a managed system wins. Null means neither path matched.
	 */
	DcmObjectId getValueObjectByOid(OVwMapInfo map, int oid) {
		// The XML is built only when debug logging is on, since rendering costs an extra
		// OVwGetObjectInfo call.
		if (log.isDebugEnabled()) {
			log.debug("getValueObjectByOid " + getXmlString (libovw.OVwGetObjectInfo(map, oid)));
		}
    	
		String ipaddress;
		
    	try {
        	ipaddress = libovw.OVwDbGetFieldStringValue(oid, libovw.OVwDbFieldNameToFieldId(IPFields.ovwFIPAddress));
        	NetworkInterface iface = dcm.findNetworkInterfaceByIpaddress (ipaddress);
        	return iface != null ? iface.getObjectId() : null;
    	} catch (LibOvwException exc) {
    		// error 69: the object has no IP address field
    		if (exc.getError() != 69) {
    			throw exc;	// throw other exceptions
    		}
    		
    		// Otherwise a computer
			OVwDbFilter filter = new OVwDbFilter(libovw);
			filter.byNodeOid  (oid);
			filter.isInterface (true);
			filter.isIP        (true);
			
			OVwObjectIdList ol = libovw.OVwDbListObjectsByFieldValues(filter);
			
			for (int i = 0; i < ol.count; i++) {
				if (log.isDebugEnabled()) {
					log.debug("network interface " + getXmlString (libovw.OVwGetObjectInfo(map, ol.object_ids[i])));
				}
				
	        	ipaddress = libovw.OVwDbGetFieldStringValue(ol.object_ids[i], 
	        			libovw.OVwDbFieldNameToFieldId(IPFields.ovwFIPAddress));

	        	log.debug("ipaddress " + ipaddress);
	        	
				ManagedSystem system = dcm.findManagedSystemByIpaddress (ipaddress);
				if (system != null) {
					return system.getObjectId();
				}
			}

			return null;
    	}
    	
    }
    	
    String getXmlString (String callbackName, OVwMapInfo map, OVwObjectList objectList) {

    	String out = "<" + callbackName + " map='" + map.map_name + "'>";
        	
    	for (int i = 0; i < objectList.count; i++) {
    		out += NEWLINE + INDENT + getXmlString (objectList.objects[i]);
    	}

    	out += "</" + callbackName + ">";
    	return out;
    }

    /**
     * Same shape as the object-list form, but renders the object attached to each symbol.
     */
    String getXmlString (String callbackName, OVwMapInfo map, OVwSymbolList symbolList) {

    	String out = "<" + callbackName + " map='" + map.map_name + "'>";
        	
    	for (int i = 0; i < symbolList.count; i++) {
    		out += NEWLINE + INDENT + getXmlString (symbolList.symbols [i].object);
    	}

    	out += "</" + callbackName + ">";
    	return out;
    }
    
    String getXmlString (OVwObjectInfo objectInfo) {

    	String out = "<object-info id='" + objectInfo.object_id + "'";

    	out += " status='" + getStatusName(objectInfo.object_status) + "'>";

    	out += "</object-info>";

    	return out;
    }

    String getXmlString (OVwFieldBinding fieldBinding) {

    	String value = null;
    	String type = null;
    	
		// Type codes 1 to 4 are read as int, boolean, string and enum, matching the codes
		// OVwDbFilter sets for int, boolean and string bindings. Any other code leaves type and
		// value null, which concatenate as 'null'.
		switch (fieldBinding.field_val.field_type) {			
		case 1:
			value = Integer.toString(fieldBinding.field_val.int_val);
			type = "int";
			break;
		case 2:
			value = fieldBinding.field_val.bool_val ? "true" : "false";
			type = "boolean";
			break;
		case 3:
			value = fieldBinding.field_val.string_val;
			type = "String";		
			break;
		case 4:
			value = Integer.toString(fieldBinding.field_val.enum_val);
			type = "enum";		
			break;
		}
    	
    	return "<field id='" + fieldBinding.field_id + "'" + " name='" + libovw.OVwDbFieldIdToFieldName(fieldBinding.field_id) + "'"
    			+ " type='" + type + "'" + " value='" +  value + "'/>";
    }

    /**
     * Codes 0 to 10 get a name, and any other value, including negatives, gives 'UNKNOWN'.
     */
    String getStatusName (int status) {
    	
    	String name;
    	
		switch (status) {
		case 0:
			name = "ovwNoStatus";
			break;
		case 1:
			name = "ovwUnknownStatus";
			break;
		case 2:
			name = "ovwNormalStatus";
			break;
		case 3:
			name = "ovwMinorStatus";
			break;
		case 4:
			name = "ovwCriticalStatus";
			break;
		case 5:
			name = "ovwUnmanagedStatus";
			break;
		case 6:
			name = "ovwWarningStatus";
			break;
		case 7:
			name = "ovwMajorStatus";
			break;
		case 8:
			name = "ovwRestrictedStatus";
			break;
		case 9:
			name = "ovwTestingStatus";
			break;
		case 10:
			name = "ovwDisabledStatus";
			break;
		default:
			name = "UNKNOWN";
			break;
		}
		
		return name;
    }
}
