/*
 * Supplies settings and helpers for the SNMP log files: the current time as formatted text, the
 * working-directory root, a localized file header, and the keepTime and fileSize values kept in
 * config/snmpListener.properties. getFileSize, getKeepTime and setKeepTime first call
 * createPropertiesFile, which creates the file with defaults when it is absent. Each property
 * access reopens and reparses the file. The resource bundle and its locale are loaded once and
 * then held in static fields.
 */
package com.velsano.ems.templet.server.snmplistener;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * 日志文件操作类
 */
public class LogOperatorUtilities {
    private static String snmpListenerProperties = "config/";
    /**
     * Filled by setResourceBundle on its first call; a non-null locale marks the bundle as loaded.
     */
    private static ResourceBundle rs = null;
    private static Locale locale = null;

    /**
     * 取得文件头
     *
     * @return 返回文件头
     */
    public static String getFileHeader() {
        setResourceBundle();
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        String fileHeader = rs.getString("snmpLogFileHeader");
        return fileHeader;
    }

    /**
     * 取得文件大小
     *
     * @return 文件大小
     */
    public static int getFileSize() {
        createPropertiesFile();
        String fileSize = null;
        Properties prop = new Properties();
        String path = LogOperatorUtilities.getRootPath() + snmpListenerProperties + "snmpListener.properties";
        try {
            File file = new File(path);
            if (file.exists()) {
                InputStream fis = new FileInputStream(file);
                prop.load(fis);
                fileSize = prop.getProperty("fileSize");
                fis.close();
            }
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(e);
        }
        // A missing file, a missing key or an empty value gives 5. A non-numeric value throws
        // NumberFormatException to the caller, because the parse sits outside the try.
        int fileIntSize = 5;
        if (fileSize != null && !fileSize.equals("")) {
            fileIntSize = Integer.valueOf(fileSize).intValue();
        }
        return fileIntSize;
    }

    /**
     * 取得当前时间
     *
     * @param type 时间格式
     * @return 返回当前时间
     */
    public static String getCurrentTime(String type) {
        Date currentTime = new Date();
        // Building a new formatter per call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(type);
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 取得应用程序在当前机器上的跟目录
     *
     * @return 返回应用程序在当前机器上的绝对路径
     */
    public static String getRootPath() {
        // All paths hang off the JVM's working directory, so they depend on where the process was
        // started.
        String rootPath = System.getProperties().getProperty("user.dir") + "/";

        return rootPath;
    }

    /**
     * 取得保存文件的月数
     *
     * @return 取得保存文件的月数
     */
    public static int getKeepTime() {
        createPropertiesFile();
        String keepTimeStr = null;
        Properties prop = new Properties();
        String path = LogOperatorUtilities.getRootPath() + snmpListenerProperties + "snmpListener.properties";
        try {
            File file = new File(path);
            if (file.exists()) {
                InputStream fis = new FileInputStream(file);
                prop.load(fis);
                keepTimeStr = prop.getProperty("keepTime");
                // A blank keepTime falls back to defaultKeepTime.
                if (keepTimeStr == null || keepTimeStr.trim().equals("")) {
                    keepTimeStr = prop.getProperty("defaultKeepTime");
                }
                fis.close();
            }
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(e);
        }
        // If neither key yields a value, or the file could not be read, keepTimeStr is null and
        // Integer.valueOf throws NumberFormatException to the caller.
        int keepTime = Integer.valueOf(keepTimeStr).intValue();
        return keepTime;
    }

    /**
     * 设置保存文件的月数
     *
     * @param keepTime 月数
     * @return true--设置成功，false--设置失败
     */
    public static boolean setKeepTime(String keepTime) {
        // The file must exist first because setPropertiesData returns false for a missing file;
        // the value is stored without checking that it is a number.
        createPropertiesFile();
        return setPropertiesData("keepTime", keepTime);
    }

    /**
     * 设置写入到properties的值
     *
     * @param key   主键名
     * @param value 主键值
     * @return true--设置成功，false--设置失败
     */
    private static boolean setPropertiesData(String key, String value) {
        Properties prop = new Properties();
        String path = LogOperatorUtilities.getRootPath() + snmpListenerProperties + "snmpListener.properties";
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }

            InputStream fis = new FileInputStream(file);
            prop.load(fis);
            fis.close();

            // Opening the output stream truncates the file, so all keys are loaded and the input
            // is closed first. store then rewrites every key, not only the changed one.
            OutputStream fos = new FileOutputStream(path);
            prop.setProperty(key, value);
            prop.store(fos, "Update '" + key + "' value");
            fos.close();
            return true;
        } catch (Exception e) {
            Logger logger = LogFactory.getLogger("NETemplet");
            logger.error(e);

            return false;
        }
    }

    /**
     * 创建snmpListener.properties文件及设置每个值的默认值
     */
    private static void createPropertiesFile() {
        // Only a missing file is filled with defaults; an existing file with missing keys is left
        // as it is.
        String path = LogOperatorUtilities.getRootPath() + snmpListenerProperties + "snmpListener.properties";

        File pathFile = new File(LogOperatorUtilities.getRootPath() + snmpListenerProperties);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        File propertiesFile = new File(path);
        if (!propertiesFile.exists()) {
            try {
                propertiesFile.createNewFile();
                // Each call below is a full load and rewrite, which works only because
                // createNewFile has already made the empty file. The defaults are keepTime 3,
                // defaultKeepTime 3 and fileSize 5.
                setPropertiesData("keepTime", "3");
                setPropertiesData("defaultKeepTime", "3");
                setPropertiesData("fileSize", "5");
            } catch (Exception e) {
                Logger logger = LogFactory.getLogger("NETemplet");
                logger.error(e);
            }
        }
    }

    private static void setResourceBundle() {
        String language = null;

        if (locale == null) {
            Properties prop = new Properties();
            String path = getRootPath() + "config\\System.properties";
            try {
                File file = new File(path);
                if (file.exists()) {
                    InputStream fis = new FileInputStream(file);
                    prop.load(fis);
                    language = prop.getProperty("language");
                    fis.close();
                }
            } catch (Exception e) {
                Logger logger = LogFactory.getDefaultLogger();
                logger.error(e);
            }

            // zh_CN maps to Locale.CHINA, en_US to Locale.ENGLISH, and any other or absent
            // language to Locale.CHINA.
            if (language != null) {
                if (language.equals("zh_CN")) {
                    locale = Locale.CHINA;
                } else if (language.equals("en_US")) {
                    locale = Locale.ENGLISH;
                } else {
                    locale = Locale.CHINA;
                }
            } else {
                locale = Locale.CHINA;
            }
            rs = ResourceBundle.getBundle(
                    "com/velsano/ems/templet/server/snmplistener/resource/Resource",
                    locale);
        }
    }
}
