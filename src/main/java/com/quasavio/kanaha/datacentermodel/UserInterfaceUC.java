package com.quasavio.kanaha.datacentermodel;

import java.util.Collection;

/**
 * The data center model as the console and its tools see it.
 */
public interface UserInterfaceUC extends CommonUC {

    Collection findAllDeviceModels();

    // the finders of the console's trees, and of the objects it opens

    Collection findAllCustomers();

    Customer findCustomer(int id);

    Collection findApplicationsByCustomerId(int customerId);

    Application findApplication(int id);

    Collection findAllSparePools();

    Collection findAllServers();

    Collection findAllSwitchFabrics();

    SwitchFabric findSwitchFabric(int id);

    Collection findAllSubnetworks();

    Collection findAllLoadBalancers();
}
