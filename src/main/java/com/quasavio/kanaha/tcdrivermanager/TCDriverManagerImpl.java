/*
 * Manages TC drivers: .tcdriver files in a driver directory and the drivers recorded as installed
 * in the DCM database. service supplies the DAO factory; start reads the configuration file and
 * driver directory and builds the driver table and dependency tree. Most public operations first
 * rebuild that table from the database and then the directory, and answer from it. An install runs
 * in one database transaction, dependencies first; it then compiles the driver and runs
 * post-install steps, again dependencies first, guided by the set of drivers installed in that
 * call.
 */
package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.TCDriver;
import com.quasavio.kanaha.datacentermodel.dao.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Implementation of the TCDriverManager
 */
public class TCDriverManagerImpl implements TCDriverManagerMBean, Startable, Serviceable {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
      + "5724-F75\n"
      + "(C) Copyright Sample Vendor  2003\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  private static Logger log = Logger.getLogger(TCDriverManagerImpl.class.getName());
  private static final String CR = System.getProperty("line.separator");
  private static final String SPACE = " ";

  /**
   * Directory holding the driver files. After start it always ends in '/', so file names can be
   * appended directly.
   */
  private String driverPath = null;
  private DAOFactory daos = null;
  /**
   * Cleared and refilled by updateDriverTable before most operations. The same instance is held by
   * dependencyTree, so it is cleared in place rather than replaced.
   */
  private DriverInfoTable driverInfoTable = null;
  private Properties configProperties = null;
  private DependencyTree dependencyTree;
  /**
   * Names of drivers installed by the current install call. It is cleared at the start of each
   * install, and dependency entries are removed as postInstallWithDependencies handles them.
   */
  private Set installedInThisCall = new HashSet();

  public synchronized String[] listAll() throws TCDriverManagerException {
    updateDriverTable();
    return driverInfoTable.getDriverNames();
  }

  /**
   * Writes text into exactly size characters: shorter text is padded with spaces, longer text is
   * cut. For example "1.0" at size 8 becomes "1.0" plus five spaces, and a 45-character name at
   * size 40 keeps its first 40 characters. Text of exactly size characters is kept whole.
   */
  private void appendWithPadding(StringBuffer buf, String text, int size) {
    if (text.length() < size) {
      buf.append(text);
      for (int i = 0; i < (size - text.length()); i++) {
        buf.append(SPACE);
      }
    } else {
      buf.append(text.substring(0, size));
    }
  }

  /**
   * Builds a fixed-width row of 40, 8 and 30 characters, 78 in all, followed by a line separator.
   * There is no separator between columns, so a value that fills its width touches the next one.
   */
  private void appendFormattedLine(StringBuffer output, String column1, String column2, String column3) {
    appendWithPadding(output, column1, 40);
    appendWithPadding(output, column2, 8);
    appendWithPadding(output, column3, 30);
    output.append(CR);
  }

  /**
   * One row per name returned by listAll. Version and status are looked up in the driver table
   * that listAll has just refreshed.
   */
  public String listAllStr() throws TCDriverManagerException {
    String[] driverNames = listAll();

    StringBuffer output = new StringBuffer();
    output.append(CR);
    appendFormattedLine(output, "TC Driver Name", "Version", "Status");
    appendFormattedLine(output, "==============", "=======", "======");

    for (int i = 0; i < driverNames.length; i++) {
      DriverInfoTableItem driverInfo = driverInfoTable.getDriverInfo(driverNames[i]);
      appendFormattedLine(output, driverInfo.getName(), driverInfo.getVersion(), driverInfo.getDriverStatus());
    }
    return output.toString();
  }

  public String listInstalledDeviceModels() throws TCDriverManagerException {
    updateDriverTable();

    DatabaseHelper dbHelper = new DatabaseHelper(daos);
    // Device model names come from the database; the driver table only supplies which driver
    // defines each model.
    String[] deviceModelNames = dbHelper.findAllDeviceModelNames();
    dbHelper.closeConnection();

    StringBuffer output = new StringBuffer();
    output.append(CR);
    appendFormattedLine(output, "Device Model", "", "TC Driver");
    appendFormattedLine(output, "============", "", "=========");

    for (int i = 0; i < deviceModelNames.length; i++) {

      String name = deviceModelNames[i];

      appendFormattedLine(output, name, "", driverInfoTable.getDriverThatDefinesDeviceModel(name, configProperties));
    }
    return output.toString();
  }

