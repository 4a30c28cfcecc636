/*
 * Runs an endless background loop that calls LogFileOperator.deleteLogFile once per calendar day,
 * spotting the change of day through the formatted date, and sleeps one hour between checks.
 */
package com.velsano.ems.templet.server.snmplistener;

/**
 * 删除日志文件线程
 */
public class DeleteLogFileThread extends Thread {
    private String date = "2000-01-01";

    @Override
    public void run() {
        while (true) {
            String timeStamp = LogOperatorUtilities.getCurrentTime("yyyy-MM-dd");
            if (!timeStamp.equals(date)) {
                LogFileOperator.deleteLogFile();
                date = timeStamp;
            }

            try {
                sleep(3600000L);
            } catch (InterruptedException e) {
                // An interrupt only prints its trace; the loop carries on.
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) {
        DeleteLogFileThread del = new DeleteLogFileThread();
        del.start();
    }
}
