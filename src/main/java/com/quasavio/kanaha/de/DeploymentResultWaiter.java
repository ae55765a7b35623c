package com.quasavio.kanaha.de;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Waits for the result of a deployment request. Start it before the request
 * is created, so that no result is missed; waitForRequestResult then returns
 * once the result of that request was published.
 */
public class DeploymentResultWaiter {

    private static final Logger log = Logger.getLogger(DeploymentResultWaiter.class);

    private static final List started = new ArrayList();

    private final HashSet results = new HashSet();

    /**
     * Starts receiving the results of requests.
     */
    public void start() {
        synchronized (started) {
            started.add(this);
        }
    }

    /**
     * Waits until the result of the request was published, then stops receiving results.
     */
    public void waitForRequestResult(Integer requestId) {
        try {
            synchronized (this) {
                while (!results.contains(requestId)) {
                    wait();
                }
            }
        } catch (InterruptedException e) {
            log.warn("Stopped waiting for request " + requestId);
        } finally {
            synchronized (started) {
                started.remove(this);
            }
        }
    }

    /**
     * Hands the result of a request to the started waiters.
     */
    public static void publish(Integer requestId) {
        synchronized (started) {
            for (int i = 0; i < started.size(); i++) {
                DeploymentResultWaiter waiter = (DeploymentResultWaiter) started.get(i);
                synchronized (waiter) {
                    waiter.results.add(requestId);
                    waiter.notifyAll();
                }
            }
        }
    }
}
