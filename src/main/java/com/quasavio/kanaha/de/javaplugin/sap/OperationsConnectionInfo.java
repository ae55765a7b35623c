package com.quasavio.kanaha.de.javaplugin.sap;

import com.quasavio.kanaha.datacentermodel.DeviceOperationType;

/**
 * This class contains all of the SAP information for file transfer and execute
 * command SAPs.
 *  
 */
public class OperationsConnectionInfo {

 // SAP information for copying files
 private SapConnectionInfo copySapInfo = null;
 // SAP information for executing commands
 private SapConnectionInfo executeSapInfo = null;

 public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

 /**
  * Constructor.
  */
 OperationsConnectionInfo() {

  // Both infos are created here. init and isInformationValid dereference them without checks, so
  // the setters must not be given null.
  copySapInfo = new SapConnectionInfo();
  executeSapInfo = new SapConnectionInfo();
 }

 /**
  * Clears the copy and execute SAP information.
  */
 public void init() {
  // Clears both halves so that a partial match from an earlier attempt cannot make a later check
  // succeed.
  copySapInfo.setInformation(null, null, null);
  executeSapInfo.setInformation(null, null, null);
 }

 /**
  * Are all of the credential and protocol SAP key information associated with
  * these credentials valid for the operation?
  * @param operationType Device operation type.
  * @return True if the SAP information needed for the given operation is valid.
  */
 public boolean isInformationValid(DeviceOperationType operationType) {

  // File transfer needs both a copy SAP and an execute SAP; either alone is not enough.
  if (operationType == DeviceOperationType.FILE_TRANSFER)
   return copySapInfo.isInformationValid()
    && executeSapInfo.isInformationValid();

  // execute_command operationType
  else if (operationType == DeviceOperationType.EXECUTE_COMMAND)
   return executeSapInfo.isInformationValid();

  // Any other operation type is never valid, so searches for it never stop early.
  return false;
 }

 /**
  * @return copySapInfo
  */
 public SapConnectionInfo getCopySapInfo() {
  return copySapInfo;
 }

 /**
  * @return executeSapInfo
  */
 public SapConnectionInfo getExecuteSapInfo() {
  return executeSapInfo;
 }

 /**
  * Sets the copy SAP information.
  * @param info Connection information.
  */
 public void setCopySapInfo(SapConnectionInfo info) {
  // Replaces the held object. References obtained earlier from getCopySapInfo still point to the
  // old one.
  copySapInfo = info;
 }

 /**
  * Sets the execute SAP information.
  * @param info Connection information.
  */
 public void setExecuteSapInfo(SapConnectionInfo info) {
  executeSapInfo = info;
 }

}
