/*
 * Points user.dir at a new temporary directory so LogFileOperator and the boot task work on an
 * empty tree. The finally block puts user.dir back and deletes the tree. day(n) gives the
 * yyyy-MM-dd name of the date n months back, and the test uses it to place log files on each side
 * of the three-month limit: the two-month file is kept and the four-month file is deleted.
 */
package com.velsano.ems.templet.server.snmplistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsano.nms.server.boot.BootManager;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * The SNMP listener's log files under user.dir (here a fresh directory): lines written through the
 * "SnmpListener" logger are read back from the day's file, and the server's start runs the registered boot
 * task that deletes the files older than keepTime months (default 3, written to config/snmpListener.properties).
 */
public class SnmpLogFilesTest {

  /**
   * Calendar.add moves by calendar months and clamps the day to the target month's length, so the
   * result is always a real date and matches one day's file name.
   */
  private static String day(int monthsAgo) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.MONTH, -monthsAgo);
    return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
  }

  @Test
  public void logLinesAreReadBackAndTheBootTaskDeletesOldFiles() throws Exception {
    String userDir = System.getProperty("user.dir");
    File root = Files.createTempDirectory("snmplogs").toFile();
    System.setProperty("user.dir", root.getPath());
    try {
      assertTrue(LogFileOperator.writeLogFile("2024-05-01 10:00:00,127.0.0.1,linkDown"));
      assertTrue(LogFileOperator.writeLogFile("2024-05-01 10:00:05,127.0.0.1,linkUp"));
      // Each entry is expected to be the comma-separated fields of one line, in write order, so
      // index 1 is the second write.
      Vector lines = LogFileOperator.readLogFile(null);
      assertEquals(2, lines.size());
      assertEquals(Arrays.asList("2024-05-01 10:00:05", "127.0.0.1", "linkUp"), lines.get(1));

      File logs = new File(root, "logs/snmplogs");
      File today = new File(logs, day(0) + ".csv");
      assertTrue(today.isFile());
      File recent = new File(logs, day(2) + ".csv");
      File old = new File(logs, day(4) + ".csv");
      assertTrue(recent.createNewFile());
      assertTrue(old.createNewFile());

      assertEquals(0, BootManager.boot());
      // The old file is deleted after boot returns, so the loop waits up to 100 × 50 ms = 5 s for
      // it to go before the asserts.
      for (int i = 0; i < 100 && old.exists(); i++) {
        Thread.sleep(50);
      }
      // The two-month file surviving and the four-month file going fits the keepTime of 3 asserted
      // below.
      assertFalse(old.exists());
      assertTrue(recent.exists());
      assertTrue(today.exists());
      Properties settings = new Properties();
      try (FileInputStream in = new FileInputStream(new File(root, "config/snmpListener.properties"))) {
        settings.load(in);
      }
      assertEquals("3", settings.getProperty("keepTime"));
    } finally {
      System.setProperty("user.dir", userDir);
      // Reverse path order puts each file ahead of its parent directory, so every directory is
      // already empty when its turn to be deleted comes.
      try (Stream<Path> files = Files.walk(root.toPath())) {
        files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
  }
}
