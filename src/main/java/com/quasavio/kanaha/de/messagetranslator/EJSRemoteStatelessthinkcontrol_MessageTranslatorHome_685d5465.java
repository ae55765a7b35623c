/*
 * Exposes the MessageTranslator home interface to remote callers by forwarding each call to the
 * container's home bean. Every method follows one pattern. It borrows an EJSDeployedSupport s from
 * the container and calls preInvoke with a per-method number to get the bean. It then delegates,
 * records any exception on s, and in finally calls postInvoke with the same number before
 * returning s to the container. Declared checked exceptions are rethrown unchanged. Any other
 * Throwable apart from RemoteException is marked unchecked and rethrown as a RemoteException that
 * carries it as its cause.
 */
package com.quasavio.kanaha.de.messagetranslator;

import com.ibm.ejs.container.EJSHome;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Remote home wrapper for the stateless MessageTranslator session bean.
 */
public class EJSRemoteStatelessthinkcontrol_MessageTranslatorHome_685d5465 extends EJSWrapper implements MessageTranslatorHome
{


    /**
     * Sets no state; every method depends on the inherited container field being set before it is
     * called.
     */
    public EJSRemoteStatelessthinkcontrol_MessageTranslatorHome_685d5465() throws java.rmi.RemoteException {
    }

    public com.quasavio.kanaha.de.messagetranslator.MessageTranslator create()
                    throws javax.ejb.CreateException, java.rmi.RemoteException
    {
        // s carries per-call state between preInvoke, the exception setters and postInvoke; it is
        // taken before the try so the finally block can release it on every path.
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); com.quasavio.kanaha.de.messagetranslator.MessageTranslator _EJS_result = null;
        try
        {
            // preInvoke returns the bean for method number 0; the cast to the home bean class is
            // what lets create be called on it, and a failed cast lands in the Throwable branch.
            EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465 beanRef = (EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465)
                super.container.preInvoke(this, 0, s);
            _EJS_result = beanRef.create();
        } 
        catch (javax.ejb.CreateException ex)
        {
            // CreateException is declared by this method, so it is marked as checked on s and
            // rethrown to the caller as is.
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
            // Runtime exceptions and errors are marked unchecked and reach the remote caller only
            // as the cause of a RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
            
        } 
        finally
        {
            // Runs on success and on every exception path; postInvoke gets the same number 0 as
            // preInvoke, and s is passed to it, so s is handed back to the container only
            // afterwards.
            super.container.postInvoke(this, 0, s);
            super.container.putEJSDeployedSupport(s);
        } 
        return (com.quasavio.kanaha.de.messagetranslator.MessageTranslator)_EJS_result;
    }



    public javax.ejb.EJBMetaData getEJBMetaData()
                    throws java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); javax.ejb.EJBMetaData _EJS_result = null;
        try
        {
            EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465 beanRef = (EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465)
                super.container.preInvoke(this, 1, s);
            // The bean is reached through EJSHome here, so the home bean class has to extend
            // EJSHome, or the cast throws ClassCastException, which the Throwable branch wraps in
            // a RemoteException.
            _EJS_result = ((EJSHome)beanRef).getEJBMetaData();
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
        return _EJS_result;
    }



    public javax.ejb.HomeHandle getHomeHandle()
                    throws java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); javax.ejb.HomeHandle _EJS_result = null;
        try
        {
            EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465 beanRef = (EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465)
                super.container.preInvoke(this, 2, s);
            // Same pattern as getEJBMetaData but with number 2; the handle comes from the EJSHome
            // view of the bean.
            _EJS_result = ((EJSHome)beanRef).getHomeHandle();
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
        return _EJS_result;
    }



    public void remove(Object primaryKey)
                    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); 
        try
        {
            // Uses number 3; primaryKey is passed on as given, null included, with no check made
            // here.
            EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465 beanRef = (EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465)
                super.container.preInvoke(this, 3, s);
            ((EJSHome)beanRef).remove(primaryKey);
        } 
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (javax.ejb.RemoveException ex)
        {
            // RemoveException is declared by this method, so like CreateException in create it is
            // marked checked and rethrown unchanged.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable  ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
            
        } 
        finally
        {
            super.container.postInvoke(this, 3, s);
            super.container.putEJSDeployedSupport(s);
        } 
    }



    public void remove(javax.ejb.Handle handle)
                    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = super.container.getEJSDeployedSupport(this); 
        try
        {
            // Differs from the primary-key overload only in its argument and in using number 4 for
            // both preInvoke and postInvoke.
            EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465 beanRef = (EJSStatelessthinkcontrol_MessageTranslatorHomeBean_685d5465)
                super.container.preInvoke(this, 4, s);
            ((EJSHome)beanRef).remove(handle);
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
        catch (Throwable  ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
            
        } 
        finally
        {
            super.container.postInvoke(this, 4, s);
            super.container.putEJSDeployedSupport(s);
        } 
    }



}
