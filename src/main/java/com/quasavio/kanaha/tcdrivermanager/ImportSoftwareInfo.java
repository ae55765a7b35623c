/*
 * Makes the inherited software and category imports callable through public methods, passing the
 * element and package path straight through. SQLException and ImportException reach the caller
 * unchanged, and the constructor forwards the DAO factory and the connection.
 */
package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.xmlimport.ImportException;
import com.quasavio.kanaha.datacentermodel.xmlimport.ImportSoftware;

import java.sql.Connection;
import java.sql.SQLException;

import org.jdom.Element;

public class ImportSoftwareInfo extends ImportSoftware {

	public ImportSoftwareInfo(DAOFactory daos, Connection conn) {
		super(daos, conn);
	}

	public void importSoftwareInfo(Element data,String packagePath) throws SQLException, ImportException{
		this.importSoftware(data,packagePath);
	}
	
	public void importSoftwareCategoryInfo(Element data) throws SQLException, ImportException {
		this.importSoftwareCategory(data);
	}
}
