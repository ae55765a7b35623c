/*
 * Forwards each remote call on the recommendations component to a RecommendationsBean obtained
 * from the inherited container. Each of the eight methods takes a support object, gets the bean
 * from preInvoke under its own index from 0 to 7, and passes its arguments through unchanged. In a
 * finally block it calls postInvoke with the same index and then returns the support object.
 * Declared checked exceptions are marked with setCheckedException and rethrown as the same object.
 * Any other throwable is marked unchecked and rethrown inside a RemoteException that carries it as
 * the cause. The class declares no fields.
 */
package com.quasavio.ejb.recommendations;

public class EJSRemoteStatelessthinkcontrol_Recommendations_8ba744a2 extends com.ibm.ejs.container.EJSWrapper implements com.quasavio.ejb.recommendations.Recommendations
{

    /**
     * Does nothing itself; the container field comes from EJSWrapper.
     */
    public EJSRemoteStatelessthinkcontrol_Recommendations_8ba744a2()
                    throws java.rmi.RemoteException
    {}

    /**
     * Index 0 in both preInvoke and postInvoke; the cluster id, server id and description reach
     * the bean's addRepairedServer as given.
     */
    public void addRepairedServer(int clusterId, int serverId, java.lang.String description)
                    throws com.quasavio.kanaha.util.exception.ObjectNotFoundException,
                    java.rmi.RemoteException
    {
        // Obtained before the try, so if this call fails nothing reaches postInvoke; after it
        // succeeds, the finally block always gives it back.
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // The value preInvoke returns is cast to RecommendationsBean, so the container must
            // supply that bean class for this wrapper.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 0, isupport);
            beanRef.addRepairedServer(clusterId, serverId, description);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex)
        {
            // ObjectNotFoundException is declared on the interface, so after being marked checked
            // it reaches the client with its own type.
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            // For example, an IllegalArgumentException thrown by the bean arrives at the client as
            // a RemoteException with the message "bean method raised unchecked exception" and the
            // IllegalArgumentException as its cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Runs on success and failure alike; postInvoke sees the support object first, and
            // only then is it returned with putEJSDeployedSupport.
            container.postInvoke(this, 0, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    public void approveRecommendation(int recommendationId, java.lang.String approvedBy, java.lang.String description)
                    throws com.quasavio.kanaha.util.exception.ObjectNotFoundException,
                    com.quasavio.ejb.recommendations.ObsoleteRecommendationException,
                    java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // Index 1; the recommendation id, approver and description go to approveRecommendation
            // unchanged.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 1, isupport);
            beanRef.approveRecommendation(recommendationId, approvedBy, description);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex)
        {
            // A missing recommendation and an obsolete one are caught separately, so the client
            // can tell them apart by exception type.
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.recommendations.ObsoleteRecommendationException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 1, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    public void declineRecommendation(int recommendationId, java.lang.String approvedBy, java.lang.String description)
                    throws com.quasavio.kanaha.util.exception.ObjectNotFoundException,
                    com.quasavio.ejb.recommendations.ObsoleteRecommendationException,
                    java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // Index 2; the handling matches approveRecommendation, and the second argument goes to
            // the bean as approvedBy.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 2, isupport);
            beanRef.declineRecommendation(recommendationId, approvedBy, description);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.recommendations.ObsoleteRecommendationException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 2, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    public void deploy(int clusterId, int numberOfServers, java.lang.String approvedBy, java.lang.String description)
                    throws com.quasavio.kanaha.util.exception.ObjectNotFoundException,
                    com.quasavio.ejb.operatingmode.InvalidOperationsModeException,
                    com.quasavio.ejb.resource.InsufficientResourcesException,
                    java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // Index 3; the number of servers and the cluster id are passed as plain ints with no
            // range check here, so any bounds are left to the bean.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 3, isupport);
            beanRef.deploy(clusterId, numberOfServers, approvedBy, description);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.operatingmode.InvalidOperationsModeException ex)
        {
            // Each of the three declared exception types has its own catch, so an operating-mode
            // or resource failure is passed through with its own type instead of being wrapped.
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.resource.InsufficientResourcesException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 3, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    /**
     * No checked exception other than RemoteException is declared, so every other failure from
     * processRecommendations is wrapped.
     */
    public void processRecommendations(int clusters[], int deltas[], java.lang.String reasons[])
                    throws java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 4, isupport);
            // Index 4; the three arrays are handed over as the same references received, with no
            // length check that they line up.
            beanRef.processRecommendations(clusters, deltas, reasons);
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 4, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    public void recommendationDeployed(int recommendationId, boolean successful)
                    throws java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // Index 5; the recommendation id and the success flag go straight to
            // recommendationDeployed.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 5, isupport);
            beanRef.recommendationDeployed(recommendationId, successful);
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 5, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    public void removeFailedServer(int clusterId, int serverId, java.lang.String description)
                    throws com.quasavio.kanaha.util.exception.ObjectNotFoundException,
                    java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // Index 6; arguments and the passing through of ObjectNotFoundException mirror
            // addRepairedServer.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 6, isupport);
            beanRef.removeFailedServer(clusterId, serverId, description);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            container.postInvoke(this, 6, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }

    /**
     * serverId is an Integer and is forwarded without unboxing, so a null value reaches the bean
     * as null instead of failing here.
     */
    public void undeploySpecificServer(int clusterId, java.lang.Integer serverId, java.lang.String approvedBy,
                    java.lang.String description)
                    throws com.quasavio.kanaha.util.exception.ObjectNotFoundException,
                    com.quasavio.ejb.operatingmode.InvalidOperationsModeException,
                    java.rmi.RemoteException
    {
        com.ibm.ejs.container.EJSDeployedSupport isupport = container.getEJSDeployedSupport(this);
        try
        {
            // Index 7, the highest in this wrapper, is paired with the postInvoke call in the
            // finally block below.
            RecommendationsBean beanRef = (RecommendationsBean)container.preInvoke(this, 7, isupport);
            beanRef.undeploySpecificServer(clusterId, serverId, approvedBy, description);
        }
        catch (com.quasavio.kanaha.util.exception.ObjectNotFoundException ex)
        {
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (com.quasavio.ejb.operatingmode.InvalidOperationsModeException ex)
        {
            // An InvalidOperationsModeException is marked checked and rethrown, as in deploy, but
            // this method declares no InsufficientResourcesException.
            isupport.setCheckedException(ex);
            throw ex;
        }
        catch (java.rmi.RemoteException ex)
        {
            isupport.setUncheckedException(ex);
        }
        catch (Throwable ex)
        {
            isupport.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Uses the same index 7 as preInvoke above, so the container closes the call it
            // opened.
            container.postInvoke(this, 7, isupport);
            container.putEJSDeployedSupport(isupport);
        }
    }
}
