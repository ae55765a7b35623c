/*
 * Remote SwitchFabricComponent interface that forwards createVLAN and removeVLAN calls to a
 * SwitchFabricComponentBean through the EJB container. Each method gets its bean from preInvoke,
 * calls it with the arguments unchanged and returns its Integer array. postInvoke then runs with
 * the same index, 0 for createVLAN and 1 for removeVLAN, before the support object is returned.
 */
package com.quasavio.ejb.dcm.interaction;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessthinkcontrol_dcm_interaction_Swi_2e4d9539 extends EJSWrapper implements SwitchFabricComponent {
    public java.lang.Integer[] createVLAN(int switchFabricId, java.lang.String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Integer[] result = null;
        try {
            SwitchFabricComponentBean beanRef =
                    (SwitchFabricComponentBean) container.preInvoke(this, 0, s);
            // All four arguments go to the bean as given; the Integer array it returns is passed
            // back to the caller.
            result = beanRef.createVLAN(switchFabricId, vlanName, vlanNumber, subnetworkId);

        } catch (DcmInteractionException ex) {

            // DcmInteractionException is the declared failure of this interface, so it is recorded
            // as checked and rethrown unchanged.
            s.setCheckedException(ex);
            throw ex;}

        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            // Undeclared failures become a RemoteException that carries the original Throwable as
            // its cause.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            // Index 0 must match the one given to preInvoke for createVLAN.
            container.postInvoke(this, 0, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }

    public EJSRemoteStatelessthinkcontrol_dcm_interaction_Swi_2e4d9539() throws java.rmi.RemoteException {
        super();
    }

    public java.lang.Integer[] removeVLAN(int switchFabricId, int vlanId)
            throws DcmInteractionException, java.rmi.RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Integer[] result = null;
        try {
            SwitchFabricComponentBean beanRef =
                    (SwitchFabricComponentBean) container.preInvoke(this, 1, s);
            // removeVLAN runs under index 1 and follows the same exception handling as createVLAN.
            result = beanRef.removeVLAN(switchFabricId, vlanId);

        } catch (DcmInteractionException ex) {

            s.setCheckedException(ex);
            throw ex;}

        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }

        catch (Throwable ex2) {
            s.setUncheckedException(ex2);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex2);}
        finally {
            // Runs on every exit path, so the support object is given back even when the bean
            // throws.
            container.postInvoke(this, 1, s);
            container.putEJSDeployedSupport(s);
        }
        return result;
    }
}
