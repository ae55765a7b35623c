/*
 * Exposes reports and report categories to the web UI's generic data-source layer. init registers
 * both type names and maps the Report class to the report type, and the accessor overrides answer
 * for Report instances while handing other objects to the superclass. findObject builds a stub for
 * a category key or loads a report by numeric id, and findObjects lists every category as a stub
 * or the reports of the category named by the parent key.
 */
package com.quasavio.kanaha.webui.report;

import com.quasavio.kanaha.report.Report;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.TCContext;
import com.quasavio.kanaha.webui.UIDataSource;
import com.quasavio.kanaha.webui.UIDataSourceStub;
import com.quasavio.kanaha.webui.UIException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ReportDataSource extends UIDataSource {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger(ReportDataSource.class.getName());

    public static final String TYPE_REPORT = "report";
    public static final String TYPE_REPORT_CATEGORY = "reportCategory";

    // Initialize data sources.
    public void init(TCContext context) {
        // Both type names map to themselves, but only Report is mapped by class, so categories
        // exist only as stubs built by findObject.
        super.objectTypes.put(TYPE_REPORT, TYPE_REPORT);
        super.objectTypes.put(TYPE_REPORT_CATEGORY, TYPE_REPORT_CATEGORY);
        super.objectClasses.put(Report.class.getName(), TYPE_REPORT);
    }

    // Overridden Methods
    public String getTypeTitle(Object obj) {
        // Non-report objects, category stubs included, get an empty title instead of going to the
        // superclass.
        if (obj instanceof Report)
            return ((Report) obj).getDescription();
        return "";
    }

    public Object getId(Object obj) {
        if (obj instanceof Report) {
            final Report o = (Report) obj;
            return o.getId();
        }
        return super.getId(obj);
    }

    public String getName(Object obj) {
        if (obj instanceof Report) {
            final Report o = (Report) obj;
            return o.getName();
        }
        return super.getName(obj);
    }

    public Object findObject(String objectType, Object objectKey) {
        if (TYPE_REPORT_CATEGORY.equals(objectType)) {
            // A category has no backing object: the key serves as both id and display name, so key
            // "Finance" yields a stub with id and name "Finance".
            return new UIDataSourceStub(objectKey, String.valueOf(objectKey), null, objectType);
        }
        else if (TYPE_REPORT.equals(objectType)) {
            try {
                // Integer keys are used directly and others go through their string form, so "42"
                // loads report 42 and "abc" throws NumberFormatException.
                return Report.retrieveReport(objectKey instanceof Integer?(Integer)objectKey:new Integer(String.valueOf(objectKey)));
            }
            catch (NumberFormatException e){
                // A bad key is only logged; control falls through to return null.
                UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, "numberFormatException", e);
                log.error(ex.getLogString());
            }
        }
        return null;
    }

    public Collection findObjects(String objectType, String parentType, Object parentKey) {
        if (TYPE_REPORT_CATEGORY.equals(objectType)) {
            // Each category value is wrapped through findObject, so listing and single lookup give
            // identical stubs.
            ArrayList res = new ArrayList();
            Collection categories = Report.retrieveAllCategories();
            Iterator i = categories.iterator();
            while (i.hasNext()) {
                res.add(findObject(objectType, i.next()));
            }
            return res;
        } else if (TYPE_REPORT.equals(objectType)) {
            // The parent key is read as a category name in string form; parentType is not
            // consulted.
            return Report.retrieveReportsByCategory(String.valueOf(parentKey));
        }
        // Unknown types yield an empty list rather than null.
        return new ArrayList();
    }

}
