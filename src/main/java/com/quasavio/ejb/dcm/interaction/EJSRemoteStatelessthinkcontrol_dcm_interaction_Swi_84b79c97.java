/*
 * Exposes ten switch operations as remote calls by passing each one to a SwitchComponentBean that
 * it gets from the inherited container. Every method runs the same steps: it borrows an
 * EJSDeployedSupport from the container, calls preInvoke with a fixed method index to get the
 * bean, calls the bean method of the same name with the arguments unchanged, and in finally calls
 * postInvoke with that index before handing the support object back. The first five operations
 * return the bean's Integer result, and the five post methods take only a request id and return
 * nothing.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * Provides implementations for all of the methods in the com.quasavio.ejb.dcm.interaction.SwitchComponent
 * interface.
 */

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Swi_84b79c97
	extends com.ibm.ejs.container.EJSWrapper
	implements com.quasavio.ejb.dcm.interaction.SwitchComponent
{
	/**
	 * Takes no arguments and sets no state of its own; the container used by every method below
	 * comes from EJSWrapper.
	 */
	public EJSRemoteStatelessthinkcontrol_dcm_interaction_Swi_84b79c97()
		throws java.rmi.RemoteException
	{
		super();
	} 

	// implementation of com.quasavio.ejb.dcm.interaction.SwitchComponent methods

	public java.lang.Integer createVLAN(int switchId, java.lang.String vlanName, int vlanNumber, int subnetworkId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		// Each method here has its own index, 0 through 9 in declaration order, and passes that
		// same value to both preInvoke and postInvoke.
		int methodIndex = 0;
		// Stays null unless the bean call completes and assigns it.
		java.lang.Integer returnValue 		
		= null;
		

		// Obtained before the try so that the finally block can pass it to postInvoke and give it
		// back with putEJSDeployedSupport, even when preInvoke itself throws.
		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			// The result of preInvoke is cast to SwitchComponentBean; if it were some other type,
			// the ClassCastException would reach the Throwable handler and surface as a
			// RemoteException.
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			// The four arguments go to the bean unchanged, and the Integer it returns is handed
 			// back only after the finally block has run.
 			returnValue				
				= beanRef.createVLAN(switchId, vlanName, vlanNumber, subnetworkId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
		{
			// DcmInteractionException is the declared application exception: it is marked checked
			// on the support object and rethrown unwrapped, so the caller can catch it by its own
			// type.
			s.setCheckedException(ex);
			throw ex;
		}
		catch (java.rmi.RemoteException ex)
		{
			s.setUncheckedException(ex);
		}
		catch (Throwable ex)
		{
			// Any other failure, including runtime exceptions and errors, is recorded as unchecked
			// and rethrown inside a RemoteException with the original as its cause, so callers see
			// only the declared exception types.
			s.setUncheckedException(ex);
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			// Runs on every exit path. postInvoke gets the same index and the support object,
			// carrying any exception recorded above, and only then is the support object returned
			// with putEJSDeployedSupport; s must not be used after that.
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;		
	}

	/**
	 * Follows the createVLAN steps under index 1; all five arguments, including the portModule
	 * string, are passed to the bean as given.
	 */
	@Override
	public java.lang.Integer movePortToVLAN(int switchId, int sourceVLANId, int destinationVLANId, java.lang.String portModule, int portNumber)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		// Must stay distinct from the other methods' indices and match the value passed to
		// postInvoke below.
		int methodIndex = 1;
		java.lang.Integer returnValue 		
		= null;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			returnValue				
				= beanRef.movePortToVLAN(switchId, sourceVLANId, destinationVLANId, portModule, portNumber);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;		
	}

	/**
	 * Follows the createVLAN steps under index 2 and forwards the switch and VLAN ids.
	 */
	@Override
	public java.lang.Integer removeVLAN(int switchId, int vlanId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		// Index 2 is shared by preInvoke and postInvoke within this method.
		int methodIndex = 2;
		java.lang.Integer returnValue 		
		= null;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			returnValue				
				= beanRef.removeVLAN(switchId, vlanId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;		
	}

	/**
	 * Follows the createVLAN steps under index 3 and forwards the switch id, port module and port
	 * number.
	 */
	@Override
	public java.lang.Integer turnPortOff(int switchId, java.lang.String portModule, int portNumber)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 3;
		java.lang.Integer returnValue 		
		= null;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			returnValue				
				= beanRef.turnPortOff(switchId, portModule, portNumber);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;		
	}

	/**
	 * Follows the same steps as turnPortOff but under index 4, with the identical argument list
	 * passed to turnPortOn.
	 */
	@Override
	public java.lang.Integer turnPortOn(int switchId, java.lang.String portModule, int portNumber)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 4;
		java.lang.Integer returnValue 		
		= null;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			returnValue				
				= beanRef.turnPortOn(switchId, portModule, portNumber);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

		return returnValue;		
	}

	/**
	 * Runs the same wrapper steps under index 5 but has no return value, so the method simply ends
	 * once finally completes. A DcmInteractionException from the bean still reaches the caller
	 * unwrapped.
	 */
	@Override
	public void postCreateVLAN(int requestId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 5;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			// The bean is looked up per call through preInvoke rather than held in a field, so
			// each invocation pairs one preInvoke with one postInvoke.
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			beanRef.postCreateVLAN(requestId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}

	/**
	 * Same void pattern as postCreateVLAN under index 6, forwarding only the request id.
	 */
	@Override
	public void postMovePortToVLAN(int requestId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 6;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			beanRef.postMovePortToVLAN(requestId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}

	/**
	 * Same void pattern under index 7, forwarding only the request id to postRemoveVLAN.
	 */
	@Override
	public void postRemoveVLAN(int requestId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 7;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			beanRef.postRemoveVLAN(requestId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}

	/**
	 * Same void pattern under index 8, forwarding only the request id to postTurnPortOff.
	 */
	@Override
	public void postTurnPortOff(int requestId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 8;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			beanRef.postTurnPortOff(requestId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}

	/**
	 * Same void pattern under index 9, the last index used in this class.
	 */
	@Override
	public void postTurnPortOn(int requestId)
		throws com.quasavio.ejb.dcm.interaction.DcmInteractionException, java.rmi.RemoteException
	{
		int methodIndex = 9;
		

		com.ibm.ejs.container.EJSDeployedSupport s =
			container.getEJSDeployedSupport(this);

		try
		{
			com.quasavio.ejb.dcm.interaction.SwitchComponentBean
				beanRef =
					(com.quasavio.ejb.dcm.interaction.SwitchComponentBean)
						container.preInvoke(this, methodIndex, s);

 			beanRef.postTurnPortOn(requestId);
		}
		catch (com.quasavio.ejb.dcm.interaction.DcmInteractionException ex)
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
			throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
		}
		finally
		{

			// As in every method here, postInvoke precedes putEJSDeployedSupport so the container
			// finishes with s before it is given back.
			container.postInvoke(this, methodIndex, s);
			container.putEJSDeployedSupport(s);
		}

	}



} // class
