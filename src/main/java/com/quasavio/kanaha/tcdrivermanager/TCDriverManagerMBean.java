package com.quasavio.kanaha.tcdrivermanager;

/**
 * List all available drivers and their statuses.
 */
public interface TCDriverManagerMBean {
    
    /**
     * Notice text only; nothing in this interface reads it. As an interface field it is implicitly
     * public, static and final, and a compile-time constant is inlined into every class that uses
     * it, so those classes must be recompiled after a change.
     */
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" + 
        "Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";

    
    /**
     * Name of the SOAP service for this interface. The status strings that follow are the values
     * documented for getDriverStatus. They are compile-time constants, so they are inlined into
     * callers. Changing a value means rebuilding the callers, and any client that compares against
     * the old text stops matching.
     */
    public static final String SOAP_SERVICE = "tc-driver-manager";

    
    /* return codes */
    
    /** The driver is installed. */
    public static final String INSTALLED                  = "installed";
    /** The driver is installed permanently. */
    public static final String INSTALLED_PERMANENT        = "installed-permanent";
    /** The driver is not installed. */
    public static final String NOT_INSTALLED              = "not-installed";
    /** An installation or uninstallation of the driver is in progress. */
    public static final String INSTALLATION_IN_PROGRESS   = "installation-in-progress";
    /** The driver failed to install or uninstall. */
    public static final String FAILED_TO_INSTALLED        = "failed-to-install";
    
    /**
     * Enumerate all available drivers.
     * @return  array of driver IDs
     */
    public String[] listAll() throws TCDriverManagerException;
    
    /** Enumerate all available device models. */
    public String listDeviceModels() throws TCDriverManagerException;
    
    /** Enumerate all available device models that have been installed. */
    public String listInstalledDeviceModels() throws TCDriverManagerException;
    
    /** Same as {@link #listAll()} but returns the ids as a single string. */
    public String listAllStr() throws TCDriverManagerException;
    
    /** Gets the description of the given driver.
     *  @param id  the id of the driver.
     *  @return a short description of the driver
     *  @throws TCDriverManagerException if an internal error occurs. */
    public String getDescription(String id) throws TCDriverManagerException;
    
    /** Gets the documentation of the given driver.
     *  @param id  the id of the driver.
     *  @return the documentation of the driver.
     *  @throws TCDriverManagerException if the documentation of the driver is not available
     *                             or if an internal error occurs. */
     public String getDocumentation(String id) throws TCDriverManagerException;
     
     /**
      * Gets the status of the driver.
      * @param id  the id of the driver.
      * @return the status
      * @throws TCDriverManagerException  if the status could not be retrieved.
      */
     public String getDriverStatus(String id) throws TCDriverManagerException;
     
     /**
      * Installs the driver with the requested id.
      * @param driverId  id of the driver to install
      * @throws TCDriverManagerException  if the driver could not be installed 
      * or if an internal error occurs.  
      */
     public void installDriver(String driverId) throws TCDriverManagerException;
     
     /**
      * Force installs the driver with the requested id.
      * @param driverId  id of the driver to install
      * @throws TCDriverManagerException  if the driver could not be installed 
      * or if an internal error occurs.  
      */
     public void forceInstallDriver(String driverId) throws TCDriverManagerException;
     
      /**
       * Installs the driver without installing its items.
       * @throws TCDriverManagerException  if the driver could not be installed or if an internal error occurs.  
       */
     public void installNoItems(String driverId) throws TCDriverManagerException;

     /**
      * Uninstalls the driver.
      * @throws TCDriverManagerException  if the driver could not be uninstalled or if an internal error occurs.  
      */
     public void uninstallDriver(String driverId) throws TCDriverManagerException;
}
