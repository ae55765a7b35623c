package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;

/**
 * The data center model as the console and its tools see it.
 */
public interface UserInterfaceUC extends CommonUC {

    Collection findAllDeviceModels();
}
