package com.velsano.ems.templet.client.rpgraph.exception;

/**
 * A DataSource of a graph configuration that cannot be used (e.g. an unknown Type).
 */
public class DataSourceException extends Exception {
    public DataSourceException(String message) {
        super(message);
    }
}
