/*
 * Exposes the MessageTranslator bean's three createDeploymentRequest overloads to remote callers,
 * each forwarding its arguments unchanged to a MessageTranslatorBean obtained from the container.
 * Each overload brackets the bean call between preInvoke and postInvoke with its own number (0, 1
 * or 2) and one borrowed EJSDeployedSupport, which is released in finally. DeploymentException
 * passes through as a checked exception. Other Throwables apart from RemoteException are rethrown
 * as a RemoteException with the original as its cause.
 */
package com.quasavio.kanaha.de.messagetranslator;

import com.ibm.ejs.container.EJSWrapper;

/**
 * Remote wrapper for the stateless MessageTranslator session bean.
 */
public class EJSRemoteStatelessthinkcontrol_MessageTranslator_685d5465 extends EJSWrapper implements MessageTranslator
{


    public EJSRemoteStatelessthinkcontrol_MessageTranslator_685d5465() throws java.rmi.RemoteException {
    }

    public java.lang.Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, java.util.Properties requestParameters)
                    throws com.quasavio.kanaha.de.DeploymentException, java.rmi.RemoteException
    {
        // The Integer result starts as null and is set only if the bean call returns normally.
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); java.lang.Integer _EJS_result = null;
        try
        {
            MessageTranslatorBean beanRef = (MessageTranslatorBean)
                super.container.preInvoke(this, 0, s);
            // All three arguments go to the bean as given; a null requestTypeId or
            // requestParameters is not checked here.
            _EJS_result = beanRef.createDeploymentRequest(dcmObjectId, requestTypeId, requestParameters);
        } 
        catch (com.quasavio.kanaha.de.DeploymentException ex)
        {
            // DeploymentException is declared by the interface method, so it is marked checked and
            // reaches the caller unchanged rather than wrapped.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable  ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
            
        } 
        finally
        {
            // Runs whatever the outcome, and s is released only after postInvoke has been given
            // it.
            super.container.postInvoke(this, 0, s);
            super.container.putEJSDeployedSupport(s);
        } 
        return (java.lang.Integer)_EJS_result;
    }



    public java.lang.Integer createDeploymentRequest(int dcmObjectId, String requestTypeId, java.util.Properties requestParameters, com.quasavio.kanaha.de.messagetranslator.DcmObjectLock[] objectsToLock)
                    throws com.quasavio.kanaha.de.DeploymentException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); java.lang.Integer _EJS_result = null;
        try
        {
            MessageTranslatorBean beanRef = (MessageTranslatorBean)
                super.container.preInvoke(this, 1, s);
            // objectsToLock is handed on as given, with no null or empty check here; this overload
            // uses number 1.
            _EJS_result = beanRef.createDeploymentRequest(dcmObjectId, requestTypeId, requestParameters, objectsToLock);
        } 
        catch (com.quasavio.kanaha.de.DeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable  ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
            
        } 
        finally
        {
            super.container.postInvoke(this, 1, s);
            super.container.putEJSDeployedSupport(s);
        } 
        return (java.lang.Integer)_EJS_result;
    }



    /**
     * Takes a workflowId instead of a dcmObjectId, with requestTypeId moved to the first position,
     * and uses number 2 for preInvoke and postInvoke.
     */
    public java.lang.Integer createDeploymentRequest(String requestTypeId, String workflowId, java.util.Properties requestParameters)
                    throws com.quasavio.kanaha.de.DeploymentException, java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); java.lang.Integer _EJS_result = null;
        try
        {
            MessageTranslatorBean beanRef = (MessageTranslatorBean)
                super.container.preInvoke(this, 2, s);
            _EJS_result = beanRef.createDeploymentRequest(requestTypeId, workflowId, requestParameters);
        } 
        catch (com.quasavio.kanaha.de.DeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable  ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
            
        } 
        finally
        {
            super.container.postInvoke(this, 2, s);
            super.container.putEJSDeployedSupport(s);
        } 
        return (java.lang.Integer)_EJS_result;
    }



}