  /**
   * Reads the driver files directly rather than the driver table, so it never queries the
   * database. Each file contributes its default model first and then its other models, all tagged
   * with that file's driver name.
   */
  public String listDeviceModels() throws TCDriverManagerException {
    StringBuffer output = new StringBuffer();
    output.append(CR);
    appendFormattedLine(output, "Device Model", "", "TC Driver");
    appendFormattedLine(output, "============", "", "=========");

    String[] filenames = getDriverFileNames();
    // An unreadable or missing driver directory yields just the two header lines.
    if (filenames == null)
      return output.toString();

    for (int i = 0; i < filenames.length; i++) {
      String fileName = driverPath + filenames[i];
      try {
        DriverFile driverFile = new DriverFile(fileName, configProperties);
        DeviceModelInfo defaultDeviceModel = driverFile.getDriverAssembly().getDefaultDeviceModel();
        String driverName = driverFile.getDriverAssembly().getDriverName();
        if (defaultDeviceModel != null) {
          appendFormattedLine(output, defaultDeviceModel.getName(), "", driverName);
        }

        DeviceModelInfo[] deviceModelInfo = driverFile.getDriverAssembly().getDeviceModels();
        for (int j = 0; j < deviceModelInfo.length; j++) {
          appendFormattedLine(output, deviceModelInfo[j].getName(), "", driverName);
        }
      } catch (TCDriverManagerException e) {
        // A bad driver file ends the listing; the error text is returned instead.
        log.error(e.getLogString());
        return (e.getLogString());
      }
    }

    return output.toString();
  }

  /**
   * The driver's file is found through the refreshed table, and the description is read from it.
   */
  public synchronized String getDescription(String driverName) throws TCDriverManagerException {
    updateDriverTable();

    String fileName = driverInfoTable.getFileName(driverName);
    DriverFile driverFile = new DriverFile(fileName, configProperties);
    String description = driverFile.getDriverAssembly().getDescription();

    if (description != null) {
      return description;
    } else {
      return "no description available.";
    }

  }

  /**
   * Finds which driver defines the model and returns that driver's documentation.
   */
  public synchronized String getModelDocumentation(String modelName) throws TCDriverManagerException {
    updateDriverTable();

    return getDriverDocumentation(driverInfoTable.getDriverThatDefinesDeviceModel(modelName, configProperties));

  }

  public synchronized String getDocumentation(String driverName) throws TCDriverManagerException {
    updateDriverTable();

    return getDriverDocumentation(driverName);

  }

