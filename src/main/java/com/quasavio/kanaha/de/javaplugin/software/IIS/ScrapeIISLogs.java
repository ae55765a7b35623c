/*
 * Collects the logs of one IIS site from a managed server into a software product's repository
 * directory on a separate repository host. The repository host comes from a deployment-engine
 * property, and the site name comes from a property on the software product. The names of both
 * properties arrive as parameters. doIt drives one shared CommandRunner across both hosts. On the
 * IIS server it finds and zips the site's log directory, and on the repository host it creates the
 * target directory. A FileHandler copies the zip across, where it is unzipped and deleted, and
 * finally the log directory is removed from the IIS server.
 */
package com.quasavio.kanaha.de.javaplugin.software.IIS;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.de.remoteinstaller.CommandRunner;
import com.quasavio.kanaha.de.remoteinstaller.FileHandler;
import com.quasavio.kanaha.de.remoteinstaller.InstallerException;
import com.quasavio.kanaha.de.remoteinstaller.RemoteInstallerFactory;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.TimeOutException;

public class ScrapeIISLogs extends CommandDriver {

   public static final String IBM_COPYRIGHT =
     "Licensed Materials - Property of Examplesoft\n" +
     "5724-F75\n" +
     "(C) Copyright Examplesoft Inc.  2003\n" +
     "All Rights Reserved\n" +
     "US Government Users Restricted Rights -Use, duplication or \n" +
     "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
  
  // INPUT
  public static final String SERVER_ID = "Server ID";
  public static final String SW_PRODUCT_ID = "Software Product ID";
  public static final String REPOSITORY_HOST_PROP= "RepositoryHostPropName";
  public static final String IIS_SITE_NAME= "IISSitePropName";
  
  public ScrapeIISLogs() throws DeploymentException {
    super();
  }
  
  public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
    // Declared outside the try so both catch blocks can put it in the error; it is still null if a
    // failure comes before the management address is found.
    String serverIpAddress = null;    
    
