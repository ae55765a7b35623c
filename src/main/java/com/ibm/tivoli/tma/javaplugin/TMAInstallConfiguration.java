/*
 * Reads endpoint-install settings from a ParameterStack, checks them, and then either writes a
 * Unix response file or builds a Windows command-option string. doIt hands the stack to execute,
 * which trims each value into a field and records every failed check in errorString, exitCode and
 * ec. Only when no check fails does execute call createWindowsCommandString or
 * createUnixResponseFile; the Unix path goes through buildFile, and both paths call
 * buildLCFOptions. Finally the file location, the generated text, the error text and the return
 * code are written back to the stack, and a DeploymentException is thrown if anything failed.
 */
package com.ibm.tivoli.tma.javaplugin;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Plugin driver for the deployment framework: doIt runs validation and output generation, and
 * undoIt does nothing.
 */
public class TMAInstallConfiguration extends CommandDriver {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"+
	                                           "5724-F75\n" +
	                                           "(C) Copyright IBM Corp.  2003\n" +
	                                           "All Rights Reserved\n" +
	                                     	   "US Government Users Restricted Rights -Use, duplication or \n" +
	                                     	   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	                                     
	public static final String COPYRIGHT  = IBM_COPYRIGHT;
	
	/**
	 * Messages appended to errorString, each followed by a newline, when a check in execute fails.
	 */
	private static String INSTALL_DIR_NOT_SPECIFIED = "The LCF Installation directory is not specified.";
	private static String PLATFORM_NOT_CORRECT = "The platform must be w32-ix86, solaris2, linux-ix86, aix4-r1 or hpux10.";
	private static String EPLABEL_NOT_SPECIFIED = "The endpoint label is not specified.";
	private static String GATEWAY_PORT_NOT_CORRECT = "The gateway port is not correct.";
	private static String ALT_GATEWAY_PORT_NOT_CORRECT = "The alternate gateway port is not correct.";
	private static String ENDPOINT_PORT_NOT_CORRECT = "The endpoint port is not correct.";
	private static String ALT_ENDPOINT_PORT_NOT_CORRECT = "The alternate enpoint port is not correct.";
	private static String HTTPDISABLE_NOT_CORRECT = "The value for HTTP Disable must be a 0, 1, 2 or 3.";
	private static String BROADCASTDISABLE_NOT_CORRECT = "The value for Broadcast Disabel must be a 0 or 1.";
	private static String LOGININTERVAL_NOT_CORRECT = "The Login Interval is not correct.";
	private static String HOSTNAME_NOT_CORRECT = "The Hostname is not correct.";
	
	/**
	 * Accepted platform values; execute uses equals, so only exact, case-sensitive matches pass.
	 */
	private static String WINDOWS = "w32-ix86";
	private static String SOLARIS = "solaris2";
	private static String LINUX = "linux-ix86";
	private static String AIX = "aix4-r1";
	private static String HP = "hpux10";
	
	/**
	 * Prefix shared by the temporary Unix response file and the Windows directory and tar names.
	 */
	private static String OUT_FILE_PREFIX = "tma_";
	private static String OUT_FILE_SUFFIX = ".rsp";
	private static String TAR_FILE_SUFFIX = ".tar";

    /**
     * Parameter values after prepareParam trims them; an empty string means not supplied, and
     * buildLCFOptions leaves that option out.
     */
    private String platform = "";
    private String responseFileName = "";
	private String responseFileDir = "";
    private String installDirectory = "";
    private String gateway = "";
    private String gatewayPort = "";
    private String gatewayAlt = "";
    private String gatewayAltPort = "";
    private String endpointLabel = "";
    private String endpointPort = "";
    private String endpointAltPort = "";
    /**
     * Defaults that execute keeps when the matching parameter is blank.
     */
    private String language = "en";
    private String localIPInterface = "";
    private String policyRegion = "";
    private String broadcastDisable = "";
    private String httpDisable = "";
    private String loginInterval = "";
    private String version = "LCF41004";
    private String hostname = "";
    

