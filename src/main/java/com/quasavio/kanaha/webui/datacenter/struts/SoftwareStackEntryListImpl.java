/*
 * Hands out integer positions for the entries of one software stack so that a new entry can be
 * slotted between two others without moving them. The constructor copies each stored entry's
 * position into llist in collection order, and index i of llist is assumed to match element i of
 * storedList.toArray(). getNextPosition picks the midpoint of a gap through getPosition. When a
 * gap has no room left, reOrder renumbers and persists every entry and the lookup is tried again.
 * swapPositions and reOrder write changed entries back through update.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.SoftwareStackEntry;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class SoftwareStackEntryListImpl implements SoftwareStackEntryList
{
  public static final String IBM_COPYRIGHT = "Licensed Materials - "
          + "Property of IBM\n5724-F75\n"
          + "(C) Copyright IBM Corp.  2003\n"
          + "All Rights Reserved\n"
          + "US Government Users Restricted Rights -"
          + "Use, duplication or \n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Positions of the stored entries, as Integer objects, in the same order as storedList.
   */
  private LinkedList llist = new LinkedList();

  /**
   * Spacing between positions. It is also the step used past the last entry, so positions 10, 20
   * and 30 give 40.
   */
  private int incr = 10;

  private Collection storedList;

  /**
   * A null collection leaves llist empty. The reference is kept, not copied, so reOrder and
   * swapPositions change those same entry objects.
   */
  public SoftwareStackEntryListImpl(Collection storedList)
  {
      if (storedList != null)
      {
          for (Iterator iter = storedList.iterator(); iter
              .hasNext();)
          {
              SoftwareStackEntry entry = (SoftwareStackEntry) iter.next();
              llist.add(new Integer(entry.getPosition()));
          }
      }
      this.storedList = storedList;

  }

  /**
   * @see com.quasavio.kanaha.webui.datacenter.struts.SoftwareStackEntryList#getLastPosition()
   */
  public int getLastPosition()
  {
      // Uses the last element in collection order, not the largest value. An empty stack gives 10.
      if (llist.size() == 0)
      {
          return incr;
      } else
      {
          int last = llist.size() - 1;
          Integer lastPos = (Integer) llist.get(last);
          return lastPos.intValue() + incr;
      }
  }

  /**
   * @see com.quasavio.kanaha.webui.datacenter.struts.SoftwareStackEntryList#getNextPosition(int)
   */
  public int getNextPosition(int position) throws DataCenterException
  {
      // Example with stored positions 10, 20, 30. Asking for 15 returns 15, because that slot is
      // free. Asking for 20 returns 25, the midpoint to the next entry. Asking for 5 returns 5,
      // the midpoint of 0 and 10. Asking for 30 or 35 returns 40.
      int indexOf = llist.indexOf(new Integer(position));
      if (llist.size() == 0)
      {
          return position;
      }
      if (((Integer) llist.get(0)).intValue() > position)
      {
          return this.getFirstIndexPosition();
      }
      // Any position beyond the last entry is treated as if the last entry were asked for, so the
      // result is last + incr.
      if (((Integer) llist.get(llist.size() - 1)).intValue() < position)
      {
          indexOf = llist.size() - 1;
      }
      // A free, non-negative position is returned as it is. A negative position that was not
      // handled above fails with uiPositionTaken.
      if (indexOf < 0 && position >= 0)
      {
          return position;
      } else if (position < 0)
      {
          throw new DataCenterException(ErrorCode.uiPositionTaken);
      } else
      {
          return this.getNextIndexPosition(indexOf);
      }
  }

  /**
   * @see com.quasavio.kanaha.webui.datacenter.struts.SoftwareStackEntryList#swapPositions(int, int)
   */
  public SoftwareStackEntry swapPositions(int position, int nextPosition)
      throws DataCenterException
  {
      // Both positions must be present in llist. The list indexes are then used to pick the
      // matching entries from storedList.
      int indexOf = llist.indexOf(new Integer(position));
      int nextIndexOf = llist.indexOf(new Integer(nextPosition));

      if (indexOf < 0)
      {
          throw new DataCenterException(ErrorCode.uiInvalidPosition);
      }
      if (nextIndexOf < 0)
      {
          throw new DataCenterException(ErrorCode.uiInvalidPosition);
      }
      SoftwareStackEntry firstEntry;
      SoftwareStackEntry nextEntry;
      Object[] entries = storedList.toArray();
      firstEntry = (SoftwareStackEntry) entries[indexOf];
      nextEntry = (SoftwareStackEntry) entries[nextIndexOf];
      // The entry is parked at -1 first, so that the two entries are never stored with the same
      // position between the three updates.
      nextEntry.setPosition(-1); // temporary position
      update(nextEntry);
      firstEntry.setPosition(nextPosition);
      update(firstEntry);
      nextEntry.setPosition(position);
      update(nextEntry);

      return nextEntry;
  }

  private int getFirstIndexPosition() throws DataCenterException
  {

      // The gap before the first entry is measured from 0. For example, a first position of 10
      // gives 5.
      Integer firstIntObject = (Integer) llist.get(0);
      return this.getPosition(new Integer(0), firstIntObject);
  }

  private int getNextIndexPosition(int startPos) throws DataCenterException
  {
      Integer intObject1 = (Integer) llist.get(startPos);
      // For the last entry there is no upper neighbour, so the result steps one incr past it.
      if (startPos + 1 >= llist.size())
          return (intObject1.intValue() + incr);
      else
      {
          Integer intObject2 = (Integer) llist.get(startPos + 1);
          return this.getPosition(intObject1, intObject2);
      }
  }

  private int getPosition(Integer lo, Integer hi) throws DataCenterException
  {
      // Integer midpoint. With lo 10 and hi 11 it is 10, which equals lo, so the gap is full.
      int midPoint = (lo.intValue() + hi.intValue()) / 2;

      if (midPoint == lo.intValue())
      {
          // The index of lo is read before renumbering, because afterwards the value may no longer
          // be in the list. An index of -1 means lo was the 0 floor from getFirstIndexPosition.
          // After reOrder, 10 and 11 become 10 and 20, and the retry gives 15.
          int loIndex = llist.indexOf(lo);
          this.reOrder();
          return loIndex < 0 ? this.getFirstIndexPosition()
              : this.getNextIndexPosition(loIndex);

      } else
      {
          return midPoint;
      }
  }

  // When there is no room left between two neighbouring positions,
  // renumber all entries starting at 10 in steps of incr.
  private void reOrder() throws DataCenterException
  {
      LinkedList newList = new LinkedList();
      int newIndex = 10;
      Object[] entries = storedList.toArray();
      SoftwareStackEntry entry;
      // Entry i of storedList receives the i-th new position. Each entry is persisted inside the
      // loop, and llist is replaced only after every update has succeeded.
      for (int i = 0; i < llist.size(); i++)
      {
          newList.add(new Integer(newIndex));
          entry = (SoftwareStackEntry) entries[i];
          entry.setPosition(newIndex);
          update(entry);
          newIndex += incr;
      }

      llist = newList;
  }

  private void update(SoftwareStackEntry stackEntry)
      throws DataCenterException
  {
      // A new use-case object is obtained for every call.
      UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
      uc.updateSoftwareStackEntry(stackEntry);
  }

  private void delete(SoftwareStackEntry stackEntry)
      throws DataCenterException
  {
      UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
      // Deletes by the entry's id only. llist and storedList are left unchanged.
      uc.deleteSoftwareStackEntry(stackEntry.getEntryId());
  }
}
