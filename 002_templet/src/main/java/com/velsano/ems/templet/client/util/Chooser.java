/*
 * Abstract source of the currently selected item, returned as a string.
 */
package com.velsano.ems.templet.client.util;

public abstract class Chooser {
    public abstract String getSelectedItem();
}
