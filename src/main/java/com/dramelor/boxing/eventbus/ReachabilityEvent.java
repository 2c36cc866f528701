/*
 * Plain holder of an int type and a reachable flag, which default to 0 and false.
 */
package com.dramelor.boxing.eventbus;

public class ReachabilityEvent {
    public int type;
    public boolean isReachable;
}
