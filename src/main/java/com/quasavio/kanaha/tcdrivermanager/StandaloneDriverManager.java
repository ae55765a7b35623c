/*
 * Runs one driver-manager command from the command line and prints its result. main sets up the
 * naming context and gives a TCDriverManagerImpl the inner service manager, which supplies its DAO
 * factory. It then starts the manager and matches the first argument, ignoring case, against the
 * manager's commands. The second argument is passed as the driver name where a command needs one.
 * Results go to standard output, and errors go to standard error as log strings.
 */
package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.datacentermodel.oracle.DAOFactory;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.phoenix.jndi.JndiContextContributor;

import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;

/**
 * Command-line interface for TCDriverManager
 */
public class StandaloneDriverManager {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
      + "5724-F75\n"
      + "(C) Copyright Sample Vendor  2003\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * Minimal service manager covering what the driver manager asks for in service(). lookup answers
   * only the dao DAOFactory class name, building a new oracle DAOFactory on each call, and returns
   * null for any other name.
   */
  public class MyServiceManager implements ServiceManager {

    /**
     * Answers true only for the exact oracle DAOFactory class name and false for every other name;
     * a null name throws NullPointerException.
     */
    public boolean hasService(String serviceName) {
      if (serviceName.equals("com.quasavio.kanaha.datacentermodel.oracle.DAOFactory"))
        return true;
      return false;
    }

    public Object lookup(String serviceName) throws ServiceException {
      if (serviceName.equals("com.quasavio.kanaha.datacentermodel.dao.DAOFactory")) {
        return new DAOFactory();
      }
      return null;
    }

    /**
     * Does nothing, since the factories handed out by lookup are not tracked.
     */
    public void release(Object service) {
    }

  }

  public static final String CR = System.getProperty("line.separator");
  /**
   * Help text printed when arguments are missing; it is also the output when the command name is
   * not recognised. Lines are joined with the platform line separator.
   */
  public static final String usage = CR
      + "Available TCDriverManager commands are:"
      + CR
      + CR
      + "   forceInstallDriver <driverName>"
      + CR
      + "   getDescription <driverName>"
      + CR
      + "   getDocumentation <driverName>"
      + CR
      + "   getDriverStatus <driverName>"
      + CR
      + "   installDriver <driverName>"
      + CR
      + "   installNoItems <driverName>"
      + CR
      + "   listAllStr"
      + CR
      + "   listDeviceModels"
      + CR
      + "   listInstalledDeviceModels"
      + CR
      + "   uninstallDriver <driverName>"
      + CR + CR;

  /**
   * Command line interface. Format:
   * 
   * java com.quasavio.kanaha.tcdrivermanager.StandaloneDriverManager <command> [<arg> ...] command - see the TCDriverManagerMBean
   * interface arg - any arguments for the command
   * 
   * @param args
   * @throws ConfigurationException
   */
  public static void main(String[] args) throws ConfigurationException {

    JndiContextContributor.nonPhoenixSetup();

    TCDriverManagerImpl driverManager = new TCDriverManagerImpl();

    StandaloneDriverManager cli = new StandaloneDriverManager();

    try {
      // service must come before start and before any command. service supplies the DAO factory
      // used by every database call, and start reads the config and driver directories and creates
      // the driver table the commands rely on.
      driverManager.service(cli.new MyServiceManager());
      driverManager.start();

      // Stays as the usage text if no branch matches, so an unknown command prints help and main
      // returns normally.
      String returnString = usage;
      try {
        // With no arguments, or a driver command given no driver name (args[1]), this throws
        // ArrayIndexOutOfBoundsException, which is caught below.
        String methodName = args[0];

        // The three install commands print the same message; they reach one private install method
        // with different force and install-items flags.
        if (methodName.equalsIgnoreCase("forceInstallDriver")) {
          driverManager.forceInstallDriver(args[1]);
          returnString = "Installation successful. (Driver name:" + args[1] + ")";
        } else if (methodName.equalsIgnoreCase("getDescription")) {
          returnString = driverManager.getDescription(args[1]);
        } else if (methodName.equalsIgnoreCase("getDocumentation")) {
          returnString = driverManager.getDocumentation(args[1]);
        } else if (methodName.equalsIgnoreCase("getDriverStatus")) {
          returnString = driverManager.getDriverStatus(args[1]);
        } else if (methodName.equalsIgnoreCase("installDriver")) {
          driverManager.installDriver(args[1]);
          returnString = "Installation successful. (Driver name:" + args[1] + ")";
        } else if (methodName.equalsIgnoreCase("installNoItems")) {
          driverManager.installNoItems(args[1]);
          returnString = "Installation successful. (Driver name:" + args[1] + ")";
        } else if (methodName.equalsIgnoreCase("listAllStr")) {
          returnString = driverManager.listAllStr();
        } else if (methodName.equalsIgnoreCase("listDeviceModels")) {
          returnString = driverManager.listDeviceModels();
        } else if (methodName.equalsIgnoreCase("listInstalledDeviceModels")) {
          returnString = driverManager.listInstalledDeviceModels();
        } else if (methodName.equalsIgnoreCase("uninstallDriver")) {
          driverManager.uninstallDriver(args[1]);
          returnString = "Un-installation successful. (Driver name:" + args[1] + ")";
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        // Such an exception thrown from inside a manager method lands here too and also prints
        // usage. This is the only path that exits with status -1; manager errors are printed, but
        // main still returns normally.
        System.out.print(usage);
        System.exit(-1);
      }
      System.out.print(CR + returnString + CR);
    } catch (KanahaApplicationException e) {
      System.err.println(e.getLogString());
    } catch (KanahaSystemException e) {
      System.err.println(e.getLogString());
    } catch (Throwable e) {
      // Any other failure, runtime errors included, is wrapped with the unexpected-exception code
      // so it prints in the same log format.
      KanahaSystemException kEx = new KanahaSystemException(ErrorCode.unexpectedKanahaException, e.getMessage(), e);
      System.err.println(kEx.getLogString());
    }
  }

}
