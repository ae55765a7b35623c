/*
 * Remote business wrapper for the operating-system component bean. Nine methods, numbered 0 to 8,
 * each take an EJSDeployedSupport from the inherited container and call preInvoke with their own
 * index to obtain the bean instance. They pass their arguments through unchanged, then in a
 * finally block call postInvoke with the same index and return the support object. The six Integer
 * operations pass the bean's result straight back, while the three post methods take a request id
 * and return nothing. DcmInteractionException is recorded as checked and rethrown; any other
 * Throwable is recorded as unchecked and wrapped in RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Holds no fields of its own; the container it calls is inherited from EJSWrapper.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Ope_bd5c6077
   extends EJSWrapper
   implements OperatingSystemComponent
{
   public EJSRemoteStatelessthinkcontrol_dcm_interaction_Ope_bd5c6077() throws RemoteException { }

   public Integer addIPAddress(int deviceId, Integer operatingSystemId, Integer nicId, int destinationSubnetworkId, String networkInterfaceName, String ipAddress, String defaultGateway, boolean isManaged)
      throws DcmInteractionException,RemoteException
   {
      // A new support object is taken for each call and never shared between calls; the finally
      // block returns it with putEJSDeployedSupport whether the bean returns or throws.
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      // Stays null unless the bean method returns normally.
      Integer result = null;

      try
      {
         // preInvoke with index 0 returns the bean instance for this call, and the same 0 is
         // passed to the matching postInvoke below.
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 0, s);
         // All eight arguments reach the bean in the same order; operatingSystemId and nicId are
         // boxed Integers that may be null, and the wrapper passes them on without checking.
         result = bean.addIPAddress(deviceId, operatingSystemId, nicId, destinationSubnetworkId, networkInterfaceName, ipAddress, defaultGateway, isManaged);
      }
      catch (DcmInteractionException ex)
      {
         // DcmInteractionException belongs to the declared contract, so it is flagged checked for
         // the container and reaches the client unchanged.
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         // Runtime exceptions and errors from the bean, such as an IllegalArgumentException, land
         // here: they are flagged unchecked and reach the client as a RemoteException that carries
         // the original as its cause.
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         // Runs on every path, including after the rethrows above, so the preInvoke with index 0
         // always gets its postInvoke before the support object is released.
         container.postInvoke(this, 0, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   public Integer applyRoutingTable(int deviceId, Integer operatingSystemId, int routingTableId, int networkInterfaceId, boolean removeExistingRoutes)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      Integer result = null;

      try
      {
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 1, s);
         // Arguments go through unchanged; the wrapper does nothing with removeExistingRoutes or
         // the ids.
         result = bean.applyRoutingTable(deviceId, operatingSystemId, routingTableId, networkInterfaceId, removeExistingRoutes);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 1, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   public Integer removeIPAddress(int deviceId, Integer operatingSystemId, int destinationSubnetworkId, String ipAddress)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      Integer result = null;

      try
      {
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 2, s);
         // Index 2; the bean's Integer result, null included, is returned as is.
         result = bean.removeIPAddress(deviceId, operatingSystemId, destinationSubnetworkId, ipAddress);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 2, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   /**
    * softwareReboot, softwareRebootAsync and softwareRebootSync all follow one pattern and differ
    * only in the bean method they call and their indices 3, 4 and 5.
    */
   public Integer softwareReboot(int deviceId)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      Integer result = null;

      try
      {
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 3, s);
         result = bean.softwareReboot(deviceId);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 3, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   public Integer softwareRebootAsync(int deviceId)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      Integer result = null;

      try
      {
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 4, s);
         result = bean.softwareRebootAsync(deviceId);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 4, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   public Integer softwareRebootSync(int deviceId)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      Integer result = null;

      try
      {
         // Traced example with index 5: if the bean throws a NullPointerException, it is flagged
         // unchecked and wrapped in RemoteException. postInvoke(this, 5, s) and
         // putEJSDeployedSupport(s) then run before the exception leaves the method.
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 5, s);
         result = bean.softwareRebootSync(deviceId);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 5, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   public void postAddIPAddress(int requestId)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);

      try
      {
         // preInvoke's result is typed as OperatingSystemComponentBean, but postAddIPAddress is
         // called through IPSystemComponentBean, so the bean is cast a second time. If that cast
         // fails, the ClassCastException falls to the Throwable branch and reaches the client as a
         // RemoteException.
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 6, s);
         ((IPSystemComponentBean)bean).postAddIPAddress(requestId);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 6, s);
         container.putEJSDeployedSupport(s);
      }
   }
   public void postApplyRoutingTable(int requestId)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);

      try
      {
         // Index 7 pairs with postInvoke(this, 7, s); the call uses the same IPSystemComponentBean
         // cast as postAddIPAddress.
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 7, s);
         ((IPSystemComponentBean)bean).postApplyRoutingTable(requestId);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 7, s);
         container.putEJSDeployedSupport(s);
      }
   }
   public void postRemoveIPAddress(int requestId)
      throws DcmInteractionException,RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);

      try
      {
         // Highest index in this class, 8, again paired with the postInvoke in the finally block.
         OperatingSystemComponentBean bean = (OperatingSystemComponentBean) container.preInvoke(this, 8, s);
         ((IPSystemComponentBean)bean).postRemoveIPAddress(requestId);
      }
      catch (DcmInteractionException ex)
      {
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         container.postInvoke(this, 8, s);
         container.putEJSDeployedSupport(s);
      }
   }
}
