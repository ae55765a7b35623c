package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.xmlimport.ImportException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

import org.jdom.Element;

/**
 * Imports software categories and software information from XML elements,
 * delegating to {@link ImportSoftwareInfo}.
 */
public class XmlImportForSoftware {

    private final ImportSoftwareInfo xmlSoftware;
    private final DAOFactory daos;
    

    public XmlImportForSoftware(DAOFactory daos, Connection conn) {
        this.daos = daos;
        // One ImportSoftwareInfo is created per instance and bound to this connection. Both
        // imports below run through it.
        xmlSoftware = new ImportSoftwareInfo(daos, conn);
    }
    
    
    /**
     * Imports the specified software category.
     *
     * @param softwareCategory "softwarecategory" Element
     * @throws TCDriverManagerException if the import fails
     */
    public void importSoftwareCategory(Element softwareCategory)
            throws TCDriverManagerException {
        try {
            xmlSoftware.importSoftwareCategoryInfo(softwareCategory);
        } catch (SQLException sqlex) {
            // SQL and import failures are both reported with the same install error code, with the
            // original exception as the cause.
            throw new TCDriverManagerException(ErrorCode.tdmInstallError, sqlex.getMessage(), sqlex);
        } catch (ImportException iex) {
            throw new TCDriverManagerException(ErrorCode.tdmInstallError, iex.getMessage(), iex);
        }
    }
    
    /**
     * Imports specified software information.
     *
     * @param software "Software" Element
     * @throws TCDriverManagerException if the import fails
     */
    public void importSoftware(Element software)
            throws TCDriverManagerException {
        try {
            // The second argument is always null here. Failures are mapped exactly as in
            // importSoftwareCategory.
            xmlSoftware.importSoftwareInfo(software, null);
        } catch (SQLException sqlex) {
            throw new TCDriverManagerException(ErrorCode.tdmInstallError, sqlex.getMessage(), sqlex);
        } catch (ImportException iex) {
            throw new TCDriverManagerException(ErrorCode.tdmInstallError, iex.getMessage(), iex);
        }
    }
}
