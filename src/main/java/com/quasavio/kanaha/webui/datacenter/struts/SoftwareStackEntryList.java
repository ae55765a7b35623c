package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;

/**
 *
 * Maintains the list of the software stack entries for a particular stack 
 */
public interface SoftwareStackEntryList
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - "
          + "Property of IBM\n5724-F75\n"
          + "(C) Copyright IBM Corp.  2003\n"
          + "All Rights Reserved\n"
          + "US Government Users Restricted Rights -"
          + "Use, duplication or \n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * This method returns the position following the last entry in the stack.
   * 
   * @return the position after the last entry in the stack. 
   */
  public int getLastPosition();
  
  /**
   * This method returns the next index position that has to be used for a
   * given stack position in the stack
   * @param position The present position in the stack
   * @return The next index position in the stack
   * @throws DataCenterException
   */
  public int getNextPosition(int position) throws DataCenterException;
  
  /**
   * This method interchanges the position of the two entries.
   * @param position
   * @param nextPosition
   * @throws DataCenterException
   */
  public SoftwareStackEntry swapPositions(int position, int nextPosition)
      throws DataCenterException;
}