  /**
   * Callers refresh the table before calling this. The documentation item is read line by line and
   * rejoined with the platform separator, so every line, the last included, ends with one.
   */
  private synchronized String getDriverDocumentation(String driverName) throws TCDriverManagerException {
    String fileName = driverInfoTable.getFileName(driverName);
    DriverFile driverFile = new DriverFile(fileName, configProperties);
    InputStream inputStream = driverFile.getDocumentation();

    if (inputStream == null)
      return "no documentation available.";

    StringBuffer buf;
    try {
      buf = new StringBuffer();
      BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));
      String line = input.readLine();
      while (line != null) {
        buf.append(line);
        buf.append(CR);
        line = input.readLine();
      }
    } catch (IOException e) {
      // A read failure is reported with the invalid-item-format code and keeps the IOException as
      // its cause.
      throw new TCDriverManagerException(ErrorCode.tdmInvalidDriverItemFormat, new String[] {
          "documentation item", "Exception encountered while reading documentation item." }, e);
    }

    return buf.toString();
  }

  public synchronized String getDriverStatus(String driverName) throws TCDriverManagerException {
    updateDriverTable();
    return driverInfoTable.getDriverStatus(driverName);
  }

  /**
   * The three public install methods differ only in flags. installDriver requires status
   * not-installed and installs items. forceInstallDriver skips status checks, and installNoItems
   * also skips compile and post-install.
   */
  public void installDriver(String driverName) throws TCDriverManagerException {
    installDriver(driverName, false, true);
  }

  public void forceInstallDriver(String driverName) throws TCDriverManagerException {
    installDriver(driverName, true, true);
  }

  public void installNoItems(String driverName) throws TCDriverManagerException {
    installDriver(driverName, false, false);
  }

  /**
   * force skips the top driver's status check and reinstalls every dependency. installItems is
   * passed to each driver's install and also decides whether compile and post-install run.
   */
  private synchronized void installDriver(String driverName, boolean force, boolean installItems)
      throws TCDriverManagerException {
    log.info("Installing driver '" + driverName + "'. force=" + force + ", installItems=" + installItems);
    try {

      updateDriverTable();
      // Cleared here so post-install sees only drivers installed by this call.
      installedInThisCall.clear();

      // Points the tree at the table just rebuilt before populating it for this driver.
      dependencyTree.setDriverInfoTable(driverInfoTable);
      dependencyTree.populateTree(driverName);

      String driverStatus = driverInfoTable.getDriverStatus(driverName);
      // Without force, only a driver whose status is 'not-installed' may be installed; with force,
      // any status passes.
      if (!force && !driverStatus.equals("not-installed")) {
        throw new TCDriverManagerException(ErrorCode.tdmInstallError, new String[] { driverName,
            " Driver status must be 'not-installed'." });
      }
      DatabaseHelper dbHelper = new DatabaseHelper(daos);
      // All install work for the driver and its dependencies shares this one transaction.
      dbHelper.beginTransaction();

      DriverFile driverFile = null;
      try {

        dependencyTree.populateTree(driverName);
        driverFile = installWithDependencies(driverName, dbHelper, force, installItems);

        // The commit comes before compile and post-install, which run only when installItems is
        // true.
        dbHelper.commit();

        if (installItems) {
          // Only the top driver's file is compiled here; its dependencies get post-install but no
          // compile.
          driverFile.compile();
          postInstallWithDependencies(driverName, dbHelper);
        }

      } catch (TCDriverManagerException e) {
        log.error(e.getLogString());
        dbHelper.rollback();
        dbHelper.closeConnection();
        // Rethrown with the install-error code and the driver name; the outer catch below logs it
        // a second time before passing it up.
        throw new TCDriverManagerException(ErrorCode.tdmInstallError, new String[] { driverName, e.getMessage() }, e);
      }

      dbHelper.closeConnection();

    } catch (TCDriverManagerException ex) {// catch the exception to log it here.
      log.error(ex.getLogString());
      throw ex;
    } catch (KanahaSystemException ex) {// catch the exception to log it here.
      log.error(ex.getLogString());
      throw ex;
    } catch (RuntimeException ex) {// catch the exception to log it here.
      // Runtime errors are logged and pass through unwrapped.
      log.error(ex);
      throw ex;
    }
  }

  /**
   * Installs depth-first, so each dependency goes in before the driver that needs it. Example: A
   * depends on B (not-installed) and C (installed). Without force, B is installed, C is skipped,
   * then A, leaving {B, A} in installedInThisCall.
   */
  private DriverFile installWithDependencies(String driverName, DatabaseHelper dbHelper, boolean force,
      boolean installItems) throws TCDriverManagerException {
    // first install dependencies.
    String fileName = driverInfoTable.getFileName(driverName);
    DriverFile driverFile = new DriverFile(fileName, configProperties);
    DriverAssembly da = driverFile.getDriverAssembly();
    DriverInfo[] dependencies = da.getDependencies();

    for (int i = 0; i < dependencies.length; i++) {
      DriverInfo dependency = dependencies[i];
      String status = driverInfoTable.getDriverStatus(dependency.getName());
      // With force, every dependency is reinstalled whatever its status.
      if (force) {
        installWithDependencies(dependency.getName(), dbHelper, force, installItems);
        continue;
      }

      if (status.equals("installed") || status.equals("installed-permanent")) {
        // nothing.
      } else if (status.equals("not-installed")) {
        installWithDependencies(dependency.getName(), dbHelper, force, installItems);
      } else {
        // Any status other than installed, installed-permanent or not-installed stops the install,
        // and the caller then rolls back the transaction.
        throw new TCDriverManagerException(ErrorCode.tdmInstallError, new String[] { driverName,
            " Unable to install dependent TC Driver." });
      }
    }

    // then install myself.
    driverFile.install(dbHelper, force, installItems);
    installedInThisCall.add(driverName);
    // Records the driver's name and version as a DCM entry in the table, the same call
    // updateDriverListFromDCM makes for database rows.
    driverInfoTable.addDriverDCM(driverFile.getDriverAssembly().getDriverName(), driverFile.getDriverAssembly()
        .getVersion());
    // The caller uses only the top-level call's file, for compile.
    return driverFile;
  }

  /**
   * Mirrors installWithDependencies: dependencies first, then this driver's own postInstall.
   * Continuing the example, B is removed from the set and post-installed, C is skipped, then A's
   * postInstall runs.
   */
  private void postInstallWithDependencies(String driverName, DatabaseHelper dbHelper) throws TCDriverManagerException {
    // first post-install dependencies.
    String fileName = driverInfoTable.getFileName(driverName);
    DriverFile driverFile = new DriverFile(fileName, configProperties);

    DriverInfo[] dependencies = driverFile.getDriverAssembly().getDependencies();

    for (int i = 0; i < dependencies.length; i++) {
      DriverInfo dependency = dependencies[i];
      String status = driverInfoTable.getDriverStatus(dependency.getName());

      // remove returns true only once per name, so a shared dependency installed in this call
      // takes this branch once. Later meetings fall through to the status checks.
      if (installedInThisCall.remove(dependency.getName())) {
        postInstallWithDependencies(dependency.getName(), dbHelper);
      } else if (status.equals("installed") || status.equals("installed-permanent")) {
        // nothing.
      } else if (status.equals("not-installed")) {
        // A dependency that is still not installed gets its post-install here as well.
        postInstallWithDependencies(dependency.getName(), dbHelper);
      } else {
        throw new TCDriverManagerException(ErrorCode.tdmInstallError, new String[] { driverName,
            " Unable to execute post-install on a dependent TC Driver." });
      }
    }

    // then postInstall myself.
    driverFile.postInstall(dbHelper);
  }

  /**
   * Only status 'installed' may be uninstalled; 'installed-permanent' and every other status are
   * refused before a transaction is opened.
   */
  public synchronized void uninstallDriver(String driverName) throws TCDriverManagerException {
    updateDriverTable();

    String driverStatus = driverInfoTable.getDriverStatus(driverName);

    if (!driverStatus.equals("installed")) {
      throw new TCDriverManagerException(ErrorCode.tdmUninstallError, new String[] { driverName,
          " Driver status must be 'installed'." });
    }

    String fileName = driverInfoTable.getFileName(driverName);
    DriverFile driverFile = new DriverFile(fileName, configProperties);

    DatabaseHelper dbHelper = new DatabaseHelper(daos);
    // The uninstall runs in its own transaction. It is committed on success, or rolled back and
    // rethrown with the uninstall-error code on failure.
    dbHelper.beginTransaction();

    try {
      driverFile.uninstall(dbHelper);
      dbHelper.commit();
    } catch (TCDriverManagerException e) {
      log.error(e.getLogString());
      dbHelper.rollback();
      dbHelper.closeConnection();
      throw new TCDriverManagerException(ErrorCode.tdmUninstallError, new String[] { driverName, e.getMessage() }, e);
    }

    dbHelper.closeConnection();
  }

  /**
   * Reads the kanaha.config system property and parses tcdrivermanager.xml there into properties.
   * It takes the driver directory from property tc.drivers and creates the table and dependency
   * tree. Every command needs these, so start must run before any of them.
   */
  public void start() throws Exception {
    log.info("TCDrivermanager was started.");

    String configPath = System.getProperty("kanaha.config");

    // A missing or empty property is logged and thrown as a manager exception.
    if ((configPath == null) || ("".equals(configPath))) {

      TCDriverManagerException tdx = new TCDriverManagerException(ErrorCode.unexpectedKanahaException,
          "** config directory must be specified in the the tcdrivermanager.xml file.");
      log.error(tdx.getLogString());
      throw tdx;

    }
    // Adds a trailing '/' so the file name can be appended; for example cfg becomes cfg/.
    if (!configPath.endsWith("/")) {
      configPath += "/";
    }
    log.info("Config directory = '" + configPath + "'.");

    SAXBuilder builder = new SAXBuilder();
    // External entities are not resolved in the configuration file.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Element root = builder.build(configPath + "tcdrivermanager.xml").getRootElement();
    // Properties are built from the file's root element together with the JVM system properties.
    configProperties = TCPropertyHelper.parsePropertyElements(root, System.getProperties());

    // There is no default; without tc.drivers, start fails just below.
    driverPath = configProperties.getProperty("tc.drivers", null);

    if (driverPath == null) {
      TCDriverManagerException tdx = new TCDriverManagerException(ErrorCode.unexpectedKanahaException,
          "** driver directory must be specified in VM property '-Dkanaha.drivers='.");
      log.error(tdx.getLogString());
      throw tdx;
    }

    if (!driverPath.endsWith("/"))
      driverPath += "/";
    log.info("Driver directory = '" + driverPath + "'.");

    driverInfoTable = new DriverInfoTable();

    // The tree and this class share one table instance, which installDriver also sets on the tree
    // before each install.
    dependencyTree = new DependencyTree(driverInfoTable, configProperties);
  }

  public void stop() throws Exception {
    log.info("TCDrivermanager was stopped.");
  }

  public void service(ServiceManager serviceManager) throws ServiceException {
    // Looks the factory up by the dao DAOFactory class name; the returned object must be castable
    // to that type.
    daos = (DAOFactory) serviceManager.lookup(DAOFactory.class.getName());
  }

  /**
   * Clears first so entries from the last refresh are dropped, then adds database rows, then
   * driver files through addDriverFile.
   */
  private void updateDriverTable() throws TCDriverManagerException {
    driverInfoTable.clear();
    updateDriverListFromDCM();
    updateDriverListFromDirectory();
  }

  private void updateDriverListFromDCM() throws TCDriverManagerException {
    DatabaseHelper dbHelper = new DatabaseHelper(daos);
    // Opens a connection, reads all installed driver rows and closes it before any rows are added
    // to the table.
    Collection installTcDrivers = dbHelper.findInstalledTcDrivers();
    dbHelper.closeConnection();

    Iterator iter = installTcDrivers.iterator();
    while (iter.hasNext()) {
      TCDriver tcDriver = (TCDriver) iter.next();
      driverInfoTable.addDriverDCM(tcDriver.getName(), tcDriver.getVersion());
    }

  }

  private void updateDriverListFromDirectory() {

    String[] filenames = getDriverFileNames();
    if (filenames == null)
      return;

    for (int i = 0; i < filenames.length; i++) {
      // driverPath ends in '/', so this gives the full path of each file.
      String fileName = driverPath + filenames[i];
      try {
        DriverFile driverFile = new DriverFile(fileName, configProperties);
        driverInfoTable.addDriverFile(driverFile.getDriverAssembly().getDriverName(), driverFile.getDriverAssembly()
            .getVersion(), fileName);
      } catch (TCDriverManagerException e) {
        // Don't want to fail just because one driver file is bad. Continue and if the driver fails later, then it errors. Otherwise the
        // driver was never installed or in use anyway, so it doesn't matter.
        log.error(e.getLogString());
      }
    }
  }

  private String[] getDriverFileNames() {
    // Lists the .tcdriver files in the driver directory; null if it cannot be read.
    File dir = new File(driverPath);
    // Accepts only names ending in '.tcdriver', matched case-sensitively; names come back without
    // the directory.
    String[] filenames = dir.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.endsWith(".tcdriver"))
          return true;
        return false;
      }
    });
    return filenames;
  }
}