    /**
     * Keys used to read inputs from the ParameterStack and to write the file name and directory
     * back.
     */
    public static final String PLATFORM     = "Platform";
    public static final String RESPONSE_FILE_NAME = "Response File Name";
	public static final String RESPONSE_FILE_DIR  = "Response File Dir";
    public static final String INSTALL_DIRECTORY = "Install Directory";
    public static final String GATEWAY      = "Gateway";
    public static final String GATEWAY_PORT = "Gateway Port";
    public static final String GATEWAY_ALT = "Alternate Gateway"; 
    public static final String GATEWAY_ALT_PORT = "Alternate Gateway Port"; 
    public static final String ENDPOINT_LABEL = "Endpoint Label"; 
    public static final String ENDPOINT_PORT = "Endpoint Port"; 
    public static final String ENDPOINT_ALT_PORT = "Alternate Endpoint Port"; 
    public static final String LANGUAGE = "Language"; 
    public static final String LOCAL_IP_INTERFACE = "Local IP Interface"; 
    public static final String POLICY_REGION = "Policy Region";
    public static final String BROADCAST_DISABLE = "Broadcast Disable";
    public static final String HTTP_DISABLE = "HTTP Disable";
    public static final String LOGIN_INTERVAL = "Login Interval";
    public static final String VERSION = "Version";
    public static final String HOSTNAME = "Hostname";
    
    /**
     * Output keys that execute writes on both success and failure.
     */
    public static final String RETURN_CODE = "ReturnCode";
    public static final String RETURN_RESULT = "ReturnResult";
    public static final String RETURN_ERROR_STRING = "ReturnErrorString";
    /**
     * returnString holds the response file text (Unix) or the options string (Windows); exitCode
     * becomes -1 on any failure; ec keeps the error code of the last failing step.
     */
    private String returnString = "";
    private String errorString = "";
    private int exitCode = 0;
    private ErrorCode ec;
    
    /**
     * Holds the IOException from file creation so it can be passed as the cause of the
     * DeploymentException.
     */
    private Exception nestedException = null;
	
	/**
	 * Builds file for unix systems.
	 * 1st: gets temp file name
	 * 2nd: build file and write it to temp file.
	 */
    public boolean createUnixResponseFile() {
	    // The temp file goes in the default temporary directory; its name and parent directory are
	    // stored so execute can publish them, and an IOException turns into a false return plus an
	    // appended message.
	    boolean created = true;
	    File responseFile = null;
	    try {
		    responseFile = File.createTempFile(OUT_FILE_PREFIX,OUT_FILE_SUFFIX);
		    responseFileName = responseFile.getName();
		    responseFileDir = responseFile.getParent();
		    buildFile(responseFile);
	    } catch (IOException e) {
	    	created = false;
	    	errorString += e.toString() + "\n";
	    	nestedException = e;
	    }
	    return created;
    }
    
