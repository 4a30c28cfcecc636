package com.velsano.ems.templet.client.util;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * After run(), result must hold "ErrCode" "0" on success. Any other value stops a refresh batch.
 */
public abstract class ProcessTask implements Runnable {

	/**
	 * result ObjService object
	 */
	protected ObjService result = new ObjService();

	/**
	 * Object running Runnable object
	 */
	protected Object source = null;

	/**
	 * get result
	 * 
	 * @return result ObjService object
	 */
	public ObjService getProcessResult() {

		return result;
	}
}
