/*
 * Boot task that starts the daily log-deletion thread.
 */
package com.velsano.ems.templet.server.snmplistener.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.ems.templet.server.snmplistener.DeleteLogFileThread;
import com.velsano.nms.server.boot.BootTask;

/**
 * 启动删除snmp日志文件线程启动类
 */
public class SnmpLogFileDelBootTask implements BootTask {
    /**
     * 任务执行体
     *
     * @return true--任务执行成功，false--执行失败
     */
    public boolean execute() {
        // Each execute call starts a new thread. False comes back only if start itself throws;
        // failures inside the running thread are not reported here.
        DeleteLogFileThread delLogFileThread = new DeleteLogFileThread();
        try {
            delLogFileThread.start();
            return true;
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(e);

            return false;
        }
    }
}
