/*
 * Checks the software part of a driver descriptor import against the database, with every write
 * going through one connection that the finally block rolls back. One XmlImportForSoftware gets a
 * category element, the same product element twice and a patch element, all built with JDOM. The
 * rows are then read back through RowMapper by name on that same connection. A type attribute the
 * importer does not accept must fail with the install error code.
 */
package com.quasavio.kanaha.tcdrivermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;

import org.jdom.Element;
import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.datacentermodel.dao.RowMapper;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.oracle.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * The software elements of a driver descriptor, imported in the installing
 * transaction (rolled back here).
 */
public class XmlImportForSoftwareTest {

    @Test
    public void categoriesProductsAndPatchesAreImportedOnce() throws Exception {
        // The nanosecond suffix makes every name differ from run to run, so the lookups by name
        // below match only rows written in this run.
        String unique = "-" + System.nanoTime();
        Connection c = ConnectionManager.getConnection(false);
        try {
            // The importer writes through c, and the assertions read through c too, so they see
            // the rows before anything is committed.
            XmlImportForSoftware importer = new XmlImportForSoftware(new DAOFactory(), c);
            Element category = new Element("software-category");
            category.addContent(new Element("name").setText("Web servers" + unique));
            category.addContent(new Element("description").setText("HTTP"));
            importer.importSoftwareCategory(category);
            Element product = software("Apache" + unique, null);
            product.addContent(new Element("description").setText("web server"));
            importer.importSoftware(product);
            // The second import of the identical element is part of the check: the count of
            // exactly 1 below requires that a repeat adds no second product row.
            importer.importSoftware(product);
            // With type "patch" the assertion below expects a SoftwareProduct row named "Apache
            // fix" whose id also finds a SoftwarePatch row.
            importer.importSoftware(software("Apache fix" + unique, "patch"));

            assertEquals("HTTP", ((SoftwareProductCategory) RowMapper.findFirst(c, SoftwareProductCategory.class,
                new String[] {"name"}, new Object[] {"Web servers" + unique})).getDescription());
            assertEquals(1, RowMapper.findAll(c, SoftwareProduct.class, new String[] {"name"},
                new Object[] {"Apache" + unique}).size());
            SoftwareProduct imported = (SoftwareProduct) RowMapper.findFirst(c, SoftwareProduct.class,
                new String[] {"name"}, new Object[] {"Apache" + unique});
            // The version is the one software() always sets, 2.0, and the description comes from
            // the child element added above.
            assertEquals("2.0", imported.getVersion());
            assertEquals("web server", imported.getDescription());
            assertTrue(RowMapper.find(c, SoftwarePatch.class, ((SoftwareProduct) RowMapper.findFirst(c,
                SoftwareProduct.class, new String[] {"name"}, new Object[] {"Apache fix" + unique})).getId()) != null);

            try {
                // An element of type "firmware" must end in TCDriverManagerException carrying
                // tdmInstallError; if no exception comes, fail() ends the test.
                importer.importSoftware(software("Odd" + unique, "firmware"));
                fail();
            } catch (TCDriverManagerException e) {
                assertEquals(ErrorCode.tdmInstallError, e.getErrorCode());
            }
        } finally {
            // Rolling back before closing undoes every row the test inserted, so nothing is left
            // for later runs or other tests.
            c.rollback();
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * Builds a software element whose name is given and whose version is always 2.0; a null type
     * leaves the type attribute out, which the test uses for a plain product.
     */
    private static Element software(String name, String type) {
        Element software = new Element("software");
        software.setAttribute("name", name);
        software.setAttribute("version", "2.0");
        if (type != null) {
            software.setAttribute("type", type);
        }
        return software;
    }
}
