package com.quasavio.kanaha.datacentermodel.inprocess;

import com.quasavio.kanaha.datacentermodel.RoutingInfo;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;

/**
 * The data center model as the console sees it: a routing information is
 * found by its id.
 */
public class UserInterfaceUCImpl extends DataCenterUCImpl implements UserInterfaceUC {

    public RoutingInfo findRoutingInfo(int id) {
        return (RoutingInfo) find(RoutingInfo.class, id);
    }
}
