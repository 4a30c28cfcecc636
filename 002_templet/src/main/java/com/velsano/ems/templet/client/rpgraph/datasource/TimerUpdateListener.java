/*
 * Receives the seconds left until the next sampling, once per tick.
 */
package com.velsano.ems.templet.client.rpgraph.datasource;

public interface TimerUpdateListener {
    public void updateTime(int second);
}
