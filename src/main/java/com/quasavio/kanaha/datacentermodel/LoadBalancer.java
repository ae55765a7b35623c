package com.quasavio.kanaha.datacentermodel;

/**
 * A load balancer, which shares virtual IPs among the real IPs of servers.
 */
public class LoadBalancer extends ManagedSystem {
}
