package com.quasavio.kanaha.report;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.XmlSetting;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.PropertyConfigurator;

/**
 * This is the class for generating reports. The end users can use this class to
 * generate the report in PDF format.
 */
public class ReportGenerator
{
	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of IBM\n"
			+ "5724-F75\n"
			+ "(C) Copyright IBM Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Constants used to refer to reportGenerate's tasks:
	private static final String TASK_COMPILE = "compile";
	private static final String TASK_PDF = "pdf";
	private static final String TASK_RUN = "run";
	private static final String TASK_CSV = "csv";

	/**
	 * Database connection
	 */
	private Connection conn = null;

	/**
	 * Constructor
	 * 
	 * @param fileName
	 *            the report template file name, or "all" for every report
	 * @param taskName
	 *            the task name, could be compile, pdf, run or csv.
	 * @param pathName
	 *            the path that contains the templates
	 * @param dbName
	 *            the database name
	 */
	public ReportGenerator(
		String fileName,
		String taskName,
		final String pathName,
		String dbName)
	{
		System.out.println("Start generating report...");
		if (fileName.equalsIgnoreCase("all"))
		{
			try
			{
				Report report;
				String name;
				String reportName;
				String reportDBName;
				String rPathName;

				if (!isValidString(pathName))
				{
					String dir = XmlSetting.getConfigPrefix();
					if (File.separatorChar == '\\')
					{
						dir = dir.replace('\\', '/');
					}
					rPathName = getPathFromFileURI(dir);
					if (!rPathName.endsWith(File.separator))
						rPathName = rPathName + File.separator;
				}
				else
				{
					rPathName = pathName;
				}

				Collection reports = Report.retrieveAll();
				for (Iterator it = reports.iterator(); it.hasNext();)
				{
					report = (Report) it.next();
					name = rPathName + report.getLayout();
					reportName = report.getName();
					reportDBName = report.getDBName();
					if (reportName
						.equalsIgnoreCase("Compile All Reports"))
						continue;

					generate(taskName, name, reportDBName);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
			generate(taskName, fileName, dbName);

		System.out.println("Finish generating report.");
	}

	/**
	 * The main method for the start of the class
	 * 
	 * @param args
	 *            the command line arguments - supported are -F : the file name
	 *            -T : the task name, could be compile, pdf, run or csv -P : the
	 *            path that contains templates -D : the database name
	 */
	public static void main(String[] args)
	{
		String fileName = null;
		String taskName = null;
		String pathName = null;
		String dbName = null;

		if (args.length == 0)
		{
			usage();
			return;
		}

		for (int k = 0; args.length > k; k++)
		{
			if (args[k].startsWith("-T"))
				taskName = args[k].substring(2);
			if (args[k].startsWith("-F"))
				fileName = args[k].substring(2);
			if (args[k].startsWith("-P"))
				pathName = args[k].substring(2);
			if (args[k].startsWith("-D"))
				dbName = args[k].substring(2);
		}
		try
		{
			String log4jConfigfile = XmlSetting.getLog4jConfigfile();
			if (log4jConfigfile != null)
				PropertyConfigurator.configure(new URL(log4jConfigfile));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		new ReportGenerator(fileName, taskName, pathName, dbName);
		System.exit(0);
	}

	/**
	 * The method to generate report
	 * 
	 * @param taskName
	 *            the task name, could be compile, pdf, run or csv.
	 * @param fileName
	 *            the name of the file
	 * @param dbName
	 *            the database name
	 */
	private void generate(String taskName, String fileName, String dbName)
	{
		System.setProperty(
			"org.xml.sax.driver",
			"org.apache.xerces.parsers.SAXParser");

		try
		{
			long start = System.currentTimeMillis();

			String dbType = GenericConfig.getDCMDatabaseType();

			if (TASK_COMPILE.equals(taskName))
			{
				if (!fileName.toUpperCase().endsWith(".XML"))
					fileName = fileName + ".xml";

				System.out.println("Compiling report " + fileName + "...");

				JasperManager.compileReportToFile(fileName);

				System.out.println(
					"Compile time : "
						+ (System.currentTimeMillis() - start));

			}
			else if (TASK_PDF.equals(taskName))
			{
				Image image =
					Toolkit.getDefaultToolkit().createImage(
						"tc_logo_bottom.jpg");

				Map parameters = new HashMap();
				parameters.put("ReportTitle", "ThinkControl Report");
				parameters.put("SummaryImage", image);
				parameters.put("DBType", dbType);

				if (!fileName.toLowerCase().endsWith(".jasper"))
					fileName = fileName + ".jasper";

				System.out.println(
					"Generating report in PDF format from template: "
						+ fileName
						+ "...");

				JasperFillManager.fillReport(
					fileName,
					parameters,
					getConnection(dbName));

				JasperManager.runReportToPdfFile(
					fileName,
					parameters,
					getConnection(dbName));
				System.out.println(
					"PDF running time : " + (System.currentTimeMillis() - start));
			}
			else if (TASK_RUN.equals(taskName))
			{
				if (!fileName.toUpperCase().endsWith(".XML"))
					fileName = fileName + ".xml";

				System.out.println("Compiling report " + fileName + "...");

				fileName = JasperManager.compileReportToFile(fileName);

				System.out.println(
					"Compile time : " + (System.currentTimeMillis() - start));

				// Waiting for image load
				Image image =
					Toolkit.getDefaultToolkit().createImage(
						"tc_logo_bottom.jpg");
				MediaTracker traker = new MediaTracker(new Panel());

				traker.addImage(image, 0);
				try
				{
					traker.waitForID(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				Map parameters = new HashMap();
				parameters.put("ReportTitle", "ThinkControl Report");
				parameters.put("SummaryImage", image);
				parameters.put("DBType", dbType);

				System.out.println("Generating report in PDF format...");

				JasperFillManager.fillReport(
					fileName,
					parameters,
					getConnection(dbName));

				JasperManager.runReportToPdfFile(
					fileName,
					parameters,
					getConnection(dbName));
				System.out.println(
					"PDF running time : " + (System.currentTimeMillis() - start));

			}
			else if (TASK_CSV.equals(taskName))
			{
				if (!fileName.toLowerCase().endsWith(".jasper"))
				{
					fileName = fileName + ".jasper";
				}
				Map parameters = null;
				Connection connection = getConnection(dbName);
				JasperPrint jasperPrint =
					JasperManager.fillReport(fileName, parameters, connection);
				JRCsvExporter jRCsvExporter = new JRCsvExporter();
				jRCsvExporter.setParameter(
					JRExporterParameter.JASPER_PRINT,
					jasperPrint);
				jRCsvExporter.setParameter(
					JRExporterParameter.OUTPUT_FILE_NAME,
					jasperPrint.getName() + ".csv");
				jRCsvExporter.exportReport();
			}
			else
			{
				usage();
				System.exit(0);
			}

		}
		catch (JRException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Prints out the usage of this method.
	 */
	private static void usage()
	{
		System.out.println("ReportGenerator usage:");
		System.out.println(
			"\tjava ReportGenerator -Ttask -Ffile -Ppath -Ddatabase");
		System.out.println("\tTasks : compile | pdf | run");
	}

	/**
	 * Checks to see if a String is valid. A String is not valid if its NULL or
	 * blank.
	 * 
	 * @param str
	 *            The String to be validated.
	 * 
	 * @return TRUE if the String is valid, else FALSE.
	 */
	protected boolean isValidString(String str)
	{
		if (str == null || str.trim().length() == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Returns the shared connection, opening it on first use. The database
	 * name is not used.
	 * 
	 * @param dbName
	 *            the database name
	 * @return the connection
	 * @throws ClassNotFoundException
	 *             throw when class is not found
	 * @throws SQLException
	 *             throw when there is SQL error
	 */
	private Connection getConnection(String dbName)
		throws ClassNotFoundException, SQLException
	{
		if (this.conn != null)
			return this.conn;
		this.conn = ConnectionManager.getConnection(false);
		return this.conn;
	}

	// ------------------------------------------------------
	// Utility methods:
	// ------------------------------------------------------

	/**
	 * Returns a platform dependent path to a file that contains a file URI.
	 * Returns null if fileURI is null
	 * 
	 * @param fileURI
	 *            the string representation of the file path in URI format.
	 * @return String the platform dependent path to the specified file.
	 */
	public static String getPathFromFileURI(String fileURI)
	{

		// if URI provided was null then return null
		if (fileURI == null || fileURI.length() < 0)
		{
			return null;
		}

		String fileName = null;

		// if it's the "file:" header remove it
		String prefix = fileURI.length() >= 5 ? fileURI.substring(0, 5) : fileURI;
		if ("file:".equalsIgnoreCase(prefix))
		{
			fileURI = fileURI.substring(5);

			// take away any starting '/' characters
			fileURI = PathHelper.trimStartSlashes(fileURI);

			// If a ':' follows the first character then assume a windows path
			// and do nothing, else add slash to front on the path
			if (fileURI.indexOf(':') > 0)
			{
				fileName = fileURI;
			}
			else
			{
				fileName = PathHelper.addStartSlash(fileURI);
			}
		}
		else
		{
			fileName = fileURI;
		}
		
		File file = new File(fileName);
		
		return file.getPath();
	}
}
