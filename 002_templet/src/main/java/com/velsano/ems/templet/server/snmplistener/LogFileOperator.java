/*
 * Reads, writes and prunes the SNMP listener's daily CSV logs in the working directory's
 * logs/snmplogs/ folder. Reading parses one day's file, by default today's as named by
 * createFilePath, into a Vector of row Vectors. Writing is handed to the "SnmpListener" logger.
 * Pruning lists the folder and deletes day files dated on or before a cutoff built from the keep
 * period in LogOperatorUtilities, with dates compared as yyyyMMdd integers.
 */
package com.velsano.ems.templet.server.snmplistener;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * 日志文件操作
 */
public class LogFileOperator {
    private static String date = "2000-01-01";
    private static BufferedWriter bw = null;
    private static FileWriter fw = null;

    /**
     * 读取日志文件
     */
    public static Vector readLogFile(String path) {
        Vector table = new Vector();
        // Every line is taken to begin with a seven-character level prefix such as "[INFO] ",
        // which is cut off. A shorter line makes substring throw, the catch below logs it, and the
        // rows read so far are returned.
        int infoLen = "[INFO] ".length();

        String filePath = "";
        // A null or blank path means today's file, for example logs/snmplogs/2024-05-17.csv.
        if (path != null && !path.trim().equals("")) {
            filePath = path;
        } else {
            filePath = createFilePath();
        }

        try {
            File file = new File(filePath);
            if (file.exists()) {
                InputStream is = new FileInputStream(filePath);
                BufferedReader dr = new BufferedReader(new InputStreamReader(is));

                String contentLine = "";
                String[] line = null;
                // Each line becomes one row, split on commas with each field trimmed, so "a, b"
                // gives ["a","b"]; a missing file gives an empty Vector.
                while ((contentLine = dr.readLine()) != null) {
                    contentLine = contentLine.substring(infoLen);
                    line = contentLine.split(",");
                    Vector tableRow = new Vector();
                    for (int i = 0; i < line.length; i++) {
                        tableRow.add(line[i].trim());
                    }
                    table.add(tableRow);
                }
                dr.close();
                is.close();
            }
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(e);
        }

        return table;
    }

    /**
     * 写日志文件
     */
    public static boolean writeLogFile(String message) {
        // Nothing is written here directly: the message goes to the logger at info level, and true
        // is returned in every case.
        Logger channelLogger = LogFactory.getLogger("SnmpListener");
        channelLogger.info(message);
        return true;
    }

    /**
     * 删除日志文件
     */
    public static void deleteLogFile() {
        String rootPath = LogOperatorUtilities.getRootPath() + "logs/" + "snmplogs/";
        int keepTime = LogOperatorUtilities.getKeepTime();
        String nowTime = LogOperatorUtilities.getCurrentTime("yyyy-MM-dd");
        String[] date = nowTime.split("-");
        int year = Integer.valueOf(date[0].trim()).intValue();
        int month = Integer.valueOf(date[1].trim()).intValue();
        int day = Integer.valueOf(date[2].trim()).intValue();

        String dateString = "";
        // The cutoff is today moved back keepTime months with the day unchanged. With 2024-05-17
        // and keepTime 3 it is 2024, 02, 17. With 2024-02-10 and keepTime 3, totalMonth is
        // 2024*12+2-1-3 = 24286, which gives year 24286/12 = 2023 and month 24286%12+1 = 11, so
        // the cutoff is 20231110.
        int deleteMonth = 0;
        //计算删除前的月份
        if (month > keepTime) {
            dateString += year;
            deleteMonth = month - keepTime;
        } else {
            int totalMonth = year * 12 + month - 1 - keepTime;
            dateString += totalMonth / 12;
            deleteMonth = totalMonth % 12 + 1;
        }

        if (deleteMonth < 10) {
            dateString += "0" + deleteMonth;
        } else {
            dateString += deleteMonth;
        }

        if (day < 10) {
            dateString += "0" + day;
        } else {
            dateString += day;
        }

        // Month and day were zero-padded to two digits so the yyyyMMdd integer orders like the
        // date.
        int deleteInt = Integer.valueOf(dateString).intValue();

        File snmoLogs = new File(rootPath);
        File[] yearFiles = snmoLogs.listFiles();
        // listFiles gives null when the folder is missing or is not a directory, and then nothing
        // is deleted.
        if (yearFiles == null) {
            return;
        }
        for (int i = 0; i < yearFiles.length; i++) {
            if (yearFiles[i].isFile()) {
                // A name such as 2024-02-17.csv becomes 20240217 and is deleted when it falls on
                // or before the cutoff; names that are not all digits after this step, and
                // subdirectories, are left alone.
                String fileName = yearFiles[i].getName().replaceAll("-", "");
                fileName = fileName.replace(".csv", "");
                int fileNameTimeInt;
                try {
                    fileNameTimeInt = Integer.valueOf(fileName).intValue();
                } catch (NumberFormatException e) {
                    continue;
                }
                if (fileNameTimeInt <= deleteInt) {
                    yearFiles[i].delete();
                }
            }
        }
    }

    /**
     * 递归删除目录下的所有文件及目录
     *
     * @param file File
     */
    private static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }


    /**
     * 创建文件路径
     */
    private static String createFilePath() {
        // Creates the log folder if it is absent, so even a read builds it, and returns the folder
        // path followed by today's date and .csv.
        StringBuffer resultPathBuffer = new StringBuffer();
        String rootPath = LogOperatorUtilities.getRootPath() + "logs/" + "snmplogs/";
        resultPathBuffer.append(rootPath);
        String dateString = LogOperatorUtilities.getCurrentTime("yyyy-MM-dd");
        File pathFile = new File(resultPathBuffer.toString());
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        resultPathBuffer.append(dateString + ".csv");

        return resultPathBuffer.toString();
    }
}
