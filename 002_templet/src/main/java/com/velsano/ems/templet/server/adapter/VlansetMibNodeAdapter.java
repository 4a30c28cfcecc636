/*
 * Adds nothing to VlansetAdapter; it only gives that adapter a second class name.
 */
package com.velsano.ems.templet.server.adapter;

public class VlansetMibNodeAdapter extends VlansetAdapter {

}
