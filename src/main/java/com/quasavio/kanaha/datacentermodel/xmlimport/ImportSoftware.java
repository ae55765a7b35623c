package com.quasavio.kanaha.datacentermodel.xmlimport;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.jdom.Element;

import com.quasavio.kanaha.datacentermodel.SoftwarePatch;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.datacentermodel.SoftwareType;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.datacentermodel.dao.RowMapper;

/**
 * Imports the software elements of a driver descriptor into the data center
 * model, on the caller's connection and transaction:
 * <pre>
 * &lt;software-category&gt;&lt;name&gt;..&lt;/name&gt;&lt;description&gt;..&lt;/description&gt;&lt;/software-category&gt;
 * &lt;software name=".." version=".." type="product|patch"&gt;&lt;description&gt;..&lt;/description&gt;&lt;/software&gt;
 * </pre>
 * A category or product that already exists (same name, and same version for
 * a product) is left as it is.
 */
public class ImportSoftware {

    private static final Logger log = Logger.getLogger(ImportSoftware.class);

    private final Connection conn;

    /**
     * @param daos the DAOs of the caller's database
     * @param conn the caller's connection
     */
    public ImportSoftware(DAOFactory daos, Connection conn) {
        this.conn = conn;
    }

    /**
     * Creates the software category the element describes.
     */
    protected void importSoftwareCategory(Element data) throws SQLException, ImportException {
        String name = data.getChildTextTrim("name");
        if (name == null || name.length() == 0) {
            throw new ImportException("software-category without name");
        }
        if (RowMapper.findFirst(conn, SoftwareProductCategory.class, new String[] {"name"},
            new Object[] {name}) == null) {
            RowMapper.insert(conn, new SoftwareProductCategory(-1, name, data.getChildTextTrim("description")));
            log.info("Imported software category " + name);
        }
    }

    /**
     * Creates the software product or patch the element describes.
     *
     * @param packagePath where the product's package is, or null
     */
    protected void importSoftware(Element data, String packagePath) throws SQLException, ImportException {
        String name = data.getAttributeValue("name");
        String version = data.getAttributeValue("version");
        String type = data.getAttributeValue("type");
        if (name == null || name.trim().length() == 0) {
            throw new ImportException("software without name");
        }
        SoftwareType softwareType = type == null ? SoftwareType.PRODUCT : SoftwareType.getSoftwareType(type);
        if (softwareType == null) {
            throw new ImportException("software " + name + " of unknown type " + type);
        }
        if (RowMapper.findFirst(conn, SoftwareProduct.class, new String[] {"name", "version"},
            new Object[] {name, version}) != null) {
            return;
        }
        SoftwareProduct product = softwareType == SoftwareType.PATCH ? new SoftwarePatch() : new SoftwareProduct();
        product.setName(name);
        product.setVersion(version);
        product.setDescription(data.getChildTextTrim("description"));
        product.setPackagePath(packagePath);
        RowMapper.insert(conn, product);
        log.info("Imported software " + name + " " + version);
    }
}
