package com.quasavio.kanaha.datacentermodel.inprocess;

import java.util.Collection;

import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.FaultManagementUC;
import com.quasavio.kanaha.datacentermodel.RoutingInfo;

/**
 * The data center model as the deployment engine and fault management see
 * it: the routing information of a group of servers is a list.
 */
public class DeploymentEngineUCImpl extends DataCenterUCImpl implements DeploymentEngineUC, FaultManagementUC {

    public Collection findRoutingInfo(int groupId) {
        return findAll(RoutingInfo.class, "groupId", new Integer(groupId));
    }
}