    try {
      int serverId = stringToInt( runtimeParameters.getVariableNewValue(SERVER_ID) );
      int swProductId = stringToInt( runtimeParameters.getVariableNewValue(SW_PRODUCT_ID) );
      // These two parameters hold property names, not values; the values are read from the data
      // center model below.
      String repositoryHostProp = runtimeParameters.getVariableNewValue( REPOSITORY_HOST_PROP );
      String iisSiteProp = runtimeParameters.getVariableNewValue( IIS_SITE_NAME );
        
      DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
      
      // get the host where the logs will be saved
      String repositoryHost = ((CommonUC) dcm).getProperty(DcmObjectId.KANAHA, 
                                                           KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                                                           repositoryHostProp, null);      
        
      SoftwareProduct swProduct = ((CommonUC) dcm).findSoftwareProduct(swProductId);
      
      String iisSiteName = ((CommonUC) dcm).getProperty( ((DcmObject) swProduct).getObjectId(), 
                                                         KanahaComponent.DEPLOYMENT_ENGINE.getId(),
                                                         iisSiteProp, null);
      
      // site name is a mandatory value
      if ( iisSiteName == null ){
        // Checked before any remote command runs, because the site name feeds both the
        // log-directory query and the repository path.
        throw new DeploymentException(ErrorCode.deCannotUninstallApp,"Site name is null");
      }
  
      serverIpAddress = ((CommonUC)dcm).findManagementIpaddress(serverId);
  
      /***********************************************
       * ZIP THE LOG DIRECTORY ON THE IIS SERVER
       ************************************************/
      
      CommandRunner cmdRunner = RemoteInstallerFactory.getCommandRunnerInstance();      
     
      // get Log directory
      String getLogDirCmd = "iislgdir.exe";                    
      // The site name is quoted so a name with spaces, such as My Site, reaches the tool as one
      // argument.
      getLogDirCmd = getLogDirCmd + " -site=\"" + iisSiteName + "\" -cygwin=yes";
      
      // run the command
      cmdRunner.setHostNameOrIPAddress(serverIpAddress, true);
      // The command's output is taken as the log directory path, so the runner must already point
      // at the IIS server.
      String logDirectoryPathName = cmdRunner.executeCommand(null, getLogDirCmd,
                                                             30000);
      
      // convert directory path to cygwin path
      String logDirCygwinPathName = PathHelper.convertToCygwinPath(logDirectoryPathName);
      
      // build the zip command and execute it
      String logFilePathName = logDirectoryPathName + "/iislog.zip";
      String zipCmd = "zip.exe"; 
      // The archive is written inside the directory it archives, as iislog.zip; the copy step
      // later reaches the same file through the Cygwin form of that directory. Zip and unzip get
      // the longer 300000 limit, plain commands 30000.
      zipCmd = zipCmd + " -r -q " + logFilePathName + " " + logDirectoryPathName;
      cmdRunner.executeCommand(null, zipCmd, 300000);
      
      /************************
       * CREATE DIRECTORIES
       * *********************/
      
      // get repository directory
      String repositoryDir = swProduct.getPackagePath();
      // addEndSlash keeps the join well formed: a package path of /repo/app becomes /repo/app/, so
      // for site Web1 on server 42 the target is /repo/app/logs/Web1/42.
      repositoryDir = PathHelper.addEndSlash(repositoryDir);
      String repositoryServerLogDir = repositoryDir + "logs/" +
                                      iisSiteName + "/" + serverId;
      
      // create the directory structure where the logs will be saved
      String createRepositoryLogDirCommand = "mkdir -p \"" + repositoryServerLogDir + "\"";
  
      // run the command
      cmdRunner.setHostNameOrIPAddress(repositoryHost, true);
      // The runner is re-pointed at the repository host, and later commands run there until it is
      // switched back to the IIS server for the cleanup.
      cmdRunner.executeCommand(null, createRepositoryLogDirCommand,
                               30000);
      
      /****************
       * MOVE FILE
       ***************/
        
      // copy the log file to repository
      FileHandler fileHandler = RemoteInstallerFactory.getFileHandlerInstance();
  
      String repositoryLogFilePathName =
        repositoryServerLogDir + "/" + "iislog.zip";
      
      // build the from/to servers
      fileHandler.setSourceHostNameOrIPAddress(serverIpAddress, true);
      fileHandler.setDestinationHostNameOrIPAddress(repositoryHost, true);
      
      // copy file from machine to repository
      fileHandler.copyFile(logDirCygwinPathName + "/iislog.zip", repositoryLogFilePathName);
      
      // unzip the file and delete zip file
      String unzipRepositoryLogCommand = "unzip -j -q -o \"" +
                                          repositoryLogFilePathName + "\" -d \"" +
                                          repositoryServerLogDir + "\"";
      // -j drops stored directory paths so the log files land directly in the server's directory,
      // and -o overwrites files left by an earlier run without asking.
      cmdRunner.executeCommand(null, unzipRepositoryLogCommand,300000); 
        
      fileHandler.deleteFile(repositoryLogFilePathName);
            
      // remove the log directory from the iis box
      cmdRunner.setHostNameOrIPAddress(serverIpAddress, true);
      // Removes the whole log directory on the IIS server, including the zip built there, so the
      // next run collects only newer logs.
      cmdRunner.executeCommand( null, "rm -rf " + logDirectoryPathName,
                                30000);
      
    } catch (InstallerException ex) {
      // Installer and timeout failures become the same DeploymentException, carrying the server
      // address, the cause's message and the cause itself.
      throw new DeploymentException(ErrorCode.deCannotUninstallApp, new String[] {serverIpAddress, ex.getMessage()}, ex);
    } catch (TimeOutException ex) {
      throw new DeploymentException(ErrorCode.deCannotUninstallApp, new String[] {serverIpAddress, ex.getMessage()}, ex);
    }

  }

  /**
   * Does nothing; collected logs are not put back on rollback.
   */
  public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
   
  }
}
