package com.quasavio.ejb.operatingmode;

import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

/**
 * The operating mode changes the console makes through the EffectiveMode EJB.
 */
public interface IEffectiveModeProxy {

    /**
     * @param id an application, a cluster, or 0 for the data center
     * @param opmode the name of the operating mode
     */
    void setOperatingMode(int id, String opmode)
            throws ObjectNotFoundException, ObjectStateException, InvalidOperatingModeException;
}
