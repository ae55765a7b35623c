/*
 * Remote home wrapper for the power-unit-style component interface, built the same way as the
 * other home wrappers here. Each of its five methods, numbered 0 to 4, takes an EJSDeployedSupport
 * from the container it inherits and calls preInvoke with its own index to get the home object. It
 * then forwards the call, and in a finally block calls postInvoke with that same index and hands
 * the support object back. create returns the component the home produces, while metadata, handle
 * and remove calls go through the EJSHome type. Declared exceptions are recorded as checked and
 * rethrown; anything else is recorded as unchecked and wrapped in RemoteException.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Declares no fields, so all per-call state lives in the local support object and the container
 * field comes from EJSWrapper.
 */
public class EJSRemoteStatelessthinkcontrol_dcm_interaction_OpeHome_bd5c6077
   extends EJSWrapper
   implements OperatingSystemComponentHome
{
   public EJSRemoteStatelessthinkcontrol_dcm_interaction_OpeHome_bd5c6077() throws RemoteException { }

   public OperatingSystemComponent create()
      throws CreateException,RemoteException
   {
      // The support object carries this call's state from preInvoke to postInvoke and must go back
      // through putEJSDeployedSupport, which the finally block does on every path.
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      OperatingSystemComponent result = null;

      try
      {
         // Index 0 is this method's number and is passed unchanged to postInvoke below; every
         // method in this class uses a different index from 0 to 4.
         EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077 home = (EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077) container.preInvoke(this, 0, s);
         result = home.create();
      }
      catch (javax.ejb.CreateException ex)
      {
         // create declares CreateException, so it is flagged as checked and reaches the caller
         // unchanged.
         s.setCheckedException(ex);
         throw ex;
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (Throwable ex)
      {
         // Any other failure, for example a NullPointerException inside the home's create, is
         // flagged unchecked and rethrown as a RemoteException whose cause is the original,
         // because create declares nothing else.
         s.setUncheckedException(ex);
         throw new RemoteException("bean method raised unchecked exception",
                                   ex);
      }
      finally
      {
         // postInvoke runs before the support object is released, both on the normal path and
         // after each rethrow above, so every preInvoke is matched by exactly one postInvoke.
         container.postInvoke(this, 0, s);
         container.putEJSDeployedSupport(s);
      }
      return result;
   }
   public EJBMetaData getEJBMetaData()
      throws RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      EJBMetaData result = null;

      try
      {
         EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077 home = (EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077) container.preInvoke(this, 1, s);
         // Metadata, handles and removal are reached through the EJSHome type, while create is
         // called on the concrete home class directly.
         result = ((EJSHome)home).getEJBMetaData();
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
   public HomeHandle getHomeHandle()
      throws RemoteException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);
      HomeHandle result = null;

      try
      {
         EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077 home = (EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077) container.preInvoke(this, 2, s);
         result = ((EJSHome)home).getHomeHandle();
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
   public void remove(Object key)
      throws RemoteException,RemoveException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);

      try
      {
         EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077 home = (EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077) container.preInvoke(this, 3, s);
         ((EJSHome)home).remove(key);
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (javax.ejb.RemoveException ex)
      {
         // RemoveException is declared by both remove methods, so it is flagged checked and
         // rethrown as is instead of being wrapped.
         s.setCheckedException(ex);
         throw ex;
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
   }
   /**
    * Same flow as remove(Object) with index 4 and a Handle argument.
    */
   public void remove(Handle handle)
      throws RemoteException,RemoveException
   {
      EJSDeployedSupport s = (EJSDeployedSupport)
         container.getEJSDeployedSupport(this);

      try
      {
         EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077 home = (EJSStatelessthinkcontrol_dcm_interaction_OpeHomeBean_bd5c6077) container.preInvoke(this, 4, s);
         ((EJSHome)home).remove(handle);
      }
      catch (java.rmi.RemoteException ex)
      {
         s.setUncheckedException(ex);
      }
      catch (javax.ejb.RemoveException ex)
      {
         s.setCheckedException(ex);
         throw ex;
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
   }
}