    /**
     * Builds the LCF options string from the non-empty parameters.
     * @return string
     */
    private String buildLCFOptions() {
    	// Each option starts with a space. For example, with gateway "gw1", port "9494", alternate
    	// "gw2" and no alternate port, and endpointPort "9495" on a non-Windows platform, the
    	// result is " -Dlcs.login_interfaces=gw1+9494:gw2 -Dlcfd_port=9495".
    	StringBuffer options = new StringBuffer();
    	if (endpointAltPort.length() > 0) {
    		options.append(" -D").append("lcfd_alternate_port=").append(endpointAltPort);
    	}
    	
    	// Gateway ports are written only when a gateway is set, and the alternate port only when
    	// an alternate gateway is set, so a port given alone is dropped.
    	if (gateway.length() > 0) {
    		options.append(" -D").append("lcs.login_interfaces=").append(gateway);
    		if (gatewayPort.length() > 0) {
    			options.append("+").append(gatewayPort);
    		}
    		if (gatewayAlt.length() > 0) {
    			options.append(":").append(gatewayAlt);
    	    	if (gatewayAltPort.length() > 0) {
    	    		options.append("+").append(gatewayAltPort);
    	    	}
    		}
    	}
    	
    	// Windows uses the short switches -P and -n, while other platforms get the same values as
    	// -D properties.
    	if (endpointPort.length() > 0) {
    		if (platform.equals(WINDOWS))
    		    options.append(" -P ").append(endpointPort);
    		else
    		    options.append(" -D").append("lcfd_port=").append(endpointPort);
    	}
    	
    	if (endpointLabel.length() > 0) {
    		if (platform.equals(WINDOWS))
    			options.append(" -n ").append(endpointLabel);
    		else
      		    options.append(" -D").append("lcs.machine_name=").append(endpointLabel);
    	}
    	
    	// The remaining options take the same form on every platform.
    	if (localIPInterface.length() > 0)
         options.append(" -D").append("local_ip_interface=").append(localIPInterface);
    	
    	if (broadcastDisable.length() > 0)
    		options.append(" -D").append("bcast_disable=").append(broadcastDisable);
    	
    	if (httpDisable.length() > 0) 
    		options.append(" -D").append("http_disable=").append(httpDisable);
    	
    	if (loginInterval.length() > 0)
    		options.append(" -D").append("login_interval=").append(loginInterval);
    	
    	return options.toString();
    }
    
	private void buildFile(File responseFile) throws IOException{
	
		// Shell-style KEY=value lines; LCFOPTS is quoted so its space-separated options stay one
		// value, and its leading space stays inside the quotes. LC_ALL refers back to the LANG
		// line above it.
		String contents =
			new StringBuffer()
				.append("INTERP=").append(platform).append("\n")
				.append("LCFROOT=").append(installDirectory).append("\n")
				.append("NOAS=\n")
				.append("ASYNCH=\n")
				.append("DEBUG=\n")
				.append("LCFOPTS=").append("\"").append(buildLCFOptions()).append("\"\n")
				.append("NOTAR=\n")
				.append("MULTIINSTALL=1\n")
				.append("BULK_COUNT=\n")
				.append("BULK_PORT=\n")
				.append("HOSTNAME=").append(hostname).append("\n" )
				.append("VERBOSE=1\n")
				.append("PRESERVE=\n")
				.append("LANG=").append(language).append("\n")
				.append("LC_ALL=$LANG\n")
				.append("LCFDVRMP=").append(version).append("\n")
				.toString();
							
		FileWriter fw = null;	
        
        // returnString is set only after the write succeeds; if the write throws, it keeps its
        // earlier value and the exception reaches createUnixResponseFile.
        fw = new FileWriter(responseFile);
        fw.write(contents);     
        returnString = contents;
        fw.close();
		
	}
	
	/**
	 * No file is written on Windows; only names are made. A random value of 12345 gives directory
	 * "tma_12345" and file "tma_12345.tar".
	 */
	private void createWindowsCommandString() {
	    //create a random int, take its absolute value, and convert it to a string
	     Random rand = new Random();	
		
		 int randomNum = rand.nextInt();
		 randomNum = Math.abs(randomNum);
		 String str = new String(""+randomNum);
		 responseFileDir = OUT_FILE_PREFIX+str;
		 responseFileName = OUT_FILE_PREFIX + str +TAR_FILE_SUFFIX;
		 
		 // trim removes the leading space that buildLCFOptions puts before the first option.
		 returnString = buildLCFOptions().trim();
	}
	
	
	/**
	 * Turns null into an empty string, so the later length checks never see null.
	 */
	String prepareParam(String param) {
		if (param == null) return "";
		return param.trim();
	}
	
	/**
	 * Convert String to int
	 * Throw NumberFormatException
	 */
	private int getNumber(String value) throws NumberFormatException {
	    // Parses a decimal int; empty, non-numeric or out-of-int-range text throws
	    // NumberFormatException.
	    Integer number= new Integer(value);
	    return number.intValue();
	}
	
