/*
 * Application exception raised by the driver manager for failures such as refused installs or
 * uninstalls and unreadable documentation, each carrying an ErrorCode plus optional message
 * parameters. Constructors that take both message parameters and a cause pass the parameters to
 * the superclass, then attach the cause with setNestedException.
 */
package com.quasavio.kanaha.tcdrivermanager;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaException;

public class TCDriverManagerException extends KanahaApplicationException {

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
      + "5724-F75\n"
      + "(C) Copyright Sample Vendor  2003\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  public TCDriverManagerException(ErrorCode errorCode) {
    super(errorCode);
  }

  public TCDriverManagerException(ErrorCode errorCode, String messageParam) {
    super(errorCode, messageParam);
  }

  public TCDriverManagerException(ErrorCode errorCode, String messageParam, Throwable nestedException) {
    super(errorCode, messageParam);
    this.setNestedException(nestedException);
  }

  public TCDriverManagerException(ErrorCode errorCode, String[] messageParams) {
    super(errorCode, messageParams);
  }

  public TCDriverManagerException(ErrorCode errorCode, String[] messageParams, Throwable nestedException) {
    super(errorCode, messageParams);
    this.setNestedException(nestedException);
  }

  public TCDriverManagerException(ErrorCode errorCode, Throwable nestedException) {
    super(errorCode, nestedException);
  }

  /**
   * Wraps another Kanaha exception and reuses its error code. Its message replaces the one the
   * superclass built, so the shown text is the original's, and the original stays reachable as the
   * nested exception.
   */
  public TCDriverManagerException(KanahaException nestedException) {
    super(nestedException.getErrorCode());
    this.setNestedException(nestedException);

    this.setMessage(nestedException.getMessage());
  }

}
