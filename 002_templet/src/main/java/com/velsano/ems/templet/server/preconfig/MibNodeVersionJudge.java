/*
 * Decides whether a source MIB node version matches a destination version.
 */
package com.velsano.ems.templet.server.preconfig;

public interface MibNodeVersionJudge {
	// 比较mibnode版本，符合条件返回true；
	public abstract boolean verJudge(
		String strSrcMibNodeVersion, 
		String strDestMibNodeVersion);
}