	/**
	 * Both bounds are inclusive, and a parse failure counts as invalid: "70000" against 0..65235
	 * is false, and "abc" is false.
	 */
	private boolean isValidNumber(String value, int min, int max) {
		boolean isValid = true;
		try {
    	    int number = getNumber(value);
	        if (number  >= min && number <= max )
	    	     isValid = true;
	        else
	    	     isValid = false;    
		}catch (NumberFormatException nfe) {
		     isValid = false;
		}
    	return isValid;    
	}
	
	/**
	 * Verify all parameters. If all parameters are valid then
	 * create response file.
	 * @throws DeploymentException
	 */
    private void execute(ParameterStack runtimeParameters) throws DeploymentException{
		
		// Every check runs even after an earlier one fails, so all messages are collected into one
		// errorString.
		platform = runtimeParameters.getVariableNewValue(PLATFORM);
		// A missing platform becomes "" after prepareParam, which the membership check below also
		// rejects.
		if (platform == null) {
			exitCode = -1;
			errorString += PLATFORM_NOT_CORRECT + "\n";
			ec = ErrorCode.notEnoughData;
		}
		platform = prepareParam(platform);
		if (!( platform.equals(WINDOWS)  ||
		       platform.equals(SOLARIS)  ||
		       platform.equals(LINUX)    ||
		       platform.equals(AIX)      ||
		       platform.equals(HP)
		     )) {
			exitCode = -1;
			errorString += PLATFORM_NOT_CORRECT + "\n";
			ec = ErrorCode.notEnoughData;	
		}
		
		installDirectory = runtimeParameters.getVariableNewValue(INSTALL_DIRECTORY);
		// Only a missing (null) value is rejected here; a blank value passes and becomes an empty
		// string.
		if (installDirectory == null) {
			exitCode = -1;
			errorString += INSTALL_DIR_NOT_SPECIFIED + "\n";
			ec = ErrorCode.notEnoughData;
		}
		
		installDirectory = prepareParam(installDirectory);
		endpointLabel = runtimeParameters.getVariableNewValue(ENDPOINT_LABEL);
		if (endpointLabel == null) {
			exitCode = -1;
			errorString += EPLABEL_NOT_SPECIFIED + "\n";
			ec = ErrorCode.notEnoughData;
		}
		endpointLabel = prepareParam(endpointLabel);
		
		gateway =  prepareParam(runtimeParameters.getVariableNewValue(GATEWAY));
		gatewayPort = prepareParam(runtimeParameters.getVariableNewValue(GATEWAY_PORT));
		// Optional ports are checked only when given; they must be whole numbers from 0 to 65235.
		if (gatewayPort.length() > 0) {
		   if (!isValidNumber(gatewayPort,0,65235)) { 
			  exitCode = -1;
			  errorString += GATEWAY_PORT_NOT_CORRECT + "\n";
			  ec = ErrorCode.notEnoughData;
		   }
		}
		gatewayAlt = prepareParam(runtimeParameters.getVariableNewValue(GATEWAY_ALT)); 
		gatewayAltPort = prepareParam(runtimeParameters.getVariableNewValue(GATEWAY_ALT_PORT)); 
		if (gatewayAltPort.length() > 0) {
			   if (!isValidNumber(gatewayAltPort,0,65235)) { 
				  exitCode = -1;
				  errorString += ALT_GATEWAY_PORT_NOT_CORRECT + "\n";
				  ec = ErrorCode.notEnoughData;
			   }
		}
		endpointPort = prepareParam(runtimeParameters.getVariableNewValue(ENDPOINT_PORT));
		if (endpointPort.length() > 0) {
			   if (!isValidNumber(endpointPort,0,65235)) { 
				  exitCode = -1;
				  errorString += ENDPOINT_PORT_NOT_CORRECT + "\n";
				  ec = ErrorCode.notEnoughData;
			   }
		}
		endpointAltPort = prepareParam(runtimeParameters.getVariableNewValue(ENDPOINT_ALT_PORT));
		if (endpointAltPort.length() > 0) {
			   if (!isValidNumber(endpointAltPort,0,65235)) { 
				  exitCode = -1;
				  errorString += ALT_ENDPOINT_PORT_NOT_CORRECT + "\n";
				  ec = ErrorCode.notEnoughData;
			   }
		}
		// A blank language keeps the default "en".
		String languageParam = prepareParam(runtimeParameters.getVariableNewValue(LANGUAGE));
		if (languageParam.length() > 0) language = languageParam;
		localIPInterface = prepareParam(runtimeParameters.getVariableNewValue(LOCAL_IP_INTERFACE));
		policyRegion = prepareParam(runtimeParameters.getVariableNewValue(POLICY_REGION));
		broadcastDisable = prepareParam(runtimeParameters.getVariableNewValue(BROADCAST_DISABLE));
		// Broadcast disable must be 0 or 1, and HTTP disable below must be 0 to 3.
		if (broadcastDisable.length() > 0) {
			   if (!isValidNumber(broadcastDisable,0,1)) { 
				  exitCode = -1;
				  errorString += BROADCASTDISABLE_NOT_CORRECT + "\n";
				  ec = ErrorCode.notEnoughData;
			   }
		}
		httpDisable = prepareParam(runtimeParameters.getVariableNewValue(HTTP_DISABLE));
		if (httpDisable.length() > 0) {
			   if (!isValidNumber(httpDisable,0,3)) { 
				  exitCode = -1;
				  errorString += HTTPDISABLE_NOT_CORRECT + "\n";
				  ec = ErrorCode.notEnoughData;
			   }
		}
		loginInterval = prepareParam(runtimeParameters.getVariableNewValue(LOGIN_INTERVAL));
		if (loginInterval.length() > 0) {
			   // The login interval must be at least 1; any positive int is accepted.
			   if (!isValidNumber(loginInterval,1,Integer.MAX_VALUE)) { 
				  exitCode = -1;
				  errorString += LOGININTERVAL_NOT_CORRECT + "\n";
				  ec = ErrorCode.notEnoughData;
			   }
		}
		
		String versionParam = prepareParam(runtimeParameters.getVariableNewValue(VERSION));
		if (versionParam.length() > 0) version = versionParam;
		
		// A hostname is required only for non-Windows platforms, because only the Unix response
		// file writes HOSTNAME.
		hostname = runtimeParameters.getVariableNewValue(HOSTNAME);
		if (!platform.equals(WINDOWS) && hostname == null) {
			exitCode = -1;
			errorString += HOSTNAME_NOT_CORRECT + "\n";
			ec = ErrorCode.notEnoughData;
		}
		hostname = prepareParam(hostname);
		
		
		// Output is produced only when every check passed; a Unix file failure sets exitCode to -1
		// with cannotCreateFile.
		if (exitCode == 0) {
			if (platform.equalsIgnoreCase(WINDOWS))
			   createWindowsCommandString();
			else {
		      if (!createUnixResponseFile()) {
	    	      exitCode = -1;
                  ec = ErrorCode.cannotCreateFile;		      	
		      }
			}
		}
		
		// Outputs are written before any exception, so the caller can read the error text and
		// return code on failure. After a validation failure the file name and directory keep
		// their earlier values, which start out empty.
		runtimeParameters.setVariableNewValue(RESPONSE_FILE_DIR,responseFileDir);
		runtimeParameters.setVariableNewValue(RESPONSE_FILE_NAME,responseFileName);
		
		runtimeParameters.setVariableNewValue(RETURN_RESULT,returnString);
		runtimeParameters.setVariableNewValue(RETURN_ERROR_STRING,errorString);
		runtimeParameters.setVariableNewValue(RETURN_CODE,""+exitCode);
		
		// Throws with all collected messages, and adds the IOException as the cause when file
		// creation failed.
		if (exitCode != 0) {
			if (nestedException != null)
	            throw new DeploymentException(ec, errorString, nestedException);
			else
                throw new DeploymentException(ec, errorString);
		}
    }

	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
	    	// All work is delegated to execute.
	    	execute(runtimeParameters);	
	}
	
	/* (non-Javadoc)
	 * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
	 */
	public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
	}
}
