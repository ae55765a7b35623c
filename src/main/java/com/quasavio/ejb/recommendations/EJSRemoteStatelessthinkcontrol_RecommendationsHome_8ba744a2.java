/*
 * Forwards calls on a remote home for the recommendations component to a home bean obtained from
 * the container. Each method gets a per-call support object from the inherited container and
 * receives the bean from preInvoke under an index, 0 to 4, that it also passes to postInvoke. Once
 * the support object is taken, a finally block returns it on every outcome. Declared checked
 * exceptions are recorded and rethrown unchanged. Any other throwable is recorded as unchecked and
 * rethrown wrapped in a RemoteException.
 */
package com.quasavio.ejb.recommendations;

import com.ibm.ejs.container.EJSHome;

public class EJSRemoteStatelessthinkcontrol_RecommendationsHome_8ba744a2 extends com.ibm.ejs.container.EJSWrapper implements com.quasavio.ejb.recommendations.RecommendationsHome
{

    public com.quasavio.ejb.recommendations.Recommendations create()
                    throws javax.ejb.CreateException, java.rmi.RemoteException
    {
        // Starts as null so the variable is definitely assigned for the return after the try
        // statement.
        com.quasavio.ejb.recommendations.Recommendations result = null;
        // Taken before the try, so the finally block always has this same object for postInvoke
        // and putEJSDeployedSupport.
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 0 marks create for both preInvoke and the matching postInvoke below, so the
            // two numbers must change together.
            EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2 beanRef = (EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2)container
                            .preInvoke(this, 0, s);
            result = beanRef.create();
        }
        catch (javax.ejb.CreateException ex)
        {
            // Marking the exception as checked lets postInvoke see how the call ended, and the
            // caller gets the CreateException itself.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            // For example, a NullPointerException from the bean reaches the caller as a
            // RemoteException saying "bean method raised unchecked exception", with the original
            // exception as its cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // postInvoke receives the support object, with any exception recorded above, before
            // putEJSDeployedSupport hands it back.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    /**
     * The container field that every method uses comes from EJSWrapper, not from this constructor.
     */
    public EJSRemoteStatelessthinkcontrol_RecommendationsHome_8ba744a2()
                    throws java.rmi.RemoteException
    {}

    public javax.ejb.EJBMetaData getEJBMetaData()
                    throws java.rmi.RemoteException
    {
        javax.ejb.EJBMetaData result = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2 beanRef = (EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2)container
                            .preInvoke(this, 1, s);
            // The home bean is used through its EJSHome type, which supplies the metadata under
            // index 1.
            result = ((EJSHome)beanRef).getEJBMetaData();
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
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
                    throws java.rmi.RemoteException
    {
        javax.ejb.HomeHandle result = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2 beanRef = (EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2)container
                            .preInvoke(this, 2, s);
            // Index 2; the handle comes from the EJSHome view of the bean, the same way as the
            // metadata.
            result = ((EJSHome)beanRef).getHomeHandle();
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
            container.postInvoke(this, 2, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public void remove(java.lang.Object arg0)
                    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 3; removal by key object goes to EJSHome.remove, and a RemoveException passes
            // through unwrapped.
            EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2 beanRef = (EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2)container
                            .preInvoke(this, 3, s);
            ((EJSHome)beanRef).remove(arg0);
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
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 3, s);
            container.putEJSDeployedSupport(s);
        }
    }

    public void remove(javax.ejb.Handle arg0)
                    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        try
        {
            // Index 4 keeps the Handle overload distinct from the Object form, though both reach
            // EJSHome.remove.
            EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2 beanRef = (EJSStatelessthinkcontrol_RecommendationsHomeBean_8ba744a2)container
                            .preInvoke(this, 4, s);
            ((EJSHome)beanRef).remove(arg0);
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
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 4, s);
            container.putEJSDeployedSupport(s);
        }
    }
}
