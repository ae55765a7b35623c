package com.quasavio.kanaha.report;

import com.quasavio.kanaha.util.XmlSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Element;

/**
 * A class representing DCM-defined reports. This class also contains the
 * definitions for all of the different ways that a report can be configured.
 * 
 */
public class Report
{
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" + 
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String CATEGORY = "category";
	public static final String REPORT = "report";
	public static final String NAME = "name";
	public static final String LAYOUT = "layout";
	public static final String DESCRIPTION = "description";
	public static final String COMPILE = "compile";
	public static final String DATABASE = "database";

	// The ways that a report can indicate
	//  whether or not it should be compiled by the user:
	public static String REPORT_CONDITIONAL_COMPILE = "conditional";

	public static String REPORT_ALWAYS_COMPILE = "always";

	// The extensions used by reports and report templates:
	public static final String EXT_XML = ".xml";
	public static final String EXT_JASPER = ".jasper";
	public static final String EXT_PRINT = ".jrprint";
	public static final String EXT_PDF = ".pdf";

	// Variables denoting this report's individual settings:
	private Integer reportId;
	private String reportName;
	private String reportDescription;
	private String reportLayout;
	private String layoutName;
	private String reportCompile;
	private String reportDBName;

	// The following data structures, read from reportConfig.xml,
	//  are used to store the report configuration.
	//  categories is a list of category names.
	//  reportsById associates report ids with report objects
	//  reportsByCategory associates category names with Lists of Reports
	protected static ArrayList categories = null;
	protected static HashMap reportsById = null;
	protected static HashMap reportsByCategory = null;

	// Variable used to store date that reportConfig.xml was last modified.
	protected static long lastModified = getLastModifed();

	// Initialize the report configuration data structures:
	static
	{
		getReportConfig();
	}

	/**
	 * Gets the time that the report configuration file was last modified, as
	 * reported by {@link com.quasavio.kanaha.util.XmlSetting XmlSetting}.
	 * 
	 * @return long the time the file was last changed
	 */
	protected static long getLastModifed() {
		return XmlSetting.getReportConfigLastModified();
	}

	/**
	 * Fill the various report data structures with static configuration
	 * information They can also be used to associate reportIds with Reports and
	 * to gain a ordered listing of categories.
	 */
	protected static void getReportConfig()
	{
		Report r;

		// Initialize class variables:
		categories = new ArrayList();
		reportsById = new HashMap();
		reportsByCategory = new HashMap();

		// Get the root element, which contains all of the categories:
		Element rootElement = XmlSetting.getReportConfig();

		int id = 1;

		// Add each report into the reportsById and reportsByCategory
		//	data structures, and add each category into categories.
		//  Except that report ids start at 1, not 0.
		for (Iterator i = rootElement.getChildren(CATEGORY).iterator(); i.hasNext();)
		{
			Element category = (Element) i.next();
			String name = category.getAttributeValue(NAME);

			// Update the variables
			categories.add(name);
			ArrayList reports = new ArrayList();
			reportsByCategory.put(name, reports);

			for (Iterator j = category.getChildren(REPORT).iterator(); j.hasNext();)
			{
				Element report = (Element) j.next();

				name = report.getChildText(NAME);
				// If there is no report name or layout field, discard report
				//  from configuration--move onto next report in list:
				if (name == null || name.trim().length() == 0)
				{
					continue;
				}
				String layout = report.getChildText(LAYOUT);
				if (layout == null || layout.length() == 0)
				{
					continue;
				}

				// Or else, set its description field to a default value
				String description = report.getChildText(DESCRIPTION);
				if (description == null || description.length() == 0)
				{
					description = "ThinkControl Report";
				}

				// Set its compile field to a default value if it was not provided:
				String compile = report.getChildText(COMPILE);
				if (compile == null || compile.length() == 0)
				{
					compile = REPORT_CONDITIONAL_COMPILE;
				}

				String database = report.getChildText(DATABASE);

				// Instantiate the report object:
				r = new Report(
					new Integer(id++),
					name,
					description,
					layout,
					compile,
					database);

				// Add the report object into the various data structures:
				reportsById.put(r.reportId, r);
				reports.add(r);
			}
		}
	}

	/**
	 * Constructor to make a new report object
	 * 
	 * @param reportId
	 *            the report identifier
	 * @param reportName
	 *            the name of the report
	 * @param reportDescription
	 *            the description of the report
	 * @param reportLayout
	 *            the layout of the report
	 * @param reportCompile
	 *            when the report should be compiled
	 * @param reportDBName
	 *            the reports database name
	 */
	public Report(
		Integer reportId,
		String reportName,
		String reportDescription,
		String reportLayout,
		String reportCompile,
		String reportDBName)
	{
		this.reportId = reportId;
		this.reportName = reportName;
		this.reportDescription = reportDescription;
		this.reportLayout = reportLayout;
		this.reportCompile = reportCompile;
		this.reportDBName = reportDBName;

		int index = reportLayout.lastIndexOf('.');
		if (index != -1)
			layoutName = reportLayout.substring(0, index);
		else
			layoutName = reportLayout;
	}

	/**
	 * Returns report Id
	 * 
	 * @return Integer report Id
	 */
	public Integer getId()
	{
		return reportId;
	}

	/**
	 * Returns report Name
	 * 
	 * @return String report Name
	 */
	public String getName()
	{
		return reportName;
	}

	/**
	 * Returns report Description
	 * 
	 * @return String report Description
	 */
	public String getDescription()
	{
		return reportDescription;
	}

	/**
	 * Returns report Layout
	 * 
	 * @return String report Layout
	 */
	public String getLayout()
	{
		return layoutName;
	}

	/**
	 * Returns report DB Name
	 * 
	 * @return String report DB Name
	 */
	public String getDBName()
	{
		return reportDBName;
	}

	/**
	 * Returns report Compile Method
	 * 
	 * @return String report Compile Method
	 */
	public String getCompile()
	{
		return reportCompile;
	}

	/**
	 * Checks to see if the reportConfig.xml file has been modified since it was
	 * last read. If it has been, then read it.
	 */
	private static void checkLastModified()
	{
		long time = getLastModifed();
		if (time > lastModified)
		{
			getReportConfig();
			lastModified = time;
		}
	}

	/**
	 * Returns the Report with a certain ID.
	 * 
	 * @param id
	 *            the id of the report to return
	 * 
	 * @return The Report object with that id, if it exists, or else null.
	 */
	public static Report retrieveReport(Integer id)
	{
		checkLastModified();
		return (Report) reportsById.get(id);
	}

	/**
	 * Returns a List of all the reports in a certain category.
	 * 
	 * @param category
	 *            the category to retrieve the reports in.
	 * 
	 * @return The List of Reports in that category, or null if no such category
	 *         exists.
	 */
	public static Collection retrieveReportsByCategory(String category)
	{
		checkLastModified();
		return (Collection) reportsByCategory.get(category);
	}

	/**
	 * Returns a List of the names of all of the categories defined in
	 * reportConfig.xml
	 * 
	 * @return List of all of the categories
	 */
	public static Collection retrieveAllCategories()
	{
		checkLastModified();
		return categories;
	}

	/**
	 * Returns a Collection of all of the reports defined in reportConfig.xml
	 * 
	 * @return Collection containing every defined Report
	 */
	public static Collection retrieveAll()
	{
		checkLastModified();
		return reportsById.values();
	}
}
