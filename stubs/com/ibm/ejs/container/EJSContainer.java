// Stand-in for WebSphere's com.ibm.ejs.container.EJSContainer (the EJB container the generated wrappers call), with
// the members the wrappers in com.quasavio.* use and the deployment the naming stand-in
// (com.ibm.websphere.naming.WsnInitialContextFactory) asks of it. In-process, no transactions or security.
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * Runs stateless session EJBs in this JVM: a call on a wrapper goes to the
 * bean instance of that wrapper (the home bean for a home wrapper, a new bean
 * instance per created session object for a remote wrapper).
 */
public class EJSContainer {

    private static final Logger log = Logger.getLogger(EJSContainer.class);

    /**
     * Deploys a stateless session EJB. The remote wrapper and bean classes are
     * loaded when a session object is created.
     *
     * @return the home wrapper, ready to be served by the naming service
     */
    public EJSWrapper deploy(String homeWrapperClassName, String homeBeanClassName, String remoteWrapperClassName,
            String beanClassName) throws RemoteException {
        EJSHome homeBean = (EJSHome) newInstance(homeBeanClassName);
        homeBean.container = this;
        homeBean.remoteWrapperClassName = remoteWrapperClassName;
        homeBean.beanClassName = beanClassName;
        EJSWrapper homeWrapper = (EJSWrapper) newInstance(homeWrapperClassName);
        homeWrapper.container = this;
        homeWrapper.bean = homeBean;
        homeBean.wrapper = homeWrapper;
        log.debug("deployed " + homeWrapperClassName);
        return homeWrapper;
    }

    /**
     * @return a remote wrapper of the home's EJB on a new bean instance
     */
    EJSWrapper createWrapper(EJSHome home) throws RemoteException {
        EJSWrapper wrapper = (EJSWrapper) newInstance(home.remoteWrapperClassName);
        wrapper.container = this;
        wrapper.bean = newInstance(home.beanClassName);
        wrapper.home = home.wrapper;
        return wrapper;
    }

    private Object newInstance(String className) throws RemoteException {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new RemoteException("cannot instantiate " + className, e);
        }
    }

    /**
     * @return the state of a new invocation through the wrapper
     */
    public EJSDeployedSupport getEJSDeployedSupport(EJSWrapper wrapper) {
        return new EJSDeployedSupport();
    }

    /**
     * Starts an invocation of method <code>methodId</code> of the wrapper.
     *
     * @return the bean instance to invoke
     */
    public Object preInvoke(EJSWrapper wrapper, int methodId, EJSDeployedSupport s) throws RemoteException {
        return wrapper.bean;
    }

    /**
     * Ends an invocation: nothing to commit or release in this container.
     */
    public void postInvoke(EJSWrapper wrapper, int methodId, EJSDeployedSupport s) {
    }

    /**
     * Gives back the state of an ended invocation: it is not pooled.
     */
    public void putEJSDeployedSupport(EJSDeployedSupport s) {
    }
}
